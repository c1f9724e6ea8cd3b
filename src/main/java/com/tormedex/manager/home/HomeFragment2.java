/*
 * Drives a manager's home screen: it shows the count of unhandled complaints, a banner when groups
 * have expired or are about to expire, and a banner for the company rate record, then opens
 * feature pages from tile clicks. The complaint count comes from a reusable background Task, the
 * rate record from a CompanyRatePresenter owned by this fragment, and the groups from the shared
 * EnterpriseWeChatPresenter singleton, which calls back into the view methods here. EventBus tags
 * keep the count and avatar current and trigger reloads. initData queues unDealCountTask and reads
 * the edition flag that openCategoryPage relies on, so the task built in initViews must exist
 * before initData or a refresh runs.
 */
package com.tormedex.manager.home;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCRelativeLayout;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.AdSettingActivity;
import com.tormedex.manager.activitys.Attendance.AttendanceManagementActivity;
import com.tormedex.manager.activitys.Attendance.ClockAndOutActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.DataAuthorization.DataAuthorizationActivity;
import com.tormedex.manager.activitys.EnterpriseWeChat.EnterpriseWeChatActivity;
import com.tormedex.manager.activitys.SmallProgram.CustomAppletActivity;
import com.tormedex.manager.activitys.displayScreen.DisplayScreenActivity;
import com.tormedex.manager.activitys.form.DepartmentManageActivity;
import com.tormedex.manager.activitys.gift.NurseGiftActivity;
import com.tormedex.manager.activitys.housePatrol.RoomPatrolRecordActivity;
import com.tormedex.manager.activitys.instantService.IdentityVerificationActivity;
import com.tormedex.manager.activitys.instantService.InstantServiceActivity;
import com.tormedex.manager.activitys.material.MaterialCenterActivity;
import com.tormedex.manager.activitys.order.CareTasksActivity;
import com.tormedex.manager.activitys.order.PerformMonitoringActivity;
import com.tormedex.manager.activitys.packageManagement.PackageManagementActivity;
import com.tormedex.manager.activitys.packageManagement.ShelfPackageActivity;
import com.tormedex.manager.activitys.permission.CompanyInformationActivity;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.activitys.quality.ComplaintsActivity;
import com.tormedex.manager.activitys.quality.DailyRecordsActivity;
import com.tormedex.manager.activitys.quality.EvaluatesActivity;
import com.tormedex.manager.activitys.questionnaire.MyQuestionnaireActivity;
import com.tormedex.manager.activitys.reduceRates.ReduceRateActivity;
import com.tormedex.manager.activitys.studyPlan.StudyPlanActivity;
import com.tormedex.manager.activitys.valueAddedService.ValueAddedServiceActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.CompanyRateActions;
import com.tormedex.manager.contract.EnterpriseWeChatActions;
import com.tormedex.manager.contract.EnterpriseWeChatView;
import com.tormedex.manager.contract.ReduceRateView;
import com.tormedex.manager.model.EnterpriseWeChat.EnterpriseWeChatList;
import com.tormedex.manager.model.User;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.model.reduceRates.CompanyRateBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.CompanyRatePresenter;
import com.tormedex.manager.presenter.EnterpriseWeChatPresenter;
import com.tormedex.manager.res.UnDealNumRes;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ActionMenuDialog;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.NurResManager;
import com.tormedex.manager.view.dialog.ItemSelectDialog;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as pull-to-refresh listener, ItemSelectDialog callback and view for both presenters, so the
 * presenters deliver their results by calling the interface methods below on this instance.
 */
@ContentLayout(R.layout.fragment_home_v3)
public class HomeFragment2 extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, ItemSelectDialog.Callback, EnterpriseWeChatView, ReduceRateView {

    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    CircleImageView iv_avatar;

