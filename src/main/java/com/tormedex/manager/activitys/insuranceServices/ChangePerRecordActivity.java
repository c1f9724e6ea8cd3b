/*
 * Shows caregiver replacement records for a date range. The user can filter them by name or ID
 * number, export them to an .xls file shared through WeChat, and fetch a record's electronic
 * endorsement PDF. The range comes from the week, month or half-year buttons, or from
 * QueryByDateActivity over EventBus. Each change goes through setTimeRange, which asks
 * StatisticPresenter for records, and showReplacementRecords stores the result in both allRecords
 * and recordList. The search box rebuilds recordList, the list the adapter shows, from allRecords.
 * Tapping a row stores its id and position and runs endorseTask; on success the flow passes the
 * storage permission check, downloads the PDF and opens PreviewPDFActivity.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.adapter.insurance.ReplacementRecordAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceStatisticActions;
import com.tormedex.manager.contract.InsuranceStatisticView;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.presenter.StatisticPresenter;
import com.tormedex.manager.model.instantService.ReplacementRecordList;
import com.tormedex.manager.model.insuranceServices.InsuranceStatistic;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.ExcelExportUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * description:换人记录界面
 */
@ContentView(R.layout.activity_change_per_record)
public class ChangePerRecordActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, InsuranceStatisticView {
    @BindView TextView tvWeek, tvMonth, tvHalfYear, tvStartTime, tvEndTime;
    @BindView View viewWeek, viewMonth, viewHalfYear;
    @BindView RecyclerView mRecyclerView;
    @BindView SimpleToolBar mSimpleToolBar;
    @BindView EditText mSearch_tv_search;

    /*--------------For Data--------------*/

    private long startTime, endTime;
    /**
     * Created and attached in initData. setTimeRange calls it, so it must exist before initView's
     * first rlWeek call.
     */
    private StatisticPresenter recordPresenter;
    /**
     * Built once in initData and rerun for each tapped row; compute reads changeRecordId, so that
     * field is set before each run.
     */
    private Task<InsureBean> endorseTask;
    private String changeRecordId;
    private ReplacementRecordAdapter adapter;
    private Activity activity;
    /**
     * The list the adapter holds: either all of allRecords or only the rows matching the search
     * text. Export, PDF naming and item clicks all index into it.
     */
    List<ReplacementRecordList> recordList = new ArrayList<>();
    /**
     * Position in recordList of the last tapped row, used to name the downloaded PDF.
     */
    private int selectedPosition;
    private ArrayList<ReplacementRecordList> allRecords = new ArrayList<>();  // 存储全部数据
    private ArrayList<ReplacementRecordList> filteredRecords = new ArrayList<>();  // 存储搜索结果

    /**
     * 统一设置时间范围和样式
     *
     * @param isWeek     是否周样式
     * @param isMonth    是否月样式
     * @param isHalfYear 是否半年样式
     * @param startTime     开始时间
     * @param endTime       结束时间
     */
    private void setTimeRange(boolean isWeek, boolean isMonth, boolean isHalfYear,
                              long startTime, long endTime) {
        // 设置控件可见性和状态
        viewWeek.setVisibility(isWeek ? View.VISIBLE : View.GONE);
        // At most one flag is true from the preset buttons; a custom range passes all false, so no
        // tab marker is shown.
        viewMonth.setVisibility(isMonth ? View.VISIBLE : View.GONE);
        viewHalfYear.setVisibility(isHalfYear ? View.VISIBLE : View.GONE);

        // 设置文字颜色
        tvWeek.setTextColor(isWeek ? ContextCompat.getColor(this, 2131099651) : ContextCompat.getColor(this, R.color.main_text));
        tvMonth.setTextColor(isMonth ? ContextCompat.getColor(this, 2131099651) : ContextCompat.getColor(this, R.color.main_text));
        tvHalfYear.setTextColor(isHalfYear ? ContextCompat.getColor(this, 2131099651) : ContextCompat.getColor(this, R.color.main_text));

        // 设置时间范围
        this.startTime = startTime;
        this.endTime = endTime;

        // 更新UI显示
        updateTimeLabels();
        // Every range change reloads from the presenter, whose answer arrives in
        // showReplacementRecords; the labels are updated first from the stored fields.
        recordPresenter.loadReplacementRecords(startTime, endTime);
    }

