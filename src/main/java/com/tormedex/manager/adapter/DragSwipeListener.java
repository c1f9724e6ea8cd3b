package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

/**
 * Callbacks for a swipe at one position and a move between two.
 */
public interface DragSwipeListener extends HolderPresenter {

    void onItemSwipe(int postion);

    void onItemMove(int pastion, int pastion2);
}
