/*
 * Runs the admin home screen. initData registers for bus events and queues the main-info and
 * waiting-count tasks. Unless a stored expiry timestamp falls on today, it also queues the
 * service-package task, then asks a WaitOrderPresenter for the pending count. Task results set the
 * refund and arrears badges and the pending-order background and colours. They can also open a
 * dialog listing packages whose deadline is within five days. Pull-to-refresh and several bus tags
 * re-run these loads, and click handlers open feature screens, some gated by permission codes and
 * followed by an EscortSession task.
 */
package com.tormedex.manager.home;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCRelativeLayout;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.Attendance.ClockAndOutActivity;
import com.tormedex.manager.activitys.ScanActivity;
import com.tormedex.manager.activitys.accounts.CertificationActivity;
import com.tormedex.manager.activitys.accounts.SystemMessageActivity;
import com.tormedex.manager.activitys.contracts.ContractFileActivity;
import com.tormedex.manager.activitys.instantService.IdentityVerificationActivity;
import com.tormedex.manager.activitys.instantService.RealTimeOrderActivity;
import com.tormedex.manager.activitys.insuranceServices.InsuranceServiceActivity;
import com.tormedex.manager.activitys.order.AllEndActivity;
import com.tormedex.manager.activitys.order.ServiceOrderActivity;
import com.tormedex.manager.activitys.order.SingleArrearsActivity;
import com.tormedex.manager.activitys.order.TypOrderActivity;
import com.tormedex.manager.activitys.order.WaitOrdersActivity;
import com.tormedex.manager.activitys.order.refundNote.RefundNoteActivity;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.SelectionView;
import com.tormedex.manager.model.User;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.model.projectServer.ProjectServerList;
import com.tormedex.manager.model.projectServer.ProjectServerListBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.WaitOrderPresenter;
import com.tormedex.manager.res.MainInfoRes;
import com.tormedex.manager.res.WaitOrderNumRes;
import com.tormedex.manager.utils.DateRange;
import com.tormedex.manager.utils.DataCenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.NurResManager;
import com.tormedex.manager.view.BindWeixinChecker;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog.ItemSelectDialog;
import com.tormedex.manager.view.membership.ProjectServerDialog;

import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * - 后管版首页
 */
@ContentLayout(R.layout.fragment_admin_main)
public class AdminMainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ItemSelectDialog.Callback, SelectionView {

    /**
     * Arrears badge: status 1 shows it, status 0 hides it, and opening the arrears list hides it
     * locally until the next main-info result.
     */
    @BindView
    ImageView mOwn_tv_sign;

    /**
     * Refund badge, driven the same way by the refund status from the main-info response.
     */
    @BindView
    ImageView mRefund_tv_sign;

    @BindView
    SwipeRefreshLayout mRefreshLayout;

    @BindView
    ImageView ivOrderBg;

    @BindView
    TextView tvDan;

    /**
     * Shows the raw count string from waitOrderCallback, and its colour together with tvDan
     * switches on whether that count is positive.
     */
    @BindView
    TextView mWaitingNum;

    /**
     * tvNum and rlNum are fed by the presenter through onWaitOrderNum, not by waitOrderCallback.
     */
    @BindView
    TextView tvNum;
    @BindView
    RCRelativeLayout rlNum;

    /**
     * Visibility is decided by showFestivalBanner each time it runs.
     */
    @BindView
    ImageView ivFestival;

    @BindView
    CircleImageView iv_avatar;

    @BindView
    RelativeLayout rl1;
    @BindView
    TextView tvNurseReconciliation;
    @BindView
    TextView tvDepartmentManagement;

    /**
     * The three tasks are created in initViews and stay null until then, so initData, onRefresh
     * and the bus handlers that queue them need initViews to have run first.
     */
    Task<MainInfoRes> mainInfoCallback;
    Task<WaitOrderNumRes> waitOrderCallback;
    Task<ProjectServerListBean> projectServerCallback;
    /**
     * Created in initData and detached in onDestroy; the refresh handlers call it directly.
     */
    private WaitOrderPresenter waitOrderPresenter;

    /**
     * Kept so that a later package result can dismiss the dialog still showing before building a
     * new one.
     */
    private ProjectServerDialog deadlineDialog;

    /**
     * Parsed from each successful waiting-count response; it selects between the empty and
     * non-empty background and colours.
     */
    private int waitOrderCount = 0;

