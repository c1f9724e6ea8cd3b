/*
 * Shows a static screen of payment-process images, setting all six image heights from the screen
 * size; the toolbar back button closes it.
 */
package com.tormedex.manager.activitys.common;

import android.view.View;
import android.widget.ImageView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.view_payment_process)
public class PaymentProcessActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    ImageView mProcess1;

    @BindView
    ImageView mProcess2;

    @BindView
    ImageView mProcess4;

    @BindView
    ImageView mProcess5;
    @BindView
    ImageView mProcesswx;
    @BindView
    ImageView mProcesszfb;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        int screenSize[] = ScreenUtils.getScreenSize(this);
        // Height is the first screen-size value minus the dimen_34 margin, times 1.78, cast down
        // to an int. For example, a value of 1080 and a margin of 60 give (1080 − 60) × 1.78 =
        // 1815.6, which becomes 1815. The same height is applied to every image below.
        int imageHeight = (int) ((screenSize[0] - getResources().getDimensionPixelOffset(R.dimen.dimen_34)) * 1.78);
        mProcess1.getLayoutParams().height = imageHeight;
        mProcess2.getLayoutParams().height = imageHeight;
        mProcesswx.getLayoutParams().height = imageHeight;
        mProcesszfb.getLayoutParams().height = imageHeight;

        mProcess4.getLayoutParams().height = imageHeight;
        mProcess5.getLayoutParams().height = imageHeight;
    }

    @Override
    protected void initData() {

    }
}
