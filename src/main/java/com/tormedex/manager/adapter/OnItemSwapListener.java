package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

public interface OnItemSwapListener extends HolderPresenter {
    /**
     * Reports a tap on the swap control of the entry at itemIndex in the row at groupPosition.
     */
    void onItemSwap(int groupPosition, int itemIndex);

    default void onCancelled(Object item) { }
}
