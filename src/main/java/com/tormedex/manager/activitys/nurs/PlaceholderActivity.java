/*
 * Screen that only inflates its injected static layout; both lifecycle hooks are left empty, so it
 * loads no data and wires no views.
 */
package com.tormedex.manager.activitys.nurs;

import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;

/**
 * 仅展示静态布局的占位 Activity。
 */
@ContentView(R.layout.activity_placeholder)
public class PlaceholderActivity extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
