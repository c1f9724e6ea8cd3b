/*
 * Home screen of report entries: each click opens a report activity or a dialog, and many also
 * create an EscortSession with a fixed tag and call initTask. The "Ultimate" preference is read
 * once in initData. It sets three text/layout view-state pairs and decides openReport's path:
 * either a permission check before opening a report, or preview images with a purchase option
 * confirmed through onConfirm. The avatar is loaded from stored user JSON and replaced on
 * "SET_AVATAR_RETURN_DATA" events. A dot is shown or hidden by comparing against a fixed
 * timestamp.
 */
package com.tormedex.manager.home;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.ProfitStatementActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.instantService.StatisticalReportActivity;
import com.tormedex.manager.activitys.insuranceServices.InsuranceStatementActivity;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.activitys.report.CompanyStatementActivity;
import com.tormedex.manager.activitys.report.HospitalNursingRateActivity;
import com.tormedex.manager.activitys.report.HospitalReportActivity;
import com.tormedex.manager.activitys.surcharge.ChainReactionRateActivity;
import com.tormedex.manager.activitys.surcharge.SurchargeReportActivity;
import com.tormedex.manager.model.User;
import com.tormedex.manager.utils.SameDayChecker;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.NurResManager;
import com.tormedex.manager.view.dialog.ItemSelectDialog;
import com.tormedex.manager.view.ActionMenuDialog;
import com.tormedex.manager.view.ConfirmDialog3;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(R.layout.fragment_report_home)
public class ReportHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ItemSelectDialog.Callback {

    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    CircleImageView iv_avatar;
    @BindView
    View view_dian;
    @BindView
    TextView text1;
    @BindView
    TextView tvHospital;
    @BindView
    TextView tvIncome;
    @BindView
    LinearLayout llCompanyUltimate;
    @BindView
    LinearLayout llHospitalUltimate;
    @BindView
    LinearLayout llIncomeUltimate;

    private ActionMenuDialog actionMenuDialog;
    /**
     * Read once in initData and not on refresh, so a changed preference shows only after the view
     * is set up again.
     */
    private boolean isUltimate ;

    private void loadUserAvatar() {
        // Parsed user goes through the same handler that serves avatar events, so the first load
        // and later updates share one Glide path.
        String userToStr = UserPrefs.getString("userToStr");
        Gson gs = new Gson();
        User user = gs.fromJson(userToStr, User.class);
        set_avatar_return_data(user);
    }

    private void refreshNewBadge() {
        // The dot is hidden when SameDayChecker reports true for this fixed timestamp and shown
        // otherwise; onRefresh evaluates it again.
        long badgeEndTime = 1715875199000L;
        boolean haveRead = SameDayChecker.isSameDay(badgeEndTime);
        view_dian.setVisibility(haveRead ? View.GONE : View.VISIBLE);
    }

    private void showActionMenuDialog(int type) {
        // Closing the previous dialog first keeps at most one menu on screen.
        if (actionMenuDialog != null && actionMenuDialog.isShowing()) {
            actionMenuDialog.dismiss();
        }
        // The type picks the menu: 2 from rlUserReports, 3 from rlPersonnelStatement.
        actionMenuDialog = new ActionMenuDialog(getContext(), type);
        actionMenuDialog.buildView();
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(getContext(), ProjectServerActivity.class);
        intent.putExtra("typeTags", "购买旗舰版");
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Events arrive only between here and the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.blue_light);
        mRefreshLayout.setOnRefreshListener(this);
        loadUserAvatar();
        isUltimate = UserPrefs.getBoolean2("Ultimate",false);
        // Each call drives a text view and its layout from the same flag.
        UiUtils.updateViewState(isUltimate, text1, llCompanyUltimate);
        UiUtils.updateViewState(isUltimate, tvHospital, llHospitalUltimate);
        UiUtils.updateViewState(isUltimate, tvIncome, llIncomeUltimate);
        String eventTag = "ivlpej";
        EscortSession escortSessionInstance = new EscortSession(eventTag);
        escortSessionInstance.initTask();