    /**
     * 检查存储权限
     */
    private void checkStoragePermissionAndDownload(String cardTitle, String url) {
        // The download runs only when storage permission is granted; otherwise a dialog offers to
        // open the system permission page and nothing is downloaded.
        AndPermission.with(this).runtime().permission(Group.STORAGE).onGranted(p -> {
            downloadEndorse(cardTitle, url);
        }).onDenied(p -> {
            ConfirmDialog.create(activity, "申请权限", "需要储存权限才能使用!", "开启权限", () -> {
                PermissionPageManager.getInstance(activity).openPermissionPage();
            }).show();
        }).start();
    }

    /**
     * 更新时间标签
     */
    private void updateTimeLabels() {
        String startTimeString = DateUtil2.formatDateOrZeros(startTime, DateUtil2.datePattern);
        tvStartTime.setText(startTimeString);

        String endTimeString = DateUtil2.formatDateOrZeros(endTime, DateUtil2.datePattern);
        tvEndTime.setText(endTimeString);
    }

    /**
     * 下载电子批单
     */
    private void downloadEndorse(String cardTitle, String endorseUrl) {
        // 显示下载中提示
        showLoadingMessage("下载中...");

        // The directory is passed separately from the full path. The file name joins title and
        // record id, so title "电子批单" with id 42 gives "<dir>电子批单42.pdf", one file per record.
        String downLoadDirectory = PathHelper.getDirPath("appfiles/保险相关");
        String savePath = PathHelper.getDirPath("appfiles/保险相关") + cardTitle + recordList.get(selectedPosition).getChangeRecordId() + ".pdf";
        FileDownloader.download(endorseUrl, savePath, downLoadDirectory, new MessageView() {
            // This savePath parameter is the path reported by the downloader and shadows the field
            // of the same name; it is the path the preview opens.
            @Override public void showMessage(String savePath) {
                // UI work is posted with runOnUiThread so the dialog and navigation run on the
                // main thread, whichever thread the downloader calls back on.
                runOnUiThread(() -> {
                    // 隐藏加载中
                    dismissLoadingSafe();

                    ChangePerRecordActivity.this.showMessage("下载成功！");

                    // 跳转到PDF预览页面
                    startActivity(new Intent(activity, PreviewPDFActivity.class).putExtra("filePath", savePath).putExtra("fileName", cardTitle + recordList.get(selectedPosition).getChangeRecordId()).putExtra("title", cardTitle));
                });
            }

            // dismiss is the failure path here: it closes the loading dialog and reports that the
            // download failed.
            @Override public void dismiss() {
                runOnUiThread(() -> {
                    // 隐藏加载中
                    dismissLoadingSafe();

                    ChangePerRecordActivity.this.showMessage("下载失败！");
                });
            }
        });
    }

    /**
     * 分享微信
     */
    private void shareToWeChat() {
        WeChatShare weChatShare = WeChatShare.getInstance(this);
        // savePath and fileName are the fields set by saveToExcel, so this shares the file just
        // exported; nothing happens if WeChat is not installed.
        if (weChatShare.checkWeChatInstalled()) weChatShare.shareFile(savePath, fileName);
    }
    //-------------保存Excel-------------

    private String savePath, fileName;

