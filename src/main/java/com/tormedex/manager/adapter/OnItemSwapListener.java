package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

public interface OnItemSwapListener extends HolderPresenter {
    /**
     * Reports moving an item from fromPosition to toPosition.
     */
    void onItemSwap(int fromPosition, int toPosition);

    default void onCancelled(Object item) { }
}
