/*
 * Shows a static screen with no data to load; the toolbar's back button closes it.
 */
package com.tormedex.manager.activitys.permission;

import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

/**
 * @describe 陪送公司展示位置
 */
@ContentView(R.layout.activity_display_position)
public class DisplayPositionActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        // Only the back listener is set, as this class implements no menu listener.
        mSimpleToolBar.setBackListener(this);
    }

    @Override
    protected void initData() {

    }
}
