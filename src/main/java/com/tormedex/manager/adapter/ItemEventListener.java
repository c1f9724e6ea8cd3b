package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

public interface ItemEventListener extends HolderPresenter {
     /**
      * Reports the date key of the item at the given position.
      */
     void onItemEvent(String dateKey, int position);
}
