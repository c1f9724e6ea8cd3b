/*
 * Screen with the printer usage tutorial; tapping its image opens the image full size.
 */
package com.tormedex.manager.activitys.Print;

import android.content.Intent;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

/**
 * 查看打印机使用教程
 */
@ContentView(R.layout.activity_view_tutorial)
public class ViewTutorialActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void ivImage() {
        // BigImageActivity receives the drawable resource id under the "bigImage" extra.
        startActivity(new Intent(ViewTutorialActivity.this, BigImageActivity.class).putExtra("bigImage", R.drawable.view_tutorial));
    }
}
