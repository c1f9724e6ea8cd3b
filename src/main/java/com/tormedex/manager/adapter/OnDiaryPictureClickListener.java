/*
 * Presenter callback for previewing a diary's pictures from a given index; DiaryListAdapter
 * implements it.
 */
package com.tormedex.manager.adapter;

import app.network.HolderPresenter;

import com.tormedex.manager.model.Diary;

public interface OnDiaryPictureClickListener extends HolderPresenter {
    void showPictures(Diary diary, int index);
}
