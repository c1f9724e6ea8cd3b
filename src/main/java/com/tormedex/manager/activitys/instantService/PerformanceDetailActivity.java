/*
 * Shows one escort's report for a chosen year and month: a total amount and a per-item list. The
 * year comes from a year-only picker opened from the toolbar, and the month comes from a grid of
 * twelve month chips. Both write the year or month field and then call reloadData, which runs
 * reportTask. The task reads escortId from the nurseList extra, plus year and month at the moment
 * it runs, so the latest selection is what gets sent. initView seeds year and month from startTime
 * and starts the first load, relying on initData having built reportTask.
 */
package com.tormedex.manager.activitys.instantService;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.instantservice.NurseSummaryAdapter;
import com.tormedex.manager.adapter.nurse.MonthAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.MonthBean;
import com.tormedex.manager.model.instantService.InstantServiceReportBean;
import com.tormedex.manager.model.instantService.NurseList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 个人业绩详情
 */
@ContentView(R.layout.activity_performance_detail)
public class PerformanceDetailActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener {
  @BindView
  SimpleToolBar mSimpleToolBar;
  @BindView
  RecyclerView mRecyclerView;
  @BindView
  RecyclerView mRecyclerList;
  @BindView
  TextView tvWage;// 工资总额

  private TextView dateText;

  private MonthAdapter monthAdapter;
  private List<MonthBean> monthList = new ArrayList<>();

  private List<NurseList> nurses = new ArrayList<>();
  private NurseSummaryAdapter nurseAdapter;

  private int year;// 年
  private int month;// 月
  /**
   * Read once when the activity object is built; picking a year or month later does not change it.
   */
  private long startTime = ClockTimer.getInstance().getTime();

  /**
   * Must be supplied: its name sets the title and its escortId is sent with every request.
   */
  @Extra("nurseList")
  NurseList nurseList;

  private Task<InstantServiceReportBean> reportTask;

  @Override
  public void BackClick(View v) {
    finish();
  }

  @Override
  public void MenuClick(View v) {
    showDatePicker();
  }

  @Override
  protected void initView() {
    mSimpleToolBar.setListeners(this, this);
    mSimpleToolBar.setTitleText(nurseList.getEscortName() + "业绩详情");

    // The toolbar's menu view is reused as the year label with a down arrow on its right.
    // setBounds is needed because setCompoundDrawables draws the drawable with whatever bounds it
    // already has.
    dateText = mSimpleToolBar.getMoreView();
    Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_white);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    dateText.setCompoundDrawables(null, null, drawable, null);
    String oldTime = DateUtil2.formatDateOrZeros(startTime, DateUtil2.chineseYearPattern);
    dateText.setText(oldTime);

    // Both values are parsed from formatted text; parseInt accepts "3" and "03" alike, so a
    // month-3 time gives month = 3.
    year = Integer.parseInt(DateUtil2.formatDateOrZeros(startTime, DateUtil2.yearPattern));
    month = Integer.parseInt(DateUtil2.formatDateOrZeros(startTime, DateUtil2.shortMonthPattern));

    // Twelve chips for months 1 to 12 keep list index equal to month − 1, and only the current
    // month starts checked.
    for (int i = 1; i <= 12; i++) {
      MonthBean bean = new MonthBean();
      bean.setMonth(i);
      bean.setMonthName(i + "月");
      if (i == month) {
        bean.setChecked(true);
      }
      monthList.add(bean);
    }

    monthAdapter = new MonthAdapter(R.layout.item_month, monthList, this);
    // Chips flow left to right and wrap to new rows.
    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
    layoutManager.setFlexDirection(FlexDirection.ROW);
    layoutManager.setFlexWrap(FlexWrap.WRAP);
    layoutManager.setJustifyContent(JustifyContent.FLEX_START);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(monthAdapter);
    bindMonthClicks();

    nurseAdapter = new NurseSummaryAdapter(nurses);
    mRecyclerList.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerList.setAdapter(nurseAdapter);

    reloadData();
  }

  @Override
  protected void initData() {
    reportTask = new Task<InstantServiceReportBean>() {
      @Override
      public InstantServiceReportBean compute() {
        InstantServiceReportBean report;
        // 未配置服务器地址时使用模拟数据
        if (StringUtils.isNullOrBlank("http://server.example")) {
          report = ModelUtils.buildModel(InstantServiceReportBean.class);
        } else {
          Map<String, Object> request = new HashMap<>();
          // Year and month are read when compute runs, so a reload after a new pick sends the new
          // values.
          request.put("escortId", nurseList.getEscortId());
          request.put("year", year);
          request.put("month", month);

          report = (InstantServiceReportBean) new SecureRequest(InstantServiceReportBean.class)
                  .execute("http://server.example", request, UserPrefs.getDesToken());
        }
        return report;
      }

      @Override
      public void deliverResult(InstantServiceReportBean result) {
        dismissLoadingSafe();
        if (result.isSuccess()) {
          tvWage.setText(NumberFormats.formatFloatSimple(result.getTotalAmount()));
          // Clearing and refilling keeps the list instance the adapter already holds.
          nurses.clear();
          if (!result.getList().isEmpty()) {
            nurses.addAll(result.getList());
          }
          nurseAdapter.setNewData(nurses);
        } else {
          showMessage(result.getMessage());
        }
      }
    };
  }

  /**
   * 选择时间选择器
   */
  private void showDatePicker() {
    Calendar minCalendar = Calendar.getInstance();
    // The lower bound is today's date with the year set to 2016; the upper bound is now.
    minCalendar.set(Calendar.YEAR, 2016);

    Calendar maxCalendar = Calendar.getInstance();

    com.bigkoo.pickerview.builder.TimePickerBuilder timePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, view) -> {
      // A pick updates the label and the year but keeps the current month, then reloads.
      dateText.setText(DateUtil2.formatDateOrZeros(date.getTime(),
              DateUtil2.chineseYearPattern));
      year = Integer.parseInt(DateUtil2.formatDateOrZeros(date.getTime(),
              DateUtil2.yearPattern));
      reloadData();
    });
    // Only the first (year) column of the picker is shown.
    timePickerBuilder.setType(new boolean[]{true, false, false, false, false, false});
    timePickerBuilder.setItemVisibleCount(7);
    timePickerBuilder.setContentTextSize(25);
    timePickerBuilder.setLineSpacingMultiplier(2f);
    timePickerBuilder.setRangDate(minCalendar, maxCalendar);
    // The picker always opens on the current year, not on the last year picked.
    timePickerBuilder.setDate(maxCalendar);
    timePickerBuilder.setSubCalSize(25);
    timePickerBuilder.build().show();
  }

  /**
   * 月份点击事件
   */
  private void bindMonthClicks() {
    monthAdapter.setOnItemClickListener((adapter, view, position) -> {
      // All chips are cleared, then the tapped one is checked and its month stored: tapping
      // position 2 sets month = 3 and reloads.
      for (MonthBean bean : monthList) {
        bean.setChecked(false);
      }
      for (int i = 0; i < monthList.size(); i++) {
        if (i == position) {
          monthList.get(position).setChecked(true);
          month = monthList.get(i).getMonth();
          reloadData();
        } else {
          monthList.get(i).setChecked(false);
        }
      }

      // Redraws the chips so the new check mark shows.
      monthAdapter.setNewData(monthList);
    });
  }

  /**
   * 刷新数据
   */
  private void reloadData() {
    // The loading dialog is closed in reportTask's deliverResult, on success and on failure.
    showLoadingDialog();
    executeTasks(reportTask);
  }
}