    @BindView
    RelativeLayout mComplaintBt;
    @BindView
    RelativeLayout mDairyBt;
    @BindView
    RelativeLayout mEvaluateBt;
    /**
     * mUnDealNum is the complaint badge, visible only while unDealCount is above zero.
     */
    @BindView
    AutofitTextView mUnDealNum, mTaskNum;
    @BindView
    RelativeLayout rlFree;
    @BindView
    RelativeLayout rl_nursing_log;
    @BindView
    RelativeLayout rl_sign_log;

    @BindView
    TextView tvStudyPlan;
    @BindView
    TextView tvQuestionnaire;
    @BindView
    LinearLayout studyPlanUltimate;
    @BindView
    LinearLayout questionnaireUltimate;
    @BindView
    LinearLayout programMonitoringUltimate;
    @BindView
    LinearLayout careTasksUltimate;

    /*过期的布局*/
    @BindView
    RelativeLayout rlExpiration;
    /**
     * Label inside rlExpiration; showEnterpriseWeChatList sets it to "已到期" (expired) or "将到期" (due
     * soon).
     */
    @BindView
    TextView tvExpiration;

    /**
     * Banner for the rate record, made visible and coloured only by showLatestRecord.
     */
    @BindView
    RCRelativeLayout rlRatesExpiration;
    @BindView
    TextView tvRatesExpiration;


    /**
     * Cached "Ultimate" preference, written only in refreshFeatureVisibility; openCategoryPage
     * branches on it.
     */
    private boolean ultimateEdition;
    /**
     * The last mini-program dialog is kept so that a repeated tap can dismiss it before a new one
     * is built.
     */
    private ActionMenuDialog miniProgramDialog;

    private CompanyRatePresenter ratePresenter;

    /**
     * One Task instance is reused for the first load, for pull-to-refresh and for NEW_COMPLAINT
     * events.
     */
    Task<UnDealNumRes> unDealCountTask;
    /**
     * Starts from the server count; DEAL_COMPLAINT events lower it locally so the badge updates
     * without another request.
     */
    int unDealCount;

