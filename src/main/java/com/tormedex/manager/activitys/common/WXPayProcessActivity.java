/*
 * Shows the payment-steps screen with four instruction images, each given a height of 1.78 times
 * the screen width minus a fixed margin, and closes on the toolbar back arrow.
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

@ContentView(R.layout.activity_wx_pay_process)
public class WXPayProcessActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView mWxProcess1;
    @BindView
    ImageView mWxProcess2;
    @BindView
    ImageView mWxProcess3;
    @BindView
    ImageView mWxProcess4;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Available width is the screen width in pixels less the space_27 dimension offset.
        int bitmapWidth = ScreenUtils.getScreenSize(this)[0] - getResources().getDimensionPixelOffset(R.dimen.space_27);
        // For example a 1080 px screen with a 54 px offset gives width 1026 and height (int)
        // 1826.28 = 1826.
        int bitmapHeight = (int) (bitmapWidth * 1.78);
        mWxProcess1.getLayoutParams().height = bitmapHeight;
        mWxProcess2.getLayoutParams().height = bitmapHeight;
        mWxProcess3.getLayoutParams().height = bitmapHeight;
        mWxProcess4.getLayoutParams().height = bitmapHeight;
    }

    @Override
    protected void initData() {

    }
}
