package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

public interface ItemEventListener extends HolderPresenter {
     /**
      * Reports a named event for the item at the given position.
      */
     void onItemEvent(String event, int position);
}