    @Override
    protected void initViews() {
        unDealCountTask = new Task<UnDealNumRes>() {
            @Override
            public UnDealNumRes compute() {
                // Runs the request with no parameters and the stored DES token, and casts the
                // untyped result to UnDealNumRes.
                return (UnDealNumRes) new SecureRequest(UnDealNumRes.class).execute(
                        ApiUrls.unHandleComplainCount,
                        null,
                        UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(UnDealNumRes result) {
                // The loading dialog from initData and the refresh spinner are both cleared even
                // when the request fails; only a successful result changes the count, so a server
                // count of 3 shows the badge and 0 hides it.
                hideLoadingDialog();
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    unDealCount = result.getUnDealNumber();//未处理的投诉
                    refreshUnDealBadge();
                }
            }
        };

        // Rates load as soon as the presenter is built; answers arrive through showLatestRecord,
        // showRateItems and the other ReduceRateView callbacks.
        ratePresenter = new CompanyRatePresenter(getActivity());
        ratePresenter.setView(this);
        ratePresenter.loadRates();
    }

    @Override
    protected void initData() {
        // Registration lets the @Subscriber methods receive tagged events; unregistration happens
        // in both onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        mRefreshLayout.setColorSchemeResources(2131100372, R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        // This dialog is closed in deliverResult of unDealCountTask, not by the other loads
        // started below.
        showLoadingDialog();
        addRequests(unDealCountTask);

        loadUserInfo();
        refreshFeatureVisibility();
        // Calls initTask on a new EscortSession built from a fixed key string; many click handlers
        // below do the same with their own key after opening a page.
        new EscortSession("vldvxm").initTask();

        // The view is added before loading so that the group list reaches
        // showEnterpriseWeChatList; it is removed in onDestroyView and before opening
        // EnterpriseWeChatActivity.
        EnterpriseWeChatPresenter.getInstance().addView(this);
        EnterpriseWeChatPresenter.getInstance().loadGroups("fragment");

    }

    /**
     * Parses the user JSON stored under "userToStr" and feeds it to the same method that
     * SET_AVATAR_RETURN_DATA events call, so startup and later avatar changes share one path.
     */
    private void loadUserInfo() {
        String userStr = UserPrefs.getString("userToStr");
        User user = new Gson().fromJson(userStr, User.class);
        set_avatar_return_data(user);
    }

    /**
     * Both preferences default to false when absent; the edition flag toggles the study-plan and
     * questionnaire views through UiUtils, and rlFree is shown only when the free real-name check
     * flag is true.
     */
    private void refreshFeatureVisibility() {
        ultimateEdition = UserPrefs.getBoolean2("Ultimate", false);
        UiUtils.updateViewState(ultimateEdition, tvStudyPlan, studyPlanUltimate);
        UiUtils.updateViewState(ultimateEdition, tvQuestionnaire, questionnaireUltimate);
        boolean realNameIdNumberCheckFree = UserPrefs.getBoolean2("realNameIdNumberCheckFree", false);
        int visible = realNameIdNumberCheckFree ? View.VISIBLE : View.GONE;
        rlFree.setVisibility(visible);
    }

    /**
     * Any dialog still showing is dismissed first, because the field is about to be overwritten
     * and the old dialog could not be closed afterwards.
     */
    private void showMiniProgramCode(int type) {
        if (null != miniProgramDialog && miniProgramDialog.isShowing()) {
            miniProgramDialog.dismiss();
        }
        miniProgramDialog = new ActionMenuDialog(getContext(), type);
        miniProgramDialog.buildView();
        new EscortSession("evvi9j").initTask();
    }

    private void refreshUnDealBadge() {
        if (unDealCount > 0) {
            mUnDealNum.setVisibility(View.VISIBLE);
        } else {
            mUnDealNum.setVisibility(View.GONE);
        }
    }

    /**
     * The guard keeps the count from going negative: with a count of 1 an event takes it to 0 and
     * hides the badge, and a further event leaves it at 0.
     */
    @Subscriber(tag = "DEAL_COMPLAINT")
    void DealCompliant(String temp) {
        if (unDealCount > 0)
            unDealCount--;
        refreshUnDealBadge();
    }

    /**
     * Instead of adding one locally, this refetches the exact count from the server.
     */
    @Subscriber(tag = "NEW_COMPLAINT")
    void NewCompliant(Object temp) {
        addRequests(unDealCountTask);
    }

    /**
     * The list is first handed to EnterpriseWeChatActions, then scanned for any expired and any
     * due-soon group; expired wins, so one expired group plus one due group gives the red expired
     * banner, and an empty list hides the banner.
     */
    @Override
    public void showEnterpriseWeChatList(List<EnterpriseWeChatList> datas) {
        EnterpriseWeChatActions.showEnterpriseWeChatItems(this, datas);
        boolean isExpiration = false;
        boolean isDueExpiration = false;
        for (EnterpriseWeChatList group : datas) {
            if (group.isExpiration()) {
                isExpiration = true;
            }
            if (group.isDueExpiration()) {
                isDueExpiration = true;
            }
        }

        if (isExpiration) { //过期提醒
            tvExpiration.setText("已到期");
            rlExpiration.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.realRed));
            rlExpiration.setVisibility(View.VISIBLE);
        } else if (isDueExpiration) { //即将到期提醒
            tvExpiration.setText("将到期");
            rlExpiration.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.main_yellow));
            rlExpiration.setVisibility(View.VISIBLE);
        } else {
            rlExpiration.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through the callback passed to ItemSelectDialog.create in openCategoryPage; opens
     * ProjectServerActivity tagged "购买旗舰版" (buy flagship edition).
     */
    @Override
    public void onConfirm() {
        Intent intent = new Intent(getContext(), ProjectServerActivity.class);
        intent.putExtra("typeTags", "购买旗舰版");
        startActivity(intent);
    }

    //提交成功 重新刷新获取数据
    @Subscriber(tag = "COMMIT_SUCCESS")
    void commit_success(Object temp) {
        // Reloads both the complaint count and the rate record.
        onRefresh();
    }

    /**
     * Once set by an EXPIRED_EXPIRING event this stays true, so every later onResume re-registers
     * with the group presenter and reloads the groups.
     */
    private boolean expiringFlag = false;

    @Subscriber(tag = "EXPIRED_EXPIRING")
    void expired_expiring(Object temp) {
        expiringFlag = true;
    }

    @OnClick
    void iv_avatar() {
        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.mMain_dl);
        RelativeLayout rlLeftLayout = (RelativeLayout) getActivity().findViewById(R.id.mMain_rl_left);
        // Relies on the host activity's layout containing mMain_dl and mMain_rl_left. This
        // fragment's own views are not used.
        drawer.openDrawer(rlLeftLayout);
        NurResManager.getInstance().startLoading();
    }

    //状况管理
    @OnClick
    void ll_program_monitoring() {
        // The three drawable ids become the items of ItemSelectDialog when the flagship edition is
        // off; with it on, only the title is used.
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.new_state_status);
        data.add(R.drawable.new_state_monitoring);
        data.add(R.drawable.new_state_daily_records);
        openCategoryPage("方案监控", data);
    }

    //投诉
    @OnClick
    void mComplaintBt() {
        // Each plain tile handler starts its page from the host activity and, where present, then
        // runs its EscortSession task.
        startActivity(new Intent(getActivity(), ComplaintsActivity.class));
        new EscortSession("mzw8f7").initTask();
    }

    //日记
    @OnClick
    void mDairyBt() {
        startActivity(new Intent(getActivity(), DailyRecordsActivity.class));
    }

    //评价
    @OnClick
    void mEvaluateBt() {
        startActivity(new Intent(getActivity(), EvaluatesActivity.class));
        new EscortSession("86m10x").initTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Detaches this fragment from the EventBus and from both presenters it registered with in
     * initData and initViews.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EnterpriseWeChatPresenter.getInstance().removeView(this);
        ratePresenter.clearView(this);
    }

    //刷新
    @Override
    public void onRefresh() {
        addRequests(unDealCountTask);
        ratePresenter.loadRates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the flag the group list is loaded once, in initData, and not reloaded here.
        if (expiringFlag) {
            EnterpriseWeChatPresenter.getInstance().addView(this);
            EnterpriseWeChatPresenter.getInstance().loadGroups("fragment");
        }
    }

    @OnClick
    void rlCustomApplet() {
        startActivity(new Intent(getActivity(), CustomAppletActivity.class));
    }

    //打卡
    @OnClick
    void rlClockCard() {
        // The pageTag extra tells ClockAndOutActivity which screen opened it.
        startActivity(new Intent(getActivity(), ClockAndOutActivity.class).putExtra("pageTag", "AdminMainActivity"));
        new EscortSession("95ak6g").initTask();
    }

    //排班管理
    @OnClick
    void rlAttendanceManagement() {
        startActivity(new Intent(getActivity(), AttendanceManagementActivity.class));
        new EscortSession("1fzak2").initTask();
    }

    //部门管理
    @OnClick
    void rlDepartmentManagement() {
        startActivity(new Intent(getActivity(), DepartmentManageActivity.class));
        new EscortSession("51ik27").initTask();
    }

    @OnClick
    void rlIdentifiaction() {
        startActivity(new Intent(getActivity(), IdentityVerificationActivity.class));
        new EscortSession("0hi835").initTask();
    }

    //增值服务
    @OnClick
    void rlValueAddedServices() {
        startActivity(new Intent(getActivity(), ValueAddedServiceActivity.class));
        new EscortSession("lcterd").initTask();
    }

    //营销素材
    @OnClick
    void rlMaterial() {
        startActivity(new Intent(getActivity(), MaterialCenterActivity.class));
        new EscortSession("s7fzwc").initTask();
    }

    //上架套餐
    @OnClick
    void rlShelfPackage() {
        startActivity(new Intent(getContext(), ShelfPackageActivity.class));
        new EscortSession("xc5vj9").initTask();
    }

    //套餐管理
    @OnClick
    void rl_package_management() {
        startActivity(new Intent(getContext(), PackageManagementActivity.class));
        new EscortSession("6iqbrf").initTask();
    }

    //企业小程序码
    @OnClick
    void rlMiniProgramCode() {
        // Type 4 is passed straight to ActionMenuDialog.
        showMiniProgramCode(4);
    }


    //公司信息
    @OnClick
    void rlCompanyInformation() {
        // The bean is read from JSON stored under "informationBean"; when nothing is stored Gson
        // yields null and the tap does nothing.
        String informationBean = UserPrefs.getString("informationBean");
        InstitutionInformationBean institutionInformationBean = new Gson().fromJson(informationBean, InstitutionInformationBean.class);
        if (null != institutionInformationBean) {
            startActivity(new Intent(getActivity(), CompanyInformationActivity.class).putExtra("institutionInformationBean",
                    institutionInformationBean));
            new EscortSession("cgbi4l").initTask();
        }
    }

    //微信集团减免
    @OnClick
    void rlWeChatRates() {
        // Pages behind a permission code open only when PermissionUtils grants that code;
        // otherwise a dialog says there is no permission and to ask the company administrator,
        // with a single dismiss button.
        if (PermissionUtils.isPermissionGranted("034")) {
            startActivity(new Intent(getActivity(), ReduceRateActivity.class));
        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    //广告设置
    @OnClick
    void rlAdSettings() {
        if (PermissionUtils.isPermissionGranted("025")) {
            startActivity(new Intent(getActivity(), AdSettingActivity.class));
            new EscortSession("l1rdiu").initTask();
        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    //数据看板
    @OnClick
    void rlDataScreen() {
        startActivity(new Intent(getActivity(), DisplayScreenActivity.class));
    }

    //学习计划
    @OnClick
    void rlStudyPlan() {
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.new_learning_plan);
        data.add(R.drawable.new_learn_start);
        data.add(R.drawable.new_learn_lessons);

        // One of the five entries is given as a raw resource id rather than an R.drawable
        // constant.
        data.add(2131231661);
        data.add(R.drawable.new_learn_categories);
        openCategoryPage("学习计划", data);
    }

    //问卷调查
    @OnClick
    void rlQuestionnaire() {
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.new_questionnaire);
        data.add(R.drawable.new_questionnaire_revisit);
        data.add(R.drawable.new_questionnaire2);
        data.add(R.drawable.new_questionnaire3);
        openCategoryPage("问卷调查", data);
    }

    //照护任务
    @OnClick
    void rl_care_tasks() {
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.new_new_nursing_records);
        data.add(R.drawable.new_new_nursing_quality);
        openCategoryPage("照护任务", data);
    }

    //即时上门
    @OnClick
    void rlShortTimeService() {
        startActivity(new Intent(getActivity(), InstantServiceActivity.class));
        new EscortSession("gs0ncv").initTask();
    }

    //数据授权
    @OnClick
    void rlDataAuthorization() {
        if (PermissionUtils.isPermissionGranted("038")) {
            startActivity(new Intent(getActivity(), DataAuthorizationActivity.class));
        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    //礼品
    @OnClick
    void rlGift() {
        if (PermissionUtils.isPermissionGranted("037")) {
            startActivity(new Intent(getActivity(), NurseGiftActivity.class));
        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    //企业微信
    @OnClick
    void rlEnterpriseWeChat() {
        // The fragment detaches from the shared presenter before opening the page; it is added
        // back only by onResume when expiringFlag is set.
        EnterpriseWeChatPresenter.getInstance().removeView(this);
        startActivity(new Intent(getActivity(), EnterpriseWeChatActivity.class));
    }

    @OnClick
    void room_patrol_record() {
        startActivity(new Intent(getActivity(), RoomPatrolRecordActivity.class));
        new EscortSession("5qx4hf").initTask();
    }

    //头像回显
    @Subscriber(tag = "SET_AVATAR_RETURN_DATA")
    void set_avatar_return_data(User user) {
        // Glide.with(this) ties the image load to the fragment lifecycle; the placeholder shows
        // until the cover image arrives.
        RequestOptions options = new RequestOptions();
        options.placeholder(2131624041);
        Glide.with(this).load(user.getCover()).apply(options).into(iv_avatar);
    }

    /**
     * 旗舰版直接打开对应页面，否则弹出选择对话框
     */
    public void openCategoryPage(String title, List<Integer> data) {
        if (ultimateEdition) {
            switch (title) {
                case "学习计划":
                    startActivity(new Intent(getActivity(), StudyPlanActivity.class));
                    new EscortSession("6o42ub").initTask();
                    break;
                case "照护任务":
                    startActivity(new Intent(getActivity(), CareTasksActivity.class));
                    break;
                case "方案监控":
                    startActivity(new Intent(getActivity(), PerformMonitoringActivity.class));
                    break;
                case "问卷调查":
                    startActivity(new Intent(getContext(), MyQuestionnaireActivity.class));
                    new EscortSession("mrkzx9").initTask();
                    break;
                default:
                    break;
            }
        } else {
            ItemSelectDialog.create(getActivity(), data, this);
        }
    }

    @Override
    public void showLatestRecord(CompanyRateBean record) {
        // The record is saved first; the banner is touched only when the state is 2.
        CompanyRateActions.saveRate(this, record);
        int state = record.getState();
        // The due check runs before the overdue check, so a record that is both due and past its
        // deadline ends with the red "已到期" (expired) banner, the later write replacing the yellow
        // one.
        if (state == 2) {
            if (record.isDue()) { //将到期
                rlRatesExpiration.setVisibility(View.VISIBLE);
                rlRatesExpiration.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.main_yellow));
                tvRatesExpiration.setText("将到期");
            }
            // Time comes from ClockTimer rather than the device clock; overdue means now is after
            // the deadline, both converted to Date.
            long nowTime = ClockTimer.getInstance().getTime();
            long deadlineTime = record.getDeadlineTime();
            boolean isOverdue = DateUtil2.isAfter(new Date(nowTime), new Date(deadlineTime));
            if (isOverdue) { //已到期
                rlRatesExpiration.setVisibility(View.VISIBLE);
                rlRatesExpiration.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.realRed));
                tvRatesExpiration.setText("已到期");
            }
        }

    }

    /**
     * From here the presenter callbacks each forward to CompanyRateActions,
     * EnterpriseWeChatActions or BaseViewHelper, passing this fragment.
     */
    @Override
    public void onApplySubmitted() {
        CompanyRateActions.loadRates(this);
    }

    @Override
    public void onWeChatGroupSaved() {
        EnterpriseWeChatActions.loadEnterpriseWeChat(this);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showRateDetail(CompanyRateBean rate) {
        CompanyRateActions.saveRate(this, rate);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void onWeChatGroupDeleted() {
        EnterpriseWeChatActions.clearEnterpriseWeChat(this);
    }

    @Override
    public void onVerifyCodeSent() {
        CompanyRateActions.clearRates(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showRateItems(List<CompanyRateBean> datas) {
        CompanyRateActions.showRateList(this, datas);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @OnClick
    void rl_nursing_log() {}

    @OnClick
    void rl_sign_log() {}

    @Override
    public void onCacheCleared() {
        // After the cache is cleared the rate data is refreshed through CompanyRateActions.
        CompanyRateActions.refreshRates(this);
    }
}
