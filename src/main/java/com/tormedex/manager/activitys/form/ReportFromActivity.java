/*
 * Offers three report periods. Each button starts ReportFromDetailActivity with the matching
 * report URL and a type of 0 for today, 1 for the week or 2 for the month.
 */
package com.tormedex.manager.activitys.form;

import android.content.Intent;
import android.view.View;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

/**
 * 数据报表
 */
@ContentView(R.layout.activity_report_form)
public class ReportFromActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    Intent intent;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Built once and reused. Each button overwrites the same url and type extras before
        // starting it, so no value from an earlier press carries over.
        intent = new Intent(this, ReportFromDetailActivity.class);
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void mReportMonth(){
        intent.putExtra("url", ApiUrls.workReportMonth);
        intent.putExtra("type", 2);
        startActivity(intent);

    }

    @OnClick
    void mReportToday(){
        intent.putExtra("url", ApiUrls.workReportToday);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @OnClick
    void mReportWeek(){
        intent.putExtra("url", ApiUrls.workReportWeek);
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