    private void saveToExcel() {
        showLoadingDialog();

        // savePath holds the directory at first and is later reassigned to the full file path.
        savePath = PathHelper.getDirPath("换人记录");

        File saveFile = new File(savePath);
        if (!saveFile.exists()) saveFile.mkdirs();

        long time = ClockTimer.getInstance().getTime();
        // The name carries the current ClockTimer time to the minute, so two exports in the same
        // minute get the same name.
        String date = DateUtil2.formatDateOrZeros(time, DateUtil2.compactMinutePattern);
        // The name starts with a slash because it is appended directly to the directory path.
        String xlsName = "/换人记录-" + date + ".xls";
        fileName = "换人记录-" + date;

        String[] headers = {"保单号", "换人时间", "原护工", "原护工身份证号码", "现护工", "现护工身份证号码"};

        savePath = savePath + xlsName;
        // Headers are written first, then the rows of recordList, which are only the rows
        // currently shown after any search filter.
        ExcelExportUtils.createSheetWithHeaders(savePath, "换人记录", headers);
        // 导出数据
        ExcelExportUtils.exportReplacementRecords(recordList, savePath, this);

        dismissLoadingSafe();
        showMessage("保存成功！");
        shareToWeChat();
    }

    private long getTodayStartMillis() {
        // Presets end at the start of today as given by ClockTimer, not at the current instant.
        return DateUtil2.getDayStart(ClockTimer.getInstance().getTime());
    }

    @OnClick void rlWeek() {
        // 设置本周样式和时间（从周一到当前时间）
        setTimeRange(true, false, false, DateUtil2.getWeekdayTime(Calendar.MONDAY), getTodayStartMillis());
    }

    @OnClick void rlThisMonth() {
        // 设置本月样式和时间（从月初到当前时间）
        setTimeRange(false, true, false, DateUtil2.getMonthStart(getTodayStartMillis()), getTodayStartMillis());
    }

    /**
     * The half-year range starts six months before today's start, via addMonthsMillis(-6, ...).
     */
    @OnClick void rlHalfYear() {
        // 设置半年样式和时间（从半年前到当前时间）
        setTimeRange(false, false, true, DateUtil2.addMonthsMillis(-6, getTodayStartMillis()), getTodayStartMillis());
    }

    /**
     * Receives the range chosen in QueryByDateActivity, posted under the START_AND_END_TIME tag.
     * It is delivered only while this screen is registered, between initView and onDestroy.
     */
    @Subscriber(tag = "START_AND_END_TIME") void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        startTime = dateRange.getStartTime();
        endTime = dateRange.getEndTime();

        // 设置自定义时间（清空选项状态）
        setTimeRange(false, false, false, dateRange.getStartTime(), dateRange.getEndTime());
    }

    @Override public void showReplacementRecords(List<ReplacementRecordList> list) {
        // The helper sees the raw list first, then both lists are reset. After a reload, every
        // record is shown even if search text is still in the box, until that text changes again.
        InsuranceStatisticActions.loadInsuranceList(this, list);

        // 更新主列表数据
        recordList.clear();
        allRecords.clear();  // 清空全部数据
        recordList.addAll(list);
        allRecords.addAll(list);  // 存储全部数据
        adapter.setNewData(recordList);
    }

    @Override public void showStatistic(InsuranceStatistic statistic) {
        InsuranceStatisticActions.loadStatistic(this, statistic);
    }

    @OnClick void clSelectTime() {
        // The current range is passed so the date picker opens on it; its choice comes back
        // through start_and_end_time.
        startActivity(new Intent(this, QueryByDateActivity.class).putExtra("startTimeLong", startTime).putExtra("endTimeLong", endTime));
    }