    /**
     * Held so that repeated calls replace the visible dialog instead of stacking a second one.
     */
    private ConfirmDialog2 confirmDialog;


    /**
     * Cleared and refilled from each successful package response, so it only holds the latest
     * list.
     */
    private List<ProjectServerList> projectServerList = new ArrayList<>();


    /**
     * 显示认证弹窗
     */
    private void showCertificationDialog() {
        // Dismissing any visible instance first keeps at most one certification dialog on screen.
        if (confirmDialog != null && confirmDialog.isShowing())
            confirmDialog.dismiss();
        confirmDialog = new ConfirmDialog2(getActivity(), "您公司尚未完成认证,无法接单！");
        confirmDialog.initView();
        confirmDialog.setConfirmText("前往认证");
        confirmDialog.setCancelText("取消");
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                // Re-reads and re-parses the stored institution JSON when the callback fires.
                // Passing the bean to putExtra requires InstitutionInformationBean to be
                // Serializable or Parcelable.
                String informationText = UserPrefs.getString("informationBean");
                Gson gson = new Gson();
                InstitutionInformationBean informationBean = gson.fromJson(informationText, InstitutionInformationBean.class);
                startActivity(new Intent(getContext(), CertificationActivity.class).putExtra("informationBean", informationBean));

            }
        });
    }

    /**
     * 显示节日Banner图
     */
    private void showFestivalBanner() {
        // Time comes from ClockTimer rather than the device clock. The GIF shows while that time
        // is not after the fixed cutoff instant and is hidden from then on.
        long now = ClockTimer.getInstance().getTime();
        boolean after = DateUtil2.isAfter(new Date(now), new Date(1699718399000L));
        if (!after) {
            ivFestival.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).asGif().load(R.drawable.ic_moon_festival).into(ivFestival);
        } else {
            ivFestival.setVisibility(View.GONE);
        }
    }

    /**
     * 更新首页机构信息
     *
     * @param res 机构信息类
     */
    private void updateMainInfo(MainInfoRes res) {
        updateRefundSign(res.getRefund());
        updateArrearsSign(res.getArrears());
    }

    /**
     * 更新欠款状态
     *
     * @param arrearsStatus 欠款状态
     */
    private void updateArrearsSign(int arrearsStatus) {
        // Only 0 and 1 are handled; any other status leaves the badge's visibility as it was.
        switch (arrearsStatus) {
            case 0:
                mOwn_tv_sign.setVisibility(View.GONE);
                break;
            case 1:
                mOwn_tv_sign.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 更新申退款状态
     *
     * @param refundStatus 申退款状态
     */
    private void updateRefundSign(int refundStatus) {
        // As with arrears, a status other than 0 or 1 leaves the refund badge unchanged.
        switch (refundStatus) {
            case 0:
                mRefund_tv_sign.setVisibility(View.GONE);
                break;
            case 1:
                mRefund_tv_sign.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*
     * 点击录入订单接口
     * */
    private void openTypeOrder() {
        // Entry is allowed only when the stored certification state equals 2; every other state
        // shows the certification dialog.
        String informationText = UserPrefs.getString("informationBean");
        //未认证时进入机构认证弹窗
        Gson gson = new Gson();
        InstitutionInformationBean informationBean = gson.fromJson(informationText, InstitutionInformationBean.class);
        if (informationBean.getCertificationState() != 2) {
            showCertificationDialog();
        } else {
            startActivity(new Intent(getActivity(), TypOrderActivity.class));

        }

    }

    //取消订单
    @Subscriber(tag = "CANCEL_ORDER")
    void CancleOrder(Object strings) {
        // Re-queues only the waiting-count task; the presenter's count behind rlNum is not
        // reloaded here.
        addRequests(waitOrderCallback);
    }


    //新增任务
    @Subscriber(tag = "NEW_CUSTOM_ORDER")
    void NewOrder(Object new_custom_order) {
        addRequests(waitOrderCallback);
    }

    /**
     * 显示待接数量
     *
     * @param count 待接数量
     */
    @Override
    public void onWaitOrderNum(int count) {

        // Example: count 3 shows "待接3" and makes rlNum visible, while 0 or any negative value
        // hides it.
        tvNum.setText("待接" + count);
        rlNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);


    }


    @Subscriber(tag = "ADD_EDIT_ATTENDANCE")
    void addService(Object msg) {
        // An attendance add or edit triggers the same full reload as pull-to-refresh.
        onRefresh();
    }


    @Override
    public void onConfirm() {
        // Opens the service-project screen with a typeTags extra, unlike clProjectServer, which
        // opens it without extras.
        Intent intent = new Intent(getActivity(), ProjectServerActivity.class);
        intent.putExtra("typeTags", "购买旗舰版");
        startActivity(intent);
    }

    /*
     * 服务项目
     * */
    @OnClick
    void clProjectServer() {
        startActivity(new Intent(getActivity(), ProjectServerActivity.class));

    }

    @Override
    protected void initData() {
        // Registration happens before the requests are queued, so events posted while they load
        // already reach the subscribers below.
        EventBus.getDefault().register(this);
        onViewInit();
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        EventBus.getDefault().register(this);
        ivOrderBg.setImageResource(R.drawable.ic_order_bg2);
        // The count of 2 matches the two tasks queued on the next step, whose deliverResult
        // methods each call hideLoadingDialog.
        showLoadingRepeated(2);

        addRequests(mainInfoCallback, waitOrderCallback);

        // The default of 0 applies when nothing is stored. The package list is fetched, under its
        // own loading dialog, only when the stored expiry and the ClockTimer time fall on
        // different days.
        long expires = DataCenter.getLong("serviceExpiresLong", 0);
        long currentDate = ClockTimer.getInstance().getTime();
        if (!DateUtil2.isSameDay(expires, currentDate)) {
            showLoadingDialog();
            addRequests(projectServerCallback);

        }
        // This count is loaded separately from waitOrderCallback; it reaches onWaitOrderNum and
        // drives tvNum and rlNum.
        waitOrderPresenter = new WaitOrderPresenter();
        waitOrderPresenter.addView(this);
        waitOrderPresenter.loadWaitOrderNum(getContext());
        showFestivalBanner();
    }

    @Override
    protected void initViews() {
        //机构信息
        mainInfoCallback = new Task<MainInfoRes>() {
            @Override
            public MainInfoRes compute() {
                // When the base address string is blank, a locally built MainInfoRes is returned.
                // Otherwise a SecureRequest to ApiUrls.mainInfo is sent with the DES token.
                return StringUtils.isNullOrBlank("http://api.example") ? ModelUtils.buildModel(MainInfoRes.class) : new SecureRequest<>(MainInfoRes.class).execute(ApiUrls.mainInfo, null, UserPrefs.getDesToken());

            }

            @Override
            public void deliverResult(MainInfoRes mainInfoRes) {
                // Ends the pull-to-refresh spinner, because this result may be answering
                // onRefresh.
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
                if (mainInfoRes.isSuccess()) {
                    updateMainInfo(mainInfoRes);

                    //存储 userId
                    if (TextUtils.isEmpty(UserPrefs.getUserId()) && !TextUtils.isEmpty(mainInfoRes.getUserId())) {
                        UserPrefs.saveUserId(mainInfoRes.getUserId());
                    }

                }
                // Runs whether or not the response succeeded, so a failed request still releases
                // the loading state.
                hideLoadingDialog();

            }
        };

        //获取代接订单数
        waitOrderCallback = new Task<WaitOrderNumRes>() {
            @Override
            public WaitOrderNumRes compute() {
                return StringUtils.isNullOrBlank("http://api.example") ? ModelUtils.buildModel(WaitOrderNumRes.class) : new SecureRequest<>(WaitOrderNumRes.class).execute(ApiUrls.waitAcceptCount, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(WaitOrderNumRes waitOrderNumRes) {
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
                if (waitOrderNumRes.isSuccess()) {
                    // Example: "0" gives the ic_order_bg2 background with color_65 text. "4" loads
                    // ic_order_bg through Glide and uses color_F9, and the text shows the original
                    // string.
                    waitOrderCount = Integer.parseInt(waitOrderNumRes.getWaitOrderNum());
                    if (waitOrderCount <= 0) {
                        ivOrderBg.setImageResource(R.drawable.ic_order_bg2);
                        mWaitingNum.setTextColor(getResources().getColor(R.color.color_65));
                        tvDan.setTextColor(getResources().getColor(R.color.color_65));
                    } else {
                        Glide.with(getContext()).load(R.drawable.ic_order_bg).into(ivOrderBg);
                        mWaitingNum.setTextColor(getResources().getColor(R.color.color_F9));
                        tvDan.setTextColor(getResources().getColor(R.color.color_F9));
                    }
                    mWaitingNum.setText(waitOrderNumRes.getWaitOrderNum());
                }

                hideLoadingDialog();
            }
        };

        //服务套餐列表
        projectServerCallback = new Task<ProjectServerListBean>() {


            @Override
            public ProjectServerListBean compute() {

                // Same local-model-or-request choice as the other tasks, but the request targets a
                // literal endpoint instead of an ApiUrls constant.
                return StringUtils.isNullOrBlank("http://api.example") ? ModelUtils.buildModel(ProjectServerListBean.class) : new SecureRequest<>(ProjectServerListBean.class).execute("http://api.example/api/buz/get/service/hospital/list", null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ProjectServerListBean response) {

                // The loading dialog shown in initData is hidden before the success check, so
                // failures release it too.
                hideLoadingDialog();
                if (response.isSuccess()) {
                    projectServerList.clear();
                    if (!response.getList().isEmpty()) {
                        projectServerList.addAll(response.getList());
                        List<ProjectServerList> list = new ArrayList<>();
                        for (ProjectServerList service : projectServerList) {
                            // Keeps only packages whose deadline is within five days of the
                            // ClockTimer time. For example, three packages with one near expiry
                            // produce a dialog listing that one.
                            if (DateRange.isWithinFiveDays(service.getDeadline(), ClockTimer.getInstance().getTime())) {
                                list.add(service);
                            }

                        }
                        if (!list.isEmpty()) {
                            if (deadlineDialog != null && deadlineDialog.isShowing()) {
                                deadlineDialog.dismiss();
                            }
                            // requireNonNull makes a detached fragment fail here with a
                            // NullPointerException instead of handing a null context to the
                            // dialog.
                            deadlineDialog = new ProjectServerDialog(Objects.requireNonNull(getActivity()), list);
                            deadlineDialog.buildContent();
                        }
                    }
                } else {
                    // On failure the server message is shown and the previous list, which was not
                    // cleared, stays as it was.
                    showMessage(response.getMessage());
                }
            }
        };

        //检查绑定微信信息
        new BindWeixinChecker().checkBindWeixin(getContext());
    }


    //刷新待接单接口
    @Subscriber(tag = "INSTANT_ORDER_LIST_REFRESH")
    void instant_order_list_refresh(int[] msg) {
        // Refreshes only the presenter-driven count; mWaitingNum keeps its value until
        // waitOrderCallback runs again.
        waitOrderPresenter.loadWaitOrderNum(getContext());
    }

    /*录入订单*/
    @OnClick
    void ivInputOrder() {
        // Order entry needs both this permission and a certification state of 2 (checked in
        // openTypeOrder).
        if (PermissionUtils.isPermissionGranted("016")) {
            openTypeOrder();

        } else {
            // Same no-permission notice used by every permission-gated handler in this class.
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);

        }

    }

    /*消息页面*/
    @OnClick
    void ivOrderMsg() {
        startActivity(new Intent(getContext(), SystemMessageActivity.class));
    }

    /*扫一扫签到*/
    @OnClick
    void ivPunch() {
        startActivity(new Intent(getContext(), ScanActivity.class));
    }

    /*侧边栏头像*/
    @OnClick
    void iv_avatar() {
        // The drawer and its panel are looked up in the host activity by id, so this handler
        // relies on that activity's layout.
        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.mMain_dl);
        RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.mMain_rl_left);
        drawerLayout.openDrawer(relativeLayout);
        // Starts resource loading and an EscortSession task each time the drawer is opened.
        NurResManager.getInstance().startLoading();

        new EscortSession("p03xtm").initTask();

    }

    //已完结
    @OnClick
    void mOrder_btn_closed() {
        startActivity(new Intent(getActivity(), AllEndActivity.class));
        new EscortSession("wf0u0l").initTask();
    }

    //自有欠款订单
    @OnClick
    void mOrder_btn_own() {
        startActivity(new Intent(getActivity(), SingleArrearsActivity.class));
        // Clears the badge locally without a request; the next main-info result sets it again from
        // the server status.
        updateArrearsSign(0);

    }

    //申退款对账单
    @OnClick
    void mOrder_btn_refund() {
        startActivity(new Intent(getActivity(), RefundNoteActivity.class));
        new EscortSession("txu0p4").initTask();
    }

    //服务中
    @OnClick
    void mOrder_btn_service() {
        startActivity(new Intent(getActivity(), ServiceOrderActivity.class));
    }

    //待自主接单
    @OnClick
    void mWaitLay() {
        startActivity(new Intent(getActivity(), WaitOrdersActivity.class));
    }

    @Override
    public void onDestroy() {
        // Unregistering here as well as in onDestroyView covers a fragment that is destroyed
        // without its view being torn down first.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The null check covers destruction before initData created the presenter.
        if (waitOrderPresenter != null)
            waitOrderPresenter.removeView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus delivery once the views are gone, so subscribers never touch released views.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Reloads both home tasks but not the package list, which is fetched only from initData.
        addRequests(mainInfoCallback, waitOrderCallback);
        // Asks other subscribers to reload the permission list that the click handlers check.
        EventBus.getDefault().post(new Object(), "REFRESH_GET_PERMISSION_LIST");
        waitOrderPresenter.loadWaitOrderNum(getContext());
        showFestivalBanner();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    //接任务
    @Subscriber(tag = "TAKE_ORDER")
    void refreshWait(Object strings) {
        // Taking an order changes the waiting count, so only that task is re-queued.
        addRequests(waitOrderCallback);

    }

    /*打开考勤打卡*/
    @OnClick
    void rlClockCard() {
        // The pageTag extra tells the attendance screen where it was opened from.
        startActivity(new Intent(getActivity(), ClockAndOutActivity.class)
                .putExtra("pageTag", "AdminMainActivity"));
        new EscortSession("95ak6g").initTask();
    }

    //合同文件的click事件
    @OnClick
    void rlContractFiles() {
        // Contract files need this permission code; without it the standard notice is shown
        // instead.
        if (PermissionUtils.isPermissionGranted("033001")) {
            startActivity(new Intent(getActivity(), ContractFileActivity.class));

        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);

        }


    }

    //身份核验
    @OnClick
    void rlIdentifiaction() {
        startActivity(new Intent(getActivity(), IdentityVerificationActivity.class));
        new EscortSession("0hi835").initTask();
    }

    //实时订单
    @OnClick
    void rlInstantOrder() {
        // The EscortSession task runs only after the permission check passes and the screen has
        // been opened.
        if (PermissionUtils.isPermissionGranted("026001")) {
            startActivity(new Intent(getActivity(), RealTimeOrderActivity.class));
            new EscortSession("40jc5u").initTask();

        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);

        }


    }

    //保险服务
    @OnClick
    void rlInsuranceServices() {
        // Insurance services follow the same gate-then-launch-then-EscortSession order as instant
        // orders.
        if (PermissionUtils.isPermissionGranted("030")) {

            startActivity(new Intent(getActivity(), InsuranceServiceActivity.class));
            new EscortSession("khychi").initTask();

        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);

        }


    }

    /**
     * 设置头像返回更新接口
     *
     * @param msg 用户基本信息类
     */
    @Subscriber(tag = "SET_AVATAR_RETURN_DATA")
    void set_avatar_return_data(User msg) {
        RequestOptions options = new RequestOptions();
        // The placeholder is shown until the cover image from the User message has loaded.
        options.placeholder(R.drawable.ic_consult);
        Glide.with(this).load(msg.getCover()).apply(options).into(iv_avatar);
    }

    //录入订单成功回调
    @Subscriber(tag = "TYP_ORDER")
    void typeOrder(Object msg) {
        // A successful order entry reloads the home data the same way as pull-to-refresh.
        onRefresh();
    }

    private void onViewInit() {
    }

    @Override
    public void showLoading() {
        // The SelectionView callbacks are handled through BaseViewHelper: showLoading goes to
        // clearData, and showEmpty to loadData.
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Subscriber(tag = "FLAGSHIP_VERSION")
    void flagship_version(boolean b) {

    }

    @Override
    public void showError(String message) {
        // Error messages from the presenter are shown through the shared helper rather than a
        // dialog of this fragment.
        BaseViewHelper.showErrorMessage(this, message);
    }


}
