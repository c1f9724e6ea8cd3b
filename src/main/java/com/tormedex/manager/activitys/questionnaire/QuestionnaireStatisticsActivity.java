/*
 * Shows the statistics report for one questionnaire. It loads a per-question summary for a chosen
 * time range from the server, fills the header views and the question list, and can save or share
 * a screenshot of the report. applyDateRange stores the range, updates the date labels and runs
 * statisticsTask; that task's deliverResult keeps the response in statistics, refills
 * statisticsList and rebuilds the adapter. Ranges come from three radio buttons or from
 * QueryByDateActivity through the START_AND_END_TIME event, so the activity stays registered on
 * EventBus from initView until onDestroy. Saving and sharing both ask for storage permission first
 * and then capture svSaveLayout as a JPEG.
 */
package com.tormedex.manager.activitys.questionnaire;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.adapter.questionnaire.StatisticsAdapter;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.model.questionnaire.QuestionnaireStatistics;
import com.tormedex.manager.model.questionnaire.StatisticsList;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.SpaceItemDecoration;
import com.tormedex.manager.view.MyScrollview;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.questionnaire.dialog.ShareDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 问卷调查统计界面
 */
@ContentView(R.layout.activity_questionnaire_statistics)
public class QuestionnaireStatisticsActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    CircleImageView ivAvatar;
    @BindView
    TextView tvName;
    @BindView
    TextView tvTime;
    @BindView
    TextView tvTarget;
    @BindView
    RadioGroup rgDataTime;
    @BindView
    RadioButton tvMonthStatistics;
    @BindView
    RadioButton tvDayStatistics;
    @BindView
    TextView tvEndTime;
    @BindView
    TextView tvStartTime;
    @BindView
    RadioButton tvDayFull;
    @BindView
    TextView mTv_title;
    @BindView
    TextView mTv_recoveries;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    MyScrollview svSaveLayout;// 截屏控件

    /**
     * Read once when the activity object is created, so the month buttons work from this instant
     * and not from the click time; a screen left open past the end of a month still uses the
     * earlier month.
     */
    Long nowMillis = ClockTimer.getInstance().getTime();
    private String questionnaireId;

    /**
     * A value of 0 in both startTime and endTime stands for "all data": compute sends the time
     * parameters only when both bounds are non-zero.
     */
    private Long startTime = nowMillis;
    private Long endTime = nowMillis;
    /**
     * Created once in initRecyclerView and refilled in place with clear/addAll, so item clicks
     * index the same list the current adapter shows.
     */
    private List<StatisticsList> statisticsList;
    private StatisticsAdapter adapter;
    private String target;
    /**
     * Last successful response, null until the first load succeeds; openEditPage returns early on
     * null and the share branch stops on null, since both need its title.
     */
    private QuestionnaireStatistics statistics;
    Task<QuestionnaireStatistics> statisticsTask;
    Task<BaseResponse> deleteTask;
    /**
     * Keeps the last captured screenshot; if svSaveLayout is null, the previous capture is saved
     * again.
     */
    private Bitmap shareBitmap;
    private ShareDialog shareDialog;
    private ConfirmDialog2 confirmDialog;

    @Override
    protected void initView() {
        // Registration has to come before any START_AND_END_TIME event can arrive; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        readIntentExtras();
        initRecyclerView();

        //进入界面先查询一次全部数据
        applyDateRange(0L, 0L);

        bindClickListeners();

    }

    @Override
    protected void initData() {
        statisticsTask = new Task<QuestionnaireStatistics>() {

            @Override
            public QuestionnaireStatistics compute() {
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    return ModelUtils.buildModel(QuestionnaireStatistics.class);
                } else {
                    Map<String, Object> uriParams = new HashMap<>();
                    //问卷必选参数
                    uriParams.put("cid", questionnaireId);
                    //时间参数，不传表示为全部
                    if (!startTime.equals(0L) && !endTime.equals(0L)) {
                        uriParams.put("startTime", startTime);
                        uriParams.put("endTime", endTime);
                    }
                    Log.i("aaaaa", "开始时间: " + DateUtil2.formatDateOrZeros(startTime, DateUtil2.dottedMinutePattern) + "==结束时间：" + DateUtil2.formatDateOrZeros(endTime, DateUtil2.dottedMinutePattern));
                    //不需要传操作码
                    return (QuestionnaireStatistics) new SecureRequest(QuestionnaireStatistics.class).execute("http://api.example/api/questionnaire/statistics", uriParams, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(QuestionnaireStatistics result) {
                dismissLoadingSafe();
                // On failure only the server message is shown, and the previous views and list
                // stay as they were.
                if (result.isSuccess()) {
                    statistics = result;
                    // The institution profile is a JSON string kept in UserPrefs under
                    // "informationBean"; its icon and name fill the header, with R.mipmap.ic_icon
                    // shown while the logo loads.
                    String informationBean = UserPrefs.getString("informationBean");
                    InstitutionInformationBean institutionInformationBean = new Gson().fromJson(informationBean, InstitutionInformationBean.class);
                    //设置机构LOGO
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.mipmap.ic_icon);
                    Glide.with(QuestionnaireStatisticsActivity.this).load(institutionInformationBean.getIcon()).apply(requestOptions).into(ivAvatar);
                    //机构名字
                    tvName.setText(institutionInformationBean.getName());
                    //创建时间和浏览量
                    String time = "";
                    // If createDate cannot be parsed, time stays empty and the label starts
                    // directly with "发布".
                    try {
                        time = DateUtil2.reformatDate(result.getCreateDate(), DateUtil2.isoDatePattern);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // With scanCount 12 the label reads "<date>发布      12浏览"; with recoveries 5
                    // the next lines give "共5份".
                    tvTime.setText(time + "发布      " + result.getScanCount() + "浏览");
                    //问卷目标
                    tvTarget.setText(result.getTarget());
                    mTv_title.setText(result.getTitle());
                    mTv_recoveries.setText("共" + result.getRecoveries() + "份");
                    for (int i=0;i<result.getList().size();i++){
                    switch (result.getList().get(i).getType()) {
                        case "SINGLE":
                            result.getList().get(i).setType("SINGLE");
                            break;
                        case "MULTIPLE":
                            result.getList().get(i).setType("MULTIPLE");
                            break;
                        case "BLANK":
                            result.getList().get(i).setType("BLANK");
                            break;
                        }

                    }
                    // Clearing and re-adding keeps the list reference that item clicks read, while
                    // setupAdapter builds a new adapter over it on every successful load.
                    statisticsList.clear();
                    statisticsList.addAll(result.getList());
                    setupAdapter();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
        // Sends function code "021" with the questionnaire id. On success it posts
        // REFRESH_QUERY_QUESTIONNAIRE_LIST so a listening list screen can reload, then closes this
        // screen because its questionnaire is gone.
        deleteTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                } else {
                    Map<String, Object> uriParams = new HashMap<>();
                    uriParams.put("appFunctionCode", "021");
                    uriParams.put("cid", questionnaireId);
                    return (BaseResponse) new SecureRequest(BaseResponse.class).execute("http://api.example/api/questionnaire/del", uriParams, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    //刷新问卷列表
                    EventBus.getDefault().post(new Object(), "REFRESH_QUERY_QUESTIONNAIRE_LIST");
                    finish();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @OnClick
    void btnModify() {
        // Uses the same "021" permission code the delete request sends; users without it get only
        // an information dialog.
        if (PermissionUtils.isPermissionGranted("021")) {
            openEditPage();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    /**
     * 选择时间
     */
    @OnClick
    void clSelectTime() {
        Intent intent = new Intent(this, QueryByDateActivity.class);
        // The current bounds go to the picker as longs; the chosen range comes back as a
        // START_AND_END_TIME event, not as an activity result.
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // The toolbar menu shares to a WeChat session through the same permission, capture and
        // save path as tvSave.
        shareWithPermission(QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION);
    }

    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        rgDataTime.check(0);
        // The picked range replaces the current one and reloads the data at once.
        applyDateRange(dateRange.getStartTime(), dateRange.getEndTime());
    }


    @OnClick
    void tvSave() {
        shareWithPermission(QrCodeShareDialog.ShareTarget.SAVE_IMAGE);
    }

    /**
     * 读取Intent额外数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        questionnaireId = intent.getStringExtra("cid");
        target = intent.getStringExtra("target");
    }

    /**
     * The fields must be set before the task runs, because compute reads startTime and endTime
     * when it builds the request; the labels are refreshed first so they match the pending query.
     */
    private void applyDateRange(Long start, Long end) {
        startTime = start;
        endTime = end;
        updateTimeViews();
        showLoadingMessage("");
        executeTasks(statisticsTask);
    }

    private void updateTimeViews() {
        // Both labels use datePattern through formatDateOrZeros, which also receives the 0 bounds
        // of the full range.
        String startText = DateUtil2.formatDateOrZeros(startTime, DateUtil2.datePattern);
        tvStartTime.setText(startText);
        String endText = DateUtil2.formatDateOrZeros(endTime, DateUtil2.datePattern);
        tvEndTime.setText(endText);
    }

    private void initRecyclerView() {
        statisticsList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        HashMap<String, Integer> offsetMap = new HashMap<>();
        // Adds 25dp of space below each item through SpaceItemDecoration, under the
        // "bottom_decoration" key.
        offsetMap.put("bottom_decoration", (int) DisplayUtils.dpToPx(this, 25.0F));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(offsetMap));
    }

    private void setupAdapter() {
        adapter = new StatisticsAdapter(statisticsList,this);
        mRecyclerView.setAdapter(adapter);
        // Tapping an item opens AnswerListActivity with that item's question text as "title" and
        // its own cid, so the answers shown belong to that question.
        adapter.setOnItemClickListener((itemAdapter, view, position) -> startActivity(new Intent(QuestionnaireStatisticsActivity.this,AnswerListActivity.class)
                .putExtra("title",statisticsList.get(position).getQuestion())
                .putExtra("cid",statisticsList.get(position).getCid())));
    }

    private void showDeleteDialog() {
        // Any dialog still showing is dismissed before the field is replaced, so only one delete
        // dialog is held at a time.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(this, "您确定要删除该问卷？");
        confirmDialog.initView();
        confirmDialog.setCancelText("我再想想");
        confirmDialog.setConfirmText("确定");
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                showLoadingMessage("");
                executeTasks(deleteTask);

                new EscortSession("r7scx8").initTask();
            }
        });


    }

    private void bindClickListeners() {
        tvDayFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full range resets both bounds to 0, which makes compute leave out the time
                // parameters.
                applyDateRange(0L, 0L);
            }
        });

        tvMonthStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This month runs from the start of nowMillis's month up to nowMillis itself; if
                // nowMillis falls in mid-March, the range is March 1 up to that moment.
                long startMonth = DateUtil2.getMonthStart(nowMillis);
                long endMonth = nowMillis;
                applyDateRange(startMonth, endMonth);
            }
        });

        tvDayStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Last month steps back one month from nowMillis and takes that whole month; from
                // mid-March this gives the start to the end of February.
                long lastMonth = DateUtil2.addMonthsMillis(-1, nowMillis);
                long startMonth = DateUtil2.getMonthStart(lastMonth);
                long endMonth = DateUtil2.getMonthEnd(lastMonth);
                applyDateRange(startMonth, endMonth);
            }
        });
    }

    private void openEditPage() {
        if (statistics == null) {
            return;
        }
        Intent intent = new Intent(this, EditQuestionnaireActivity.class);
        // The editor gets the loaded title, the "target" extra from the launching Intent, the same
        // cid and pageType 1.
        intent.putExtra("questionnaire", statistics.getTitle());
        intent.putExtra("purpose", target);
        intent.putExtra("cid", questionnaireId);
        intent.putExtra("pageType", 1);
        startActivity(intent);

    }

    /**
     * 处理分享或保存操作
     */
    private void shareWithPermission(QrCodeShareDialog.ShareTarget target) {
        // Requests the storage permission group. If it is granted, the screenshot is saved; if it
        // is denied, a dialog offers to open the system permission page.
        AndPermission.with(this).runtime()
                .permission(Group.STORAGE)
                .onGranted(permissions -> saveOrShareImage(target))
                .onDenied(permissions ->
                        ConfirmDialog.create(this, "申请权限", "需要储存权限才能使用!", "开启权限",
                                () -> PermissionPageManager
                                        .getInstance(this)
                                        .openPermissionPage())
                                .show())
                .start();
    }

    private void saveOrShareImage(QrCodeShareDialog.ShareTarget target) {
        if (svSaveLayout != null) {
            // Captures the whole scroll view, including parts scrolled out of sight, so the saved
            // image holds the full report.
            shareBitmap = ViewCapture.captureScrollView(svSaveLayout);
        }
        if (shareBitmap != null) {
            String path = StorageUtils.PathHelper.getDirPath("appfiles/问卷详情报告");
            // Creates the target directory before writing; each image gets a random UUID name, so
            // earlier saves are never overwritten.
            StorageUtils.PathHelper.createDir(path);
            String imagePath = StorageUtils.PathHelper
                    .getDirPath("appfiles/问卷详情报告")
                    + UUID.randomUUID().toString() + ".jpg";
            boolean saved = BitmapSaver.saveBitmap(shareBitmap, this, imagePath, path);
            // Nothing is shown or shared when the save fails.
            if (saved) {
                switch (target) {
                    case SAVE_IMAGE:
                        showMessage("保存成功！");
                        new EscortSession("qsskvi").initTask();
                        break;
                    case WX_SCENE_SESSION:
                        if (statistics == null) {
                            break;
                        }
                        String informationBean = UserPrefs.getString("informationBean");
                        InstitutionInformationBean institutionInformationBean = new Gson().fromJson(informationBean, InstitutionInformationBean.class);
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        // The questionnaire id is wrapped in encoded quotes in the share link; for
                        // id abc the URL ends in /question/%22abc%22.
                        shareDialog = new ShareDialog(this, "https://share.example/page/to/all/appShare/question/%22" + questionnaireId + "%22", statistics.getTitle(), institutionInformationBean.getIcon(), institutionInformationBean.getName(),"");
                        shareDialog.createView();
                        break;
                }
            }
        }
    }
}
