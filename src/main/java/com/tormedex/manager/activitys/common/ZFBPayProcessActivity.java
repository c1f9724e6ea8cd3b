/*
 * Shows the payment-steps screen with two instruction images sized from the screen width, and
 * closes on the toolbar back arrow.
 */
package com.tormedex.manager.activitys.common;

import android.view.View;
import android.widget.ImageView;

import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_zf_b_pay_process)
public class ZFBPayProcessActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView mZFBProcess1;
    @BindView
    ImageView mZFBProcess2;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        int bitmapWidth = ScreenUtils.getScreenSize(this)[0] - getResources().getDimensionPixelOffset(R.dimen.space_27);
        // Height is 1.78 times the width left after subtracting the space_27 offset from the
        // screen width; the cast drops the fraction, so 1826.28 becomes 1826.
        int bitmapHeight = (int) (bitmapWidth * 1.78);
        mZFBProcess1.getLayoutParams().height = bitmapHeight;
        mZFBProcess2.getLayoutParams().height = bitmapHeight;
    }

    @Override
    protected void initData() {

    }

    /**
     * The back arrow only finishes the activity.
     */
    @Override
    public void BackClick(View v) {
        finish();
    }
}
