package com.tormedex.manager.adapter;

import app.network.HolderPresenter;
import java.util.List;
import java.util.Map;

/**
 * Callbacks for a swipe at one position and a move at one position, with its action code.
 */
public interface DragSwipeListener extends HolderPresenter {

    default void onItemSwipe(int position) { }

    void onItemMove(int position, int action);

    default void onActionSheetClick(Object item, int position) { }
    default void onUploadFinished(Map<String, Object> map, List<String> strings) { }
}
