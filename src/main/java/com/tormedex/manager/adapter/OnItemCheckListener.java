package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

public interface OnItemCheckListener extends HolderPresenter {
    /**
     * Reports the new check state with the item's category and position.
     */
    void onItemCheck(boolean isCheck, int category, int position);
}
