/*
 * Presenter callback reporting a checked-state change with an action code and a row position.
 */
package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

public interface OnSelectionChangedListener extends HolderPresenter {
    void onSelectionChanged(int action, boolean isChecked, int position);
}
