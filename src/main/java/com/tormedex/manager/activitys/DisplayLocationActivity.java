/*
 * Shows a fixed layout under a toolbar whose back button closes the screen; initData loads
 * nothing.
 */
package com.tormedex.manager.activitys;

import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_display_location)
public class DisplayLocationActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        // Only the back listener is set, so this toolbar has no menu handling.
        mSimpleToolBar.setBackListener(this);
    }

    @Override
    protected void initData() {

    }
}
