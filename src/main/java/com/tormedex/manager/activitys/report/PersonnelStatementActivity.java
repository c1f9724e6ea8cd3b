/*
 * Shows staff statistics for one institution: headcount by sex, age and work years, education
 * shares, the five most common skills on a radar chart, and month-by-month counts for a chosen
 * year. When reportType is false, the institution list loads first and its first entry becomes the
 * current institution; when true, the institution comes from a JSON string in UserPrefs. Each Task
 * reads the shared fields hospitalId and currentYear when it builds its request, so those fields
 * must be set before the task is executed. The base-info task starts the skills task after it
 * succeeds, while the monthly task runs on its own. initView executes Tasks that initData assigns,
 * so initData has to run first.
 */
package com.tormedex.manager.activitys.report;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.RadarEntry;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.stats.EarlyMonthEndAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.model.report.AgeList;
import com.tormedex.manager.model.report.CarerSkillsBean;
import com.tormedex.manager.model.report.ChannelList;
import com.tormedex.manager.model.report.EarlyMonthEndBean;
import com.tormedex.manager.model.report.EarlyMonthEndList;
import com.tormedex.manager.model.report.PersonnelStatementBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.chart.AgeBarChart;
import com.tormedex.manager.view.chart.ChannelPieChart;
import com.tormedex.manager.view.chart.EarlyMonthBarChart;
import com.tormedex.manager.view.chart.EarlyMonthLineChart;
import com.tormedex.manager.view.chart.RadarChartStyler;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_neu_bottom_rows)
public class PersonnelStatementActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

  @BindView SimpleToolBar mSimpleToolBar;
  /**
   * Monthly bar chart; rgColumnLine switches between it and the line chart chart1, and only one of
   * them is visible at a time.
   */
  @BindView BarChart bar1;
  @BindView RadarChart radar;
  @BindView RadioButton rbColumn;
  @BindView RadioButton rbLine;
  /**
   * Stacked bar chart of the eight age groups, filled by AgeBarChart from ageItems.
   */
  @BindView BarChart bar;
  /**
   * Pie chart of the four work-year groups held in channelItems.
   */
  @BindView PieChart pie_chat1;
  @BindView LineChart chart1;
  @BindView RadioGroup rgColumnLine;
  @BindView TextView tvMonth;
  @BindView TextView tvViewMore;
  /**
   * Dimming overlay that is visible only while the hospital picker dialog is open; it is hidden
   * when the picker is cancelled, when a hospital is picked, or when onPopupOpen fires.
   */
  @BindView View shadows;
  @BindView TextView tvPercentageMan;
  @BindView TextView tvPercentageWoman;
  //服务病人总数
  @BindView TextView tvServicePatientNum;
  //服务病人男性人数
  @BindView TextView tvPeopleMan;
  //服务病人女性人数
  @BindView TextView tvPeopleWoman;
  //年龄
  @BindView TextView tvAge;
  /**
   * The value passed to setProgress is a percentage cast to int, so it drops the fraction rather
   * than rounding.
   */
  @BindView ProgressBar progressMan;
  @BindView ProgressBar progressWoman;
  /**
   * Four work-year bars; they map in order to channelItems indexes 0 to 3 (under one year, 1-3,
   * 3-5, over 5 years).
   */
  @BindView ProgressBar progressYnyx;
  @BindView ProgressBar progressYzsn;
  @BindView ProgressBar progressSzwn;
  @BindView ProgressBar progressWnys;
  @BindView TextView tvPrYnyx;
  @BindView TextView tvPrYzsn;
  @BindView TextView tvPrSzwn;
  @BindView TextView tvPrWnys;
  /**
   * Five skill labels placed around the radar chart. Index 0 of skillAgeItems goes to the top
   * slot, 1 to the right, 2 to the lower right, 3 to the lower left and 4 to the left.
   */
  @BindView LinearLayout clSkillsLeft;
  @BindView LinearLayout clSkillsLowerLeft;
  @BindView ConstraintLayout clSkillsLowerRight;
  @BindView ConstraintLayout clSkillsRight;
  @BindView ConstraintLayout clSkillsTop;
  @BindView TextView tvSkillsLeft;
  @BindView TextView tvSkillsLowerLeft;
  @BindView TextView tvSkillsLowerRight;
  @BindView TextView tvSkillsRight;
  @BindView TextView tvSkillsTop;
  @BindView TextView tvSkillsLeftLb;
  @BindView TextView tvSkillsLowerLeftLb;
  @BindView TextView tvSkillsLowerRightLb;
  @BindView TextView tvSkillsRightLb;
  @BindView TextView tvSkillsTopLb;
  @BindView TextView tvAvgWorkYear;

  /**
   * Education rows; each pairs a head count with its share of the total headcount.
   */
  @BindView TextView undergraduateNum;
  @BindView TextView undergraduateRate;
  @BindView TextView juniorCollegeNum;
  @BindView TextView juniorCollegeRate;
  @BindView TextView secondarySpecializedNum;
  @BindView TextView secondarySpecializedRate;
  @BindView TextView highSchoolNum;
  @BindView TextView highSchoolRate;
  @BindView TextView juniorHighSchoolNum;
  @BindView TextView juniorHighSchoolRate;
  @BindView TextView primarySchoolNum;
  @BindView TextView primarySchoolRate;

  /**
   * Three 12-column grids with one cell per month. They show the same monthEndList in adapter
   * display modes 1, 2 and 3.
   */
  @BindView RecyclerView startMonthRecycler;
  @BindView RecyclerView monthEndRecycler;
  @BindView RecyclerView peopleEfficiencyRecycler;


  /**
   * All three adapters are built on the same monthEndList instance, so that list is refilled in
   * place rather than replaced.
   */
  private EarlyMonthEndAdapter startMonthAdapter;
  private EarlyMonthEndAdapter monthEndAdapter;
  private EarlyMonthEndAdapter peopleEfficiencyAdapter;
  private ChannelPieChart pieChartHelper;
  private EarlyMonthLineChart lineChartHelper;
  private EarlyMonthBarChart columnChartHelper;
  /**
   * Only hospitals whose isType() is true; this is the list the title picker offers.
   */
  List<Hospital> hospitals = new ArrayList<>();
  private HospitalSearchDialog hospitalPicker;
  /**
   * Sent as "hospitalId" in every statistics request. It stays empty in council mode unless a
   * hospital arrives through the event bus.
   */
  String hospitalId = "";
  /**
   * Also chooses the appFunctionCode sent with requests and whether tapping the title opens the
   * picker.
   */
  @Extra("reportType") private boolean reportType;//区分 管理版本 和 理事会版本  false 为管理版   true 理事会版
  private Task<HospitalsRes> hospitalsLoader;
  private Task<PersonnelStatementBean> personnelStatementLoader;
  private Task<CarerSkillsBean> carerSkillsLoader;
  private Task<EarlyMonthEndBean> earlyMonthEndLoader;
  /**
   * Holds exactly five entries after each successful skills response: real items for the top
   * skills, and zero-percent placeholders in any unused slots.
   */
  private List<AgeList> skillAgeItems = new ArrayList<>();
  private List<AgeList> ageItems = new ArrayList<>();
  /**
   * Every skill from the last non-empty skills response, sorted by count from highest to lowest;
   * it is passed whole to SkillStatisticsActivity.
   */
  private List<AgeList> sortedSkillList;
  /**
   * Total from the last skills response, forwarded to SkillStatisticsActivity with the list.
   */
  private int totalEscorterNum;
  private final List<ChannelList> channelItems = new ArrayList<>();
  private final List<RadarEntry> radarEntries = new ArrayList<>();
  /**
   * A day-start timestamp inside the year the monthly section is showing; shiftYear moves it one
   * year at a time.
   */
  private long shownYearMillis = todayStartMillis();
  /**
   * Four-digit year sent as "year" by the monthly task. It is 0 until initView parses today's year
   * into it.
   */
  private int currentYear = 0;
  private final List<EarlyMonthEndList> monthEndList = new ArrayList<>();

  /**
   * Takes the current time from ClockTimer rather than the device clock and truncates it to the
   * start of that day.
   */
  private long todayStartMillis() {
    return DateUtil2.getDayStart(ClockTimer.getInstance().getTime());
  }

  /** 在Title右侧添加一个箭头，提示有更多内容选择 */
  private void decorateTitleWithArrow() {
    TextView titleTextView = (TextView) mSimpleToolBar.getTitleView();
    // Loads the arrow icon by its resource id. setCompoundDrawables draws nothing unless bounds
    // are set, so the next step sets them to the icon's own size.
    Drawable rightIcon = getResources().getDrawable(2131624563);
    //设置Drawable基本信息，getMinimumWidth()， getMinimumHeight()可以获取显示图片的实际大小
    rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
    //setCompoundDrawables对象左、上、右、下分别绑定图片
    titleTextView.setCompoundDrawables(null, null, rightIcon, null);
    // Converts 6dp to pixels so the gap between the title and the arrow stays the same across
    // screen densities.
    titleTextView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(this, 6f));
  }

  /**
   * The title click does something only in management mode. Each tap dismisses any picker that is
   * already showing and builds a new one from the current hospitals list, so the picker always
   * reflects the latest filtered list.
   */
  private void bindListeners() {
    mSimpleToolBar.getTitleView().setOnClickListener(v -> {
      if (!reportType) {
        if (hospitalPicker != null && hospitalPicker.isShowing()) {
          hospitalPicker.dismiss();
        }
        hospitalPicker = new HospitalSearchDialog(this, hospitals, 49f);
        hospitalPicker.initView();
        // The overlay is shown before the dialog is displayed. Each exit path in the listeners
        // below hides it again.
        shadows.setVisibility(View.VISIBLE);
        hospitalPicker.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        hospitalPicker.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
          @Override
          public void onHospitalSelected(Hospital hospital) {
            shadows.setVisibility(View.GONE);
            // Reloads every section for the picked hospital, then makes the same EscortSession
            // call as setChoseHospital.
            switchHospital(hospital);
            new EscortSession("0wgz2v").initTask();
          }

          @Override
          public void onPopupOpen() {
            shadows.setVisibility(View.GONE);
          }
        });
      }
    });


    // Any checked id other than the two buttons leaves both charts as they are.
    rgColumnLine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.rb_column:
            bar1.setVisibility(View.VISIBLE);
            chart1.setVisibility(View.GONE);
            break;
          case R.id.rb_line:
            bar1.setVisibility(View.GONE);
            chart1.setVisibility(View.VISIBLE);
            break;
        }
      }
    });
  }

  /**
   * Sets up the toolbar, placeholders and grids, then starts loading in one of two ways.
   * Management mode shows a loading dialog and fetches the hospital list, whose delivery picks the
   * hospital and calls reloadData. Council mode sets the title from stored institution JSON and
   * calls reloadData directly.
   */
  @Override
  protected void initView() {
    // Registration lets setChoseHospital receive events; onDestroy unregisters it so the finished
    // activity is not kept by the bus.
    EventBus.getDefault().register(this);
    //注册点击事件
    mSimpleToolBar.setListeners(this, this);
    // Placeholder text each chart shows until its data set is assigned.
    bar.setNoDataText("数据加载中...");
    bar1.setNoDataText("数据加载中...");
    pie_chat1.setNoDataText("数据加载中...");
    radar.setNoDataText("数据加载中...");
    // Sets the year the monthly task will request before any task runs, so the first monthly load
    // is for the current year.
    currentYear = Integer.parseInt(DateUtil2.formatDateOrZeros(todayStartMillis(),
        DateUtil2.yearPattern));
    //根据 reportType 判断是 管理版 还是 理事会版
    if (!reportType) {
      showLoadingDialog();
      //加载机构列表，取第一个作为当前机构
      executeTasks(hospitalsLoader);
    } else {
      String informationJson = UserPrefs.getString("informationBean");
      InstitutionInformationBean institutionBean =
          new Gson().fromJson(informationJson, InstitutionInformationBean.class);
      // The stored JSON must decode to an institution with a name. hospitalId stays empty here, so
      // the requests go out with an empty id.
      mSimpleToolBar.setTitleText(institutionBean.getName());

      //理事会版 加载数据
      reloadData();
    }

    bindListeners();
    tvMonth.setText(DateUtil2.formatDateOrZeros(todayStartMillis(),
        DateUtil2.chineseYearPattern));
    // Twelve spans put one month per column in a single row.
    startMonthRecycler.setLayoutManager(new GridLayoutManager(this, 12));
    startMonthAdapter = new EarlyMonthEndAdapter(monthEndList);
    startMonthAdapter.setDisplayMode(1);
    startMonthRecycler.setAdapter(startMonthAdapter);

    monthEndRecycler.setLayoutManager(new GridLayoutManager(this, 12));
    monthEndAdapter = new EarlyMonthEndAdapter(monthEndList);
    monthEndAdapter.setDisplayMode(2);
    monthEndRecycler.setAdapter(monthEndAdapter);

    peopleEfficiencyRecycler.setLayoutManager(new GridLayoutManager(this, 12));
    peopleEfficiencyAdapter = new EarlyMonthEndAdapter(monthEndList);
    peopleEfficiencyAdapter.setDisplayMode(3);
    peopleEfficiencyRecycler.setAdapter(peopleEfficiencyAdapter);
  }

  /**
   * Creates the four Tasks. Each compute builds a request body from the current field values and
   * runs SecureRequest; each deliverResult closes the loading dialog and, on success, updates the
   * views.
   */
  @Override
  protected void initData() {
    hospitalsLoader = new Task<HospitalsRes>() {
      @Override
      public HospitalsRes compute() {
        // A blank address string selects a model built by ModelUtils instead of a network call;
        // the other tasks make the same check.
        if (TextUtils.isEmpty("http://api.example"))
          return ModelUtils.buildModel(HospitalsRes.class);
        else
          return (HospitalsRes) new SecureRequest(HospitalsRes.class).execute(ApiUrls.hospitalContainsBreakoffList,
              null, UserPrefs.getDesToken());
      }

      @Override
      public void deliverResult(HospitalsRes res) {
        dismissLoadingSafe();
        // A failed hospital response leaves the list and the screen unchanged and shows no
        // message.
        if (res.isSuccess()) {
          hospitals.clear();
          for (Hospital h : res.getHospitals()) {
            // Hospitals whose isType() is false are dropped, both from the picker and from the
            // default choice.
            if (h.isType()) hospitals.add(h);
          }
          if (!hospitals.isEmpty()) {
            boolean isFind = false;
            for (Hospital hospital : hospitals
            ) {
              // The search stops at the first hospital that is not overdue. If every hospital is
              // overdue, no title is set and nothing loads, so the charts keep their placeholder
              // text.
              if (!hospital.isOverdue()) {
                isFind = true;
                break;
              }
            }
            if (isFind) {
              //管理版  设置当前机构为机构列表第一个机构
              mSimpleToolBar.setTitleText(hospitals.get(0).getName());
              hospitalId = hospitals.get(0).getcId();
              decorateTitleWithArrow();
              reloadData();
            }
          }
        }
      }
    };

    //机构人员概况
    personnelStatementLoader = new Task<PersonnelStatementBean>() {
      // The body carries the mode's appFunctionCode and the current hospitalId, read when compute
      // runs, not when the Task was created.
      @Override
      public PersonnelStatementBean compute() {
        PersonnelStatementBean bean;
        if (StringUtils.isNullOrBlank("http://api.example")) {
          bean = ModelUtils.buildModel(PersonnelStatementBean.class);
        } else {
          Map<String, Object> body = new HashMap<>();
          putAppFunctionCode(body);
          body.put("hospitalId", hospitalId);
          bean = (PersonnelStatementBean) new SecureRequest(PersonnelStatementBean.class)
              .execute("http://api.example/api/statistices/escorter/base/info", body, UserPrefs.getDesToken());
        }
        return bean;
      }

      @Override
      public void deliverResult(PersonnelStatementBean res) {
        dismissLoadingSafe();
        if (res.isSuccess()) {
          tvServicePatientNum.setText(String.valueOf(res.getTotalEscorterNum()));
          tvPeopleMan.setText(String.valueOf(res.getMaleEscorterNum()));
          tvPeopleWoman.setText(String.valueOf(res.getFemaleEscorterNum()));
          tvAge.setText(NumberFormats.formatMinDecimals(Float.valueOf(res.getAvgAge())));
          //圆形进度条数字
          float percentageMan = ((float) res.getMaleEscorterNum() / res.getTotalEscorterNum() * 100);
          // Shares are taken from the response total, not from men plus women. For example, 30 men
          // out of 120 gives 30 / 120 * 100 = 25. The float cast keeps integer division from
          // truncating the share to 0.
          float percentageWoman = ((float) res.getFemaleEscorterNum() / res.getTotalEscorterNum() * 100);
          tvPercentageMan.setText(NumberFormats.formatMinDecimals(Float.valueOf(percentageMan)) + "%");
          tvPercentageWoman.setText(NumberFormats.formatMinDecimals(Float.valueOf(percentageWoman)) + "%");
          //进度条
          progressMan.setProgress((int) percentageMan);
          // The progress value is truncated, so 33.3 percent becomes 33.
          progressWoman.setProgress((int) percentageWoman);

          // The list is cleared and refilled in a fixed order of eight age groups, so the bar
          // order follows the label order; buildAgeItem gives each group its percent of the total.
          ageItems.clear();
          ageItems.add(buildAgeItem("30以下", res.getNum0_30(), res.getTotalEscorterNum()));
          ageItems.add(buildAgeItem("31~35", res.getNum31_35(), res.getTotalEscorterNum()));
          ageItems.add(buildAgeItem("36~40", res.getNum36_40(), res.getTotalEscorterNum()));
          ageItems.add(buildAgeItem("41~45", res.getNum41_45(), res.getTotalEscorterNum()));
          ageItems.add(buildAgeItem("46~50", res.getNum46_50(), res.getTotalEscorterNum()));
          ageItems.add(buildAgeItem("51~55", res.getNum51_55(), res.getTotalEscorterNum()));
          ageItems.add(buildAgeItem("56~60", res.getNum56_60(), res.getTotalEscorterNum()));
          ageItems.add(buildAgeItem("61以上", res.getNum6100(), res.getTotalEscorterNum()));

          int[] stackColors = {2131099810, 2131099816};
          new AgeBarChart(ageItems, bar, PersonnelStatementActivity.this, 0.35f, 12f,
              2131099993, stackColors, false, 1);

          tvAvgWorkYear.setText("平均工龄\n" + NumberFormats.formatMinDecimals(Float.valueOf(res.getAvgWorkYear())) + "年");
          // Four work-year groups, in the order the four text rows and progress bars read them.
          channelItems.clear();
          channelItems.add(buildChannelItem("一年以下", res.getWorkYear0_1(), res.getTotalEscorterNum()));
          channelItems.add(buildChannelItem("1~3年", res.getWorkYear1_2(), res.getTotalEscorterNum()));
          channelItems.add(buildChannelItem("3~5年", res.getWorkYear3_4(), res.getTotalEscorterNum()));
          channelItems.add(buildChannelItem("5年以上", res.getWorkYear5(), res.getTotalEscorterNum()));
          List<Integer> colors = new ArrayList<>();
          colors.add(ContextCompat.getColor(PersonnelStatementActivity.this,
              2131099717));
          colors.add(ContextCompat.getColor(PersonnelStatementActivity.this,
              2131099756));
          colors.add(ContextCompat.getColor(PersonnelStatementActivity.this,
              2131099702));
          colors.add(ContextCompat.getColor(PersonnelStatementActivity.this,
              2131099803));
          pieChartHelper = new ChannelPieChart(pie_chat1, channelItems, PersonnelStatementActivity
              .this, 65f, 2131100007, colors);
          pieChartHelper.setSliceSpace(0f);

          // All four items were just added, so indexes 0 to 3 exist whenever this branch runs.
          if (!channelItems.isEmpty()) {
            tvPrYnyx.setText(channelItems.get(0).getNum() + "人" + "  占比" + NumberFormats.formatMinDecimals(Float.valueOf(channelItems.get(0).getPercent())) + "%");
            tvPrYzsn.setText(channelItems.get(1).getNum() + "人" + "  占比" + NumberFormats.formatMinDecimals(Float.valueOf(channelItems.get(1).getPercent())) + "%");
            tvPrSzwn.setText(channelItems.get(2).getNum() + "人" + "  占比" + NumberFormats.formatMinDecimals(Float.valueOf(channelItems.get(2).getPercent())) + "%");
            tvPrWnys.setText(channelItems.get(3).getNum() + "人" + "  占比" + NumberFormats.formatMinDecimals(Float.valueOf(channelItems.get(3).getPercent())) + "%");

            progressYnyx.setProgress((int) channelItems.get(0).getPercent());
            progressYzsn.setProgress((int) channelItems.get(1).getPercent());
            progressSzwn.setProgress((int) channelItems.get(2).getPercent());
            progressWnys.setProgress((int) channelItems.get(3).getPercent());
          }

          //人员学历总数量
          undergraduateNum.setText(res.getUndergraduateNum() + "人");
          // Counts are shown as returned, and each rate below divides by the same total headcount.
          juniorCollegeNum.setText(res.getJuniorCollegeNum() + "人");
          secondarySpecializedNum.setText(res.getSecondarySpecializedNum() + "人");
          highSchoolNum.setText(res.getHighSchoolNum() + "人");
          juniorHighSchoolNum.setText(res.getJuniorHighSchoolNum() + "人");
          primarySchoolNum.setText(res.getPrimarySchoolNum() + "人");
          //人员学历总数量占比
          float undergraduneRate = ((float) res.getUndergraduateNum() / res.getTotalEscorterNum());
          // The fraction is multiplied by 100 only for display. For example, 18 of 120 gives 0.15,
          // shown as 15 percent.
          undergraduateRate.setText("占比" + NumberFormats.formatMinDecimals(Float.valueOf(undergraduneRate * 100)) + "%");
          float juniorCollegeRates = ((float) res.getJuniorCollegeNum() / res.getTotalEscorterNum());
          juniorCollegeRate.setText("占比" + NumberFormats.formatMinDecimals(Float.valueOf(juniorCollegeRates * 100)) + "%");
          float secondarySpecializedRates = ((float) res.getSecondarySpecializedNum() / res.getTotalEscorterNum());
          secondarySpecializedRate.setText("占比" + NumberFormats.formatMinDecimals(Float.valueOf(secondarySpecializedRates * 100)) + "%");
          float highSchoolRates = ((float) res.getHighSchoolNum() / res.getTotalEscorterNum());
          highSchoolRate.setText("占比" + NumberFormats.formatMinDecimals(Float.valueOf(highSchoolRates * 100)) + "%");
          float juniorHighSchoolRates = ((float) res.getJuniorHighSchoolNum() / res.getTotalEscorterNum());
          juniorHighSchoolRate.setText("占比" + NumberFormats.formatMinDecimals(Float.valueOf(juniorHighSchoolRates * 100)) + "%");
          float primarySchoolRates = ((float) res.getPrimarySchoolNum() / res.getTotalEscorterNum());
          primarySchoolRate.setText("占比" + NumberFormats.formatMinDecimals(Float.valueOf(primarySchoolRates * 100)) + "%");

          //加载人员技能占比
          showLoadingDialog();
          // The skills request starts only after a successful base-info delivery, so a failed
          // base-info response also leaves the radar chart unloaded.
          executeTasks(carerSkillsLoader);
        } else showMessage(res.getMessage());
      }
    };
    //机构人员技能
    carerSkillsLoader = new Task<CarerSkillsBean>() {
      // Same body as the base-info request: appFunctionCode and hospitalId.
      @Override
      public CarerSkillsBean compute() {
        CarerSkillsBean bean;
        if (StringUtils.isNullOrBlank("http://api.example")) {
          bean = ModelUtils.buildModel(CarerSkillsBean.class);
        } else {
          Map<String, Object> body = new HashMap<>();
          putAppFunctionCode(body);
          body.put("hospitalId", hospitalId);
          bean = (CarerSkillsBean) new SecureRequest(CarerSkillsBean.class)
              .execute("http://api.example/api/statistices/escorter/skill", body, UserPrefs.getDesToken());
        }
        return bean;
      }

      @Override
      public void deliverResult(CarerSkillsBean res) {
        dismissLoadingSafe();
        if (res.isSuccess()) {
          // Saved for the view-more screen, which receives it with sortedSkillList.
          totalEscorterNum = res.getTotalEscorterNum();
          skillAgeItems.clear();
          //重置雷达图item数据
          radarEntries.clear();
          // Five zero-valued radar points and five placeholder items are created first, so indexes
          // 0 to 4 always exist for the radar chart and for the five label slots below.
          for (int i = 0; i < 5; i++) {
            radarEntries.add(new RadarEntry(0f));
            AgeList ageList = new AgeList();
            ageList.setPercent(0f);
            skillAgeItems.add(ageList);
          }


          if (!res.getList().isEmpty()) {

            // The stream API needs Android N (API 24). On older devices the list is sorted with
            // Collections.sort instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              // Both branches produce a new list sorted by getNum from highest to lowest, so the
              // response list keeps its own order.
              sortedSkillList = res.getList()
                  .stream()
                  .sorted(Comparator.comparing(AgeList::getNum, Comparator.reverseOrder()))
                  .collect(Collectors.toList());
            } else {
              sortedSkillList = new ArrayList<>(res.getList());
              Collections.sort(sortedSkillList, new Comparator<AgeList>() {
                @Override
                public int compare(AgeList a, AgeList b) {
                  return Integer.valueOf(b.getNum()).compareTo(a.getNum());
                }
              });
            }

            // At least five skills: the five largest fill every slot. For example, counts 9, 7, 7,
            // 4, 3, 1 fill slots with 9, 7, 7, 4 and 3.
            if (res.getList().size() >= 5) {
              // 取人数最多的前5项
              List<AgeList> subSortedList = sortedSkillList.subList(0, 5);
              for (int i = 0; i < subSortedList.size(); i++) {
                skillAgeItems.set(i, buildAgeItem(subSortedList.get(i).getName(),
                    subSortedList.get(i).getNum(), res.getTotalEscorterNum()));
              }
            } else {
              for (int i = 0; i < sortedSkillList.size(); i++) {
                // Fewer than five skills fill the first slots and leave the rest as placeholders.
                // For example, counts 10, 7 and 2 fill slots 0 to 2, and slots 3 and 4 stay at
                // percent 0 and are hidden.
                skillAgeItems.set(i, buildAgeItem(sortedSkillList.get(i).getName(),
                    sortedSkillList.get(i).getNum(), res.getTotalEscorterNum()));
              }
            }
            // The view-more link appears only when there is at least one skill, which is also the
            // only case in which sortedSkillList was just assigned.
            tvViewMore.setVisibility(View.VISIBLE);
          } else {
            tvViewMore.setVisibility(View.GONE);
          }

          //实际展示数据加载
          for (int i = 0; i < skillAgeItems.size(); i++) {
            // Each slot is rebuilt from its own label and count so the percent is computed against
            // the response total. The radar point takes the raw count, not the percent.
            skillAgeItems.set(i, buildAgeItem(skillAgeItems.get(i).getLabel(),
                skillAgeItems.get(i).getNum(), res.getTotalEscorterNum()));
            radarEntries.set(i, new RadarEntry(skillAgeItems.get(i).getNum()));
          }

          new RadarChartStyler(PersonnelStatementActivity.this, radar, radarEntries);
          // A slot whose percent is exactly 0 is hidden; this covers the placeholders and any
          // skill with a count of 0.
          clSkillsTop.setVisibility(skillAgeItems.get(0).getPercent() == 0 ? View.GONE :
              View.VISIBLE);
          clSkillsRight.setVisibility(skillAgeItems.get(1).getPercent() == 0 ? View.GONE :
              View.VISIBLE);
          clSkillsLowerRight.setVisibility(skillAgeItems.get(2).getPercent() == 0 ? View.GONE :
              View.VISIBLE);
          clSkillsLowerLeft.setVisibility(skillAgeItems.get(3).getPercent() == 0 ? View.GONE :
              View.VISIBLE);
          clSkillsLeft.setVisibility(skillAgeItems.get(4).getPercent() == 0 ? View.GONE :
              View.VISIBLE);

          // This always holds, because the list has five entries at this point; each slot pairs a
          // label with its count and percent.
          if (!skillAgeItems.isEmpty()) {
            tvSkillsTopLb.setText(skillAgeItems.get(0).getLabel());
            tvSkillsTop.setText(skillAgeItems.get(0).getNum() + "人" + " 占比" +
                NumberFormats.formatMinDecimals(Float.valueOf(skillAgeItems.get(0).getPercent())) + "%");
            tvSkillsRightLb.setText(skillAgeItems.get(1).getLabel());
            tvSkillsRight.setText(skillAgeItems.get(1).getNum() + "人" + " 占比" + NumberFormats
                .formatMinDecimals(Float.valueOf(skillAgeItems.get(1).getPercent())) + "%");
            tvSkillsLowerRightLb.setText(skillAgeItems.get(2).getLabel());
            tvSkillsLowerRight.setText(skillAgeItems.get(2).getNum() + "人" + " 占比" + NumberFormats
                .formatMinDecimals(Float.valueOf(skillAgeItems.get(2).getPercent())) + "%");
            tvSkillsLowerLeftLb.setText(skillAgeItems.get(3).getLabel());
            tvSkillsLowerLeft.setText(skillAgeItems.get(3).getNum() + "人" + " 占比" +
                NumberFormats.formatMinDecimals(Float.valueOf(skillAgeItems.get(3).getPercent())) + "%");
            tvSkillsLeftLb.setText(skillAgeItems.get(4).getLabel());
            tvSkillsLeft.setText(skillAgeItems.get(4).getNum() + "人" + " 占比" +
                NumberFormats.formatMinDecimals(Float.valueOf(skillAgeItems.get(4).getPercent())) + "%");
          }
        } else showMessage(res.getMessage());
      }
    };

    //人员月度统计
    earlyMonthEndLoader = new Task<EarlyMonthEndBean>() {
      @Override
      public EarlyMonthEndBean compute() {
        EarlyMonthEndBean bean;
        if (StringUtils.isNullOrBlank("http://api.example")) {
          bean = ModelUtils.buildModel(EarlyMonthEndBean.class);
        } else {
          Map<String, Object> body = new HashMap<>();
          putAppFunctionCode(body);
          body.put("year", currentYear);
          body.put("hospitalId", hospitalId);
          bean = (EarlyMonthEndBean) new SecureRequest(EarlyMonthEndBean.class)
              .execute("http://api.example/api/statistices/escorter/count", body, UserPrefs.getDesToken());
        }
        return bean;
      }

      @Override
      public void deliverResult(EarlyMonthEndBean res) {
        dismissLoadingSafe();
        if (res.isSuccess()) {
          List<EarlyMonthEndList> responseList = res.getList();

          // 初始化包含1-12月份的列表
          List<EarlyMonthEndList> completeList = new ArrayList<>();

          // 设置月份和默认的数字为0
          for (int i = 1; i <= 12; i++) {
            // Twelve default months, 1 to 12, all with zero counts and an efficiency rate of "0",
            // so charts and grids always have twelve entries.
            EarlyMonthEndList item = new EarlyMonthEndList();
            item.setMonth(i);
            item.setStartNum(0);
            item.setEndNum(0);
            item.setHumanEfficiencyRate("0");
            item.setEntryNum(0);
            item.setTurnoverNum(0);
            completeList.add(item);
          }

          // 用返回的数据按位置覆盖默认数据
          for (int i = 0; i < responseList.size(); i++) {
            // Returned items replace defaults by list position, not by their month value. Item i
            // lands in slot i, so three returned items fill January to March.
            completeList.set(i, responseList.get(i));
          }
          // New chart helpers are built from the completed list on every delivery, including after
          // a year change.
          columnChartHelper = new EarlyMonthBarChart(completeList, bar1, PersonnelStatementActivity.this);
          lineChartHelper = new EarlyMonthLineChart(completeList, chart1,
              PersonnelStatementActivity.this);
          monthEndList.clear();
          // The shared list is refilled in place because the three adapters hold this same
          // instance.
          monthEndList.addAll(completeList);
          startMonthAdapter.setNewData(monthEndList);
          monthEndAdapter.setNewData(monthEndList);
          peopleEfficiencyAdapter.setNewData(monthEndList);
        } else showMessage(res.getMessage());
      }
    };
  }

  /**
   * The left arrow moves the monthly section back one year.
   */
  @OnClick void ivLeftIcon() {
    shiftYear(true);
  }

  /**
   * The right arrow moves the monthly section forward one year.
   */
  @OnClick void ivRightIcon() {
    shiftYear(false);
  }

  /**
   * The toolbar back button closes the screen.
   */
  @Override
  public void BackClick(View view) {
    finish();
  }

  @Override
  public void MenuClick(View view) {
  }


  /**
   * Percent is num / total * 100 computed in float. For example, 12 of 48 gives 25. A zero total
   * gives NaN or Infinity, because float division does not throw.
   */
  private ChannelList buildChannelItem(String channel, int num, int totalEscorterNum) {
    ChannelList channelList = new ChannelList();
    channelList.setNum(num);
    channelList.setPercent((num / (float) totalEscorterNum) * 100);
    channelList.setChannel(channel);
    return channelList;
  }

  /**
   * Uses the same percent formula as buildChannelItem; the label is what the bar axis and the
   * skill slots display.
   */
  private AgeList buildAgeItem(String label, int num, int totalEscorterNum) {
    AgeList ageList = new AgeList();
    ageList.setLabel(label);
    ageList.setNum(num);
    ageList.setPercent((num / (float) totalEscorterNum) * 100);
    return ageList;
  }

  /**
   * Switches the title and hospitalId, then reloads base info, which goes on to load skills. It
   * also resets the monthly section to the current year and loads it again, so a year chosen with
   * the arrows is not kept across a hospital change.
   */
  private void switchHospital(Hospital hospital) {
    mSimpleToolBar.setTitleText(hospital.getName());
    hospitalId = hospital.getcId();
    showLoadingDialog();
    executeTasks(personnelStatementLoader);

    tvMonth.setText(DateUtil2.formatDateOrZeros(todayStartMillis(), DateUtil2.chineseYearPattern));
    currentYear = Integer.parseInt(DateUtil2.formatDateOrZeros(todayStartMillis(),
        DateUtil2.yearPattern));
    // Resetting shownYearMillis together with currentYear keeps the arrow limits in shiftYear
    // consistent with the year shown.
    shownYearMillis = todayStartMillis();
    showLoadingDialog();
    executeTasks(earlyMonthEndLoader);
  }

  /**
   * Starts the two independent loads; skills follow from the base-info delivery.
   */
  private void reloadData() {
    showLoadingDialog();
    executeTasks(personnelStatementLoader);
    showLoadingDialog();
    executeTasks(earlyMonthEndLoader);
  }

  /**
   * Moves one year, not one month. previous == true (left icon) goes to the previous year and stops
   * at 2017. false (right icon) goes to the next year and stops at the current year.
   */
  private void shiftYear(boolean previous) {
    if (previous) {
      // The lower limit is checked on currentYear, while the upper limit compares shownYearMillis
      // with today. Both values are updated together in refreshYearView.
      if (currentYear == 2017) {
        showMessage("没有更多数据了！");
      } else {
        shownYearMillis = DateUtil2.addYears(-1, shownYearMillis);
        refreshYearView();
      }
    } else {
      if (DateUtil2.isSameYear(todayStartMillis(), shownYearMillis)) {
        showMessage("没有更多数据了！");
      } else {
        shownYearMillis = DateUtil2.addYears(1, shownYearMillis);
        refreshYearView();
      }
    }
  }

  /**
   * currentYear is updated before the task runs because compute reads it to fill the "year" field
   * of the request.
   */
  private void refreshYearView() {
    tvMonth.setText(DateUtil2.formatDateOrZeros(shownYearMillis,
        DateUtil2.chineseYearPattern));
    currentYear = Integer.parseInt(DateUtil2.formatDateOrZeros(shownYearMillis,
        DateUtil2.yearPattern));
    showLoadingMessage("数据分析中...");
    executeTasks(earlyMonthEndLoader);
  }

  /**
   * Council mode (reportType true) and management mode send different appFunctionCode values; no
   * other part of the request body depends on the mode.
   */
  private void putAppFunctionCode(Map<String, Object> body) {
    if (reportType) {
      body.put("appFunctionCode", "013007");
    } else {
      body.put("appFunctionCode", "013006");
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Balances the register call in initView.
    EventBus.getDefault().unregister(this);
  }

  //刷新机构
  @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
  void setChoseHospital(Object hospitalBean) {
    // The posted object must be a Hospital, or the cast throws ClassCastException. This path does
    // the same reload and EscortSession call as picking in the dialog.
    Hospital hospital = (Hospital) hospitalBean;
    switchHospital(hospital);
    new EscortSession("0wgz2v").initTask();
  }

  @OnClick void tvViewMore() {
    // The full sorted skill list, not only the top five, is passed as a Serializable extra
    // together with the total used for percentages.
    startActivity(new Intent(this, SkillStatisticsActivity.class)
        .putExtra("ageList", (Serializable) sortedSkillList)
        .putExtra("totalEscorterNum", totalEscorterNum));

  }


}