//-------------override-------------

    @Override public void hideLoading() {
        BaseViewHelper.hideLoading(this);
        showLoadingDialog();
    }

    @Override public void BackClick(View view) {
        finish();
    }

    @Override public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override public void MenuClick(View view) {
        // Export needs at least one shown row; if a filter matches nothing, the no-data message
        // shows instead.
        if (!recordList.isEmpty()) saveToExcel();
        else showMessage("该时间段暂无数据！");
    }

    @Override protected void initData() {
        // The presenter must exist before initView, whose rlWeek call loads the first records
        // through it.
        recordPresenter = new StatisticPresenter(this);//初始化
        recordPresenter.attachView(this);//绑定

        endorseTask = new Task<InsureBean>() {
            // Sends the stored changeRecordId with the user's token and returns the parsed
            // InsureBean.
            @Override public InsureBean compute() {
                InsureBean baseModel;

                if (TextUtils.isEmpty("http://service.example")) {
                    baseModel = ModelUtils.buildModel(InsureBean.class);
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("changeRecordId", changeRecordId);
                    SecureRequest request = new SecureRequest(InsureBean.class);
                    baseModel = (InsureBean) request.execute("http://service.example/api/escorter/insure/get/elec/endorse",
                                    params,//请求参数
                                    UserPrefs.getDesToken() //用户token
                            );
                }
                return baseModel;
            }

            // Closes the loading message opened by the row click. On success the endorsement URL
            // goes through the permission check to the download; otherwise the server's message is
            // shown.
            @Override public void deliverResult(InsureBean data) {
                // 隐藏加载中
                dismissLoadingSafe();

                if (data.isSuccess()) {
                    Log.i("dev", "电子批单: " + data.getEndorseUrl());
                    checkStoragePermissionAndDownload("电子批单", data.getEndorseUrl());
                } else showMessage(data.getMessage());
            }
        };
    }

    @Override protected void initView() {
        activity = this;

        // Needed for the START_AND_END_TIME subscriber and paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(this, this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        //绑定数据源
        adapter = new ReplacementRecordAdapter(recordList);
        mRecyclerView.setAdapter(adapter);

        // Selecting the week preset loads the first records, so recordPresenter must already be
        // set here.
        rlWeek();//默认本周数据显示

        initListeners();
    }

    private void initListeners() {
        // 搜索功能
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                String filter = mSearch_tv_search.getText().toString().trim();
                // A non-blank query keeps the records whose old or new caregiver name or ID number
                // contains it, case-sensitively; for example, "1101" keeps every record with that
                // run of digits in either ID number. A blank query restores allRecords.
                if (!StringUtils.isNullOrBlank(filter)) {
                    // 清空过滤列表
                    filteredRecords.clear();
                    // 1. 从全部数据中筛选
                    for (ReplacementRecordList record : allRecords) {
                        if (record.getOldEscorterName().contains(filter) ||
                                record.getNowEscorterName().contains(filter) ||
                                record.getOldEscorterIdNo().contains(filter) ||
                                record.getNowEscorterIdNo().contains(filter)) {
                            filteredRecords.add(record);
                        }
                    }
                    // 2. 更新显示列表
                    recordList.clear();
                    recordList.addAll(filteredRecords);
                } else {
                    // 搜索框为空时显示全部数据
                    recordList.clear();
                    recordList.addAll(allRecords);
                }
                // 3. 通知适配器更新
                adapter.notifyDataSetChanged();
            }
        });

        //点击监听
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Id and position are stored before the task runs because compute reads changeRecordId
            // and the download names its file from selectedPosition.
            changeRecordId = recordList.get(position).getChangeRecordId();
            selectedPosition = position;

            showLoadingMessage("获取电子批单中...");
            // The loading message shown above is closed in deliverResult.
            executeTasks(endorseTask);
            new EscortSession("wv7dry").initTask();
        });
    }

//-------------for view-------------

    @Override public void showEmpty() {
        BaseViewHelper.loadData(this);
        // Closes any loading dialog still open when no data comes back.
        dismissLoadingSafe();
    }

    @Override public void showError(String err) {
        BaseViewHelper.showErrorMessage(this, err);
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Detaches only if initData created the presenter; the EventBus registration from initView
        // is then removed.
        if (recordPresenter != null) recordPresenter.detachView(this);

        EventBus.getDefault().unregister(this);
    }
}
