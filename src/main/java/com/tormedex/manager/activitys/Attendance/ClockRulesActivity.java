/*
 * Displays a clock-in group's rules, read from the "punchCardSettings" extra: the clock-in mode,
 * the working days, the start and end times, and the allowed locations in a list. initView fills
 * every view in one pass, and tapping a location opens it in ViewClockLocationActivity.
 */
package com.tormedex.manager.activitys.Attendance;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.attendance.AddressRangeAdapter;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.view.PunchCardDaysFormatter;
import com.tormedex.manager.view.PunchCardTimeRange;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.act_clock_rules)
public class ClockRulesActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvClockType;
    @BindView
    TextView tvClockTime;
    @BindView
    TextView tvGoOfficeTime;
    @BindView
    TextView tvGoOffOfficeTime;
    @BindView
    RecyclerView mRecyclerView;

    /**
     * Holds a copy of the settings' addresses. The adapter and the click handler both index into
     * this list, so a clicked position maps to the same address.
     */
    private List<AddressList> addressList = new ArrayList<>();
    private AddressRangeAdapter adapter;
    private PunchCardSettings settings;

    // Opens the clicked clock-in location
    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The address is passed as a Serializable extra, along with an empty "pageTage"
                // extra.
                startActivity(new Intent(ClockRulesActivity.this, ViewClockLocationActivity.class).putExtra("pageTage", "").putExtra("addressList", (Serializable) addressList.get(position)));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // The settings extra is read here, and every view below is filled from it.
        settings = (PunchCardSettings) getIntent().getSerializableExtra("punchCardSettings");
        int punchCardType =  settings.getType();
        // Type 1 selects the free clock-in label; any other value shows the fixed-hours label.
        tvClockType.setText(punchCardType == 1 ? "自由打卡模式" : "固定时间上下班");
        new PunchCardDaysFormatter().setWorkTimeText(tvClockTime, settings);
        // Given the settings and both time views; no reference to it is kept afterwards.
        new PunchCardTimeRange(settings, tvGoOfficeTime, tvGoOffOfficeTime);
        // The addresses are copied into the list before the adapter is built on it.
        addressList.addAll(settings.getAddressList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressRangeAdapter(addressList);
        mRecyclerView.setAdapter(adapter);

        setItemClickListener();
    }
}
