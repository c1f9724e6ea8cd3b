/*
 * Lets the user pick one education level from six check boxes and returns it as an integer code.
 * The incoming extra pre-checks the matching box. Each box's check handler unchecks the other five
 * and stores the box's code 1–6 in education, or 0 when the box is cleared. Each row click handler
 * toggles its box, which goes back through the same handler. Save posts the code on EventBus, or
 * refuses while the code is 0.
 */
package com.tormedex.manager.activitys.nurs;

import android.view.View;
import android.widget.CheckBox;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_nurs_edit_education)
public class EditEducationActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    /**
     * Code 1–6 matches mXiaoXue, mChuZhong, mGaoZhong, mZhongZhuan, mDaZhuan and mBenKe in that
     * order, and 0 means nothing is selected. It holds the incoming value until a check handler
     * overwrites it.
     */
    @Extra
    int education;
    @BindView
    CheckBox mXiaoXue;
    @BindView
    CheckBox mChuZhong;
    @BindView
    CheckBox mGaoZhong;
    @BindView
    CheckBox mZhongZhuan;
    @BindView
    CheckBox mDaZhuan;
    @BindView
    CheckBox mBenKe;

    @Override
    public void BackClick(View mView) {
        finish();
    }

    @Override
    public void MenuClick(View mView) {
        // A nonzero code is posted as a boxed Integer under "EDIT_EDUCATION"; an unchecked state
        // (0) keeps the screen open with a prompt.
        if (education != 0) {
            EventBus.getDefault().post(education, "EDIT_EDUCATION");
            finish();
        } else {
            showMessage("请选择学历！");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Any incoming code outside 1–6 checks no box but stays in education, so saving without
        // touching a box posts it unchanged.
        switch (education) {
            case 1:
                mXiaoXue.setChecked(true);
                break;
            case 2:
                mChuZhong.setChecked(true);
                break;
            case 3:
                mGaoZhong.setChecked(true);
                break;
            case 4:
                mZhongZhuan.setChecked(true);
                break;
            case 5:
                mDaZhuan.setChecked(true);
                break;
            case 6:
                mBenKe.setChecked(true);
                break;
            default:
                break;
        }
        mSimpleToolBar.setListeners(this, this);
    }

    /**
     * Clearing the others before assigning matters: each box that gets unchecked runs its own
     * handler and sets education to 0. Example: switching from mBenKe to mXiaoXue runs
     * mBenKe(false) → 0, then mXiaoXue assigns 1. Setting an already-unchecked box to false does
     * not trigger its handler.
     */
    @OnCheckedChange
    void mBenKe(boolean isCheck) {
        if (isCheck) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            education = 6;
        } else {
            // Clearing the only checked box leaves no selection, so MenuClick will ask for one.
            education = 0;
        }
    }

    /**
     * Code 2, same order as mBenKe: clear the other five first, then assign.
     */
    @OnCheckedChange
    void mChuZhong(boolean isCheck) {
        if (isCheck) {
            mXiaoXue.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            education = 2;
        } else {
            education = 0;
        }
    }

    /**
     * Code 5, assigned after the other boxes are cleared.
     */
    @OnCheckedChange
    void mDaZhuan(boolean isCheck) {
        if (isCheck) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mBenKe.setChecked(false);
            education = 5;
        } else {
            education = 0;
        }
    }

    /**
     * Code 3, assigned after the other boxes are cleared.
     */
    @OnCheckedChange
    void mGaoZhong(boolean isCheck) {
        if (isCheck) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            education = 3;
        } else {
            education = 0;
        }
    }

    /**
     * Code 1, assigned after the other boxes are cleared.
     */
    @OnCheckedChange
    void mXiaoXue(boolean isCheck) {
        if (isCheck) {
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            education = 1;
        } else {
            education = 0;
        }
    }

    /**
     * Code 4, assigned after the other boxes are cleared.
     */
    @OnCheckedChange
    void mZhongZhuan(boolean isCheck) {
        if (isCheck) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            education = 4;
        } else {
            education = 0;
        }
    }

    /**
     * Tapping the row flips the box, which runs mBenKe and keeps the boxes exclusive. Tapping the
     * row of the selected box clears the selection.
     */
    @OnClick
    void mBenKeLay() {
        if (mBenKe.isChecked()) {
            mBenKe.setChecked(false);
        } else {
            mBenKe.setChecked(true);
        }
    }

    @OnClick
    void mChuZhongLay() {
        if (mChuZhong.isChecked()) {
            mChuZhong.setChecked(false);
        } else {
            mChuZhong.setChecked(true);
        }
    }

    /**
     * Toggles mDaZhuan, so its check handler sets code 5 or 0.
     */
    @OnClick
    void mDaZhongLay() {
        if (mDaZhuan.isChecked()) {
            mDaZhuan.setChecked(false);
        } else {
            mDaZhuan.setChecked(true);
        }
    }

    @OnClick
    void mGaoZhongLay() {
        if (mGaoZhong.isChecked()) {
            mGaoZhong.setChecked(false);
        } else {
            mGaoZhong.setChecked(true);
        }
    }

    @OnClick
    void mXiaoXueLay() {
        if (mXiaoXue.isChecked()) {
            mXiaoXue.setChecked(false);
        } else {
            mXiaoXue.setChecked(true);
        }
    }

    @OnClick
    void mZhongZhuanLay() {
        if (mZhongZhuan.isChecked()) {
            mZhongZhuan.setChecked(false);
        } else {
            mZhongZhuan.setChecked(true);
        }
    }
}
