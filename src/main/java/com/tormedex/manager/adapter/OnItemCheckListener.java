package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

public interface OnItemCheckListener extends HolderPresenter {
    /**
     * Reports the new check state with the item's group index and its index in the group.
     */
    void onItemCheck(boolean isCheck, int groupIndex, int itemIndex);
}
