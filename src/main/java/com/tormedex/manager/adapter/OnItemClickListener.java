package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

/**
 * Click callback that carries only the item position.
 */
public interface OnItemClickListener extends HolderPresenter {
    void onItemClick(int position);
}