        refreshNewBadge();
    }

    @Override
    protected void initViews() {
    }

    @OnClick
    void iv_avatar() {
        // Fails fast if the fragment is detached. The host layout must contain mMain_dl and
        // mMain_rl_left.
        DrawerLayout mDrawerLayout = Objects.requireNonNull(getActivity()).findViewById(R.id.mMain_dl);
        RelativeLayout mDrawerContent = getActivity().findViewById(R.id.mMain_rl_left);
        mDrawerLayout.openDrawer(mDrawerContent);
        // Starts NurResManager loading once the drawer has been asked to open.
        NurResManager.getInstance().startLoading();
    }

    @OnClick
    void mDairyBt() {
        List<Integer> list = new ArrayList<>();
        // Used only when the account is not ultimate.
        list.add(R.drawable.shouzhi_icon);
        openReport("收支报表", list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once; a refresh updates only the badge, not the avatar or the
        // ultimate state.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        refreshNewBadge();
    }

    @OnClick
    void rlChainReactionRate() {
        startActivity(new Intent(getActivity(), ChainReactionRateActivity.class));
    }

    @OnClick
    void rlCompanyStatement() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.company_bb);
        openReport("公司报表", list);
    }

    @OnClick
    void rlHospitalPraiseRate() {
        startActivity(new Intent(getActivity(), HospitalNursingRateActivity.class));
        String eventTag = "9yyjgc";
        EscortSession escortSessionInstance = new EscortSession(eventTag);
        escortSessionInstance.initTask();
    }

    @OnClick
    void rlHospitalReport() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.yiyuan_right);
        // Two preview images, shown in the order added.
        list.add(R.drawable.yiyuan_left);
        openReport("医院报表", list);
    }

    @OnClick
    void rlInstantService() {
        startActivity(new Intent(getContext(), StatisticalReportActivity.class));
        String eventTag = "9uwai7";
        EscortSession escortSessionInstance = new EscortSession(eventTag);
        escortSessionInstance.initTask();
    }

    @OnClick
    void rlInsuranceStatement() {
        startActivity(new Intent(getActivity(), InsuranceStatementActivity.class));
    }

    @OnClick
    void rlPersonnelStatement() {
        showActionMenuDialog(3);
        String eventTag = "fhvc4y";
        EscortSession escortSessionInstance = new EscortSession(eventTag);
        escortSessionInstance.initTask();
    }

    @OnClick
    void rlSurcharge() {
        startActivity(new Intent(getActivity(), SurchargeReportActivity.class));
    }

    @OnClick void rlUserReports() {
        showActionMenuDialog(2);
        String eventTag = "a2tt5b";
        EscortSession escortSessionInstance = new EscortSession(eventTag);
        escortSessionInstance.initTask();
    }

    @Subscriber(tag = "SET_AVATAR_RETURN_DATA")
    void set_avatar_return_data(User user) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.runninggg);
        Glide.with(this).load(user.getCover()).apply(options).into(iv_avatar);
    }

    /**
     * For ultimate accounts, type must equal one of the three labels exactly, or nothing happens.
     * previewImages is used only for the non-ultimate dialog.
     */
    public void openReport(String type, List<Integer> previewImages) {
        if (isUltimate) {
            // Each case checks its own permission code; without it a ConfirmDialog3 is shown and
            // no activity starts.
            switch (type) {
                case "公司报表":
                    if (PermissionUtils.isPermissionGranted("013001")) { // 公司报表
                        startActivity(new Intent(getActivity(), CompanyStatementActivity.class));
                        String eventTag = "sdz3eu";
                        EscortSession escortSession = new EscortSession(eventTag);
                        escortSession.initTask();
                    } else {
                        ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
                case "医院报表":
                    if (PermissionUtils.isPermissionGranted("013002")) { // 医院报表
                        startActivity(new Intent(getActivity(), HospitalReportActivity.class));
                        String eventTag = "yduba0";
                        EscortSession escortSession = new EscortSession(eventTag);
                        escortSession.initTask();
                    } else {
                        ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
                case "收支报表": // 收支报表
                    if (PermissionUtils.isPermissionGranted("013003")) {
                        startActivity(new Intent(getActivity(), ProfitStatementActivity.class));
                        String eventTag = "lvb5h2";
                        EscortSession escortSession = new EscortSession(eventTag);
                        escortSession.initTask();
                    } else {
                        ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
            }
        } else {
            // Shows the preview images. Choosing to purchase comes back through onConfirm.
            ItemSelectDialog.create(getActivity(), previewImages, this);
        }
    }
}
