/*
 * Builds the home screen: an avatar that opens the host's side drawer, a row of tiles that each
 * open a feature screen, and swipe-to-refresh for contract due state. The avatar is drawn first
 * from a user cached as JSON, then again whenever a SET_AVATAR_RETURN_DATA event arrives. Several
 * tiles check a permission code first and show a no-permission dialog when it is missing. The
 * fragment registers as a ContractView with the ContractDataManager singleton and as a PolicyView
 * with its own PolicyPresenter. Most callbacks from those two sources are forwarded to static
 * helpers that receive this fragment as the view.
 */
package com.tormedex.manager.home;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCRelativeLayout;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.CaregiverBillingActivity;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;
import com.tormedex.manager.activitys.carerSalary.CarerSalaryActivity;
import com.tormedex.manager.activitys.companyPolicy.CompanyPolicyActivity;
import com.tormedex.manager.activitys.companyPolicy.CompanyReleaseActivity;
import com.tormedex.manager.activitys.contracts.ContractFileActivity;
import com.tormedex.manager.activitys.insuranceServices.InsuranceServiceActivity;
import com.tormedex.manager.activitys.nurse.SeparatedCaregiverActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ContractView;
import com.tormedex.manager.contract.ContractViewUtils;
import com.tormedex.manager.contract.PolicyView;
import com.tormedex.manager.contract.PolicyViewUtils;
import com.tormedex.manager.presenter.ContractDataManager;
import com.tormedex.manager.presenter.PolicyPresenter;
import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.User;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;
import com.tormedex.manager.model.contract.ContractFileList;
import com.tormedex.manager.model.contract.PersonalContractFileList;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.NurResManager;
import com.tormedex.manager.view.ConfirmDialog3;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(R.layout.fragment_main_homepage)
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ContractView, PolicyView {

    @BindView
    SwipeRefreshLayout mSwipeRefresh;
    @BindView
    CircleImageView iv_avatar;
    @BindView
    RCRelativeLayout rlMature;
    /**
     * Becomes true when the REFRESH_EXPIRATION_CONTRACT event arrives. From then on, every
     * onResume reloads the contract due state.
     */
    private boolean needsRefresh = false;
    /**
     * Created in initViews. The company release tile depends on it, so that click needs initViews
     * to have run first.
     */
    private PolicyPresenter policyPresenter;

    /**
     * Parses the "userToStr" preference into a User with Gson and feeds it through the same method
     * the avatar event uses, so the avatar appears before any network result.
     */
    private void loadCachedUser() {
        String cached = UserPrefs.getString("userToStr");
        User user = new Gson().fromJson(cached, User.class);
        set_avatar_return_data(user);
    }

    /**
     * Passes the scene extra that tells SelectChannelActivity which flow to continue. It then
     * calls initTask on an EscortSession with a fixed tag, as most tile handlers here do.
     */
    private void openNurseReconciliation() {
        Intent intent = new Intent(getActivity(), SelectChannelActivity.class);
        intent.putExtra("SelectHospitalSceneTag",
                SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_GO_MINVESTMENTS_ACTIVITY);
        startActivity(intent);
        new EscortSession("syrefa").initTask();
    }

    @Override
    protected void initData() {
        // Registration is needed for the two @Subscriber methods to receive tagged events. The
        // matching unregister calls are in onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark, R.color.new_blue);
        mSwipeRefresh.setOnRefreshListener(this);
        // 先读缓存,立即显示头像
        loadCachedUser();
        new EscortSession("5qr2a1").initTask();
    }

    /**
     * Arrives after rlCompanyRelease asks the presenter for the policy list. The contents of
     * policyItems are replaced with the result, and the target screen depends on its size. With 0
     * items, CompanyPolicyActivity opens; with 3 items, CompanyReleaseActivity opens.
     */
    @Override
    public void onPolicyLoaded(PolicyBean policyBean) {
        PolicyViewUtils.onPolicyLoaded(this, policyBean);
        policyItems.clear();
        policyItems.addAll(policyBean.getList());
        if (policyItems.isEmpty()){
            startActivity(new Intent(getActivity(), CompanyPolicyActivity.class));
        }else {
            startActivity(new Intent(getActivity(), CompanyReleaseActivity.class));
        }

    }

    /**
     * Requires the host activity's layout to contain R.id.mMain_dl and R.id.mMain_rl_left as a
     * DrawerLayout and a RelativeLayout, or the casts and openDrawer fail.
     */
    @OnClick
    void iv_avatar() {
        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.mMain_dl);
        RelativeLayout leftMenu = (RelativeLayout) getActivity().findViewById(R.id.mMain_rl_left);
        drawerLayout.openDrawer(leftMenu);
        NurResManager.getInstance().startLoading();
    }

    /**
     * Holds the most recent policy list, emptied and refilled on each onPolicyLoaded.
     */
    List<PolicyItem> policyItems = new ArrayList<>();



    /**
     * This callback, like the ContractView and PolicyView callbacks below it, passes straight to a
     * static helper with this fragment as the view.
     */
    @Override
    public void showContractList(List<ContractFileList> contracts) {
        ContractViewUtils.showContractList(this, contracts);
    }


    @Override
    protected void initViews() {
        // Adding this view to the shared manager routes its contract callbacks here; removeView in
        // onDestroy ends that. Every load from this fragment passes the same "fragment" tag.
        ContractDataManager.getInstance().addView(this);
        ContractDataManager.getInstance().loadContractDueState("fragment");
        policyPresenter = new PolicyPresenter(getActivity());
        policyPresenter.setView(this);

    }

    @OnClick
    void rlContractFiles() {
        // If the permission code is not granted, ConfirmDialog3 tells the user to ask the company
        // administrator for access, and no screen opens. The next three tiles follow the same
        // pattern with their own codes.
        if (PermissionUtils.isPermissionGranted("033001")) {
            Intent intent = new Intent(getActivity(), ContractFileActivity.class);
            startActivity(intent);
        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void rlInsuranceServices() {
        if (PermissionUtils.isPermissionGranted("030")) {
            Intent intent = new Intent(getActivity(), InsuranceServiceActivity.class);
            startActivity(intent);
            new EscortSession("khychi").initTask();
        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void rlCompanyRelease() {
        if (PermissionUtils.isPermissionGranted("036")) {
            // No activity starts here. The destination is chosen later in onPolicyLoaded, once the
            // list arrives.
            policyPresenter.loadPolicyList(0);
        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void rlNurseReconciliation() {
        if (PermissionUtils.isPermissionGranted("015")) {
            openNurseReconciliation();
        } else {
            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void rlNursingInformation() {
        // This tile and the three after it open their screens without any permission check.
        Intent intent = new Intent(getActivity(), NursingInformationActivity.class);
        startActivity(intent);
        new EscortSession("d4wlw4").initTask();
    }

    @OnClick
    void rlCaregiverBilling() {
        Intent intent = new Intent(getActivity(), CaregiverBillingActivity.class);
        startActivity(intent);
        new EscortSession("bs1k96").initTask();
    }

    @OnClick
    void rlCarerSalary() {
        Intent intent = new Intent(getActivity(), CarerSalaryActivity.class);
        startActivity(intent);
        new EscortSession("ld3kp0").initTask();
    }

    @OnClick
    void rlSeparatedCaregivers() {
        Intent intent = new Intent(getActivity(), SeparatedCaregiverActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        ContractViewUtils.onRetry(this);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is dismissed at once; progress for the reload is then shown through
        // setRefreshing, which toggles rlMature.
        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);
        ContractDataManager.getInstance().loadContractDueState("fragment");

    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        ContractViewUtils.setRefreshing(this, isRefreshing);
        // rlMature is visible only while a load is in progress and is removed from layout (GONE)
        // when it ends.
        if (isRefreshing) {
            rlMature.setVisibility(View.VISIBLE);
        } else {
            rlMature.setVisibility(View.GONE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only reloads after an expiration-contract event has set the flag; before that, resuming
        // does not refetch.
        if (needsRefresh) {
            ContractDataManager.getInstance().loadContractDueState("fragment");
        }
    }

    @Subscriber(tag = "REFRESH_EXPIRATION_CONTRACT")
    void refresh_expiration_contract(Object o) {
        // Reloads immediately and also sets the flag, so each later return to this screen reloads
        // as well.
        needsRefresh = true;
        ContractDataManager.getInstance().loadContractDueState("fragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching from the singleton manager stops it from calling back into a destroyed
        // fragment.
        ContractDataManager.getInstance().removeView(this);
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Subscriber(tag = "SET_AVATAR_RETURN_DATA")
    void set_avatar_return_data(User user) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_ss);
        Glide.with(HomeFragment.this)
                .load(user.getCover())
                .apply(options)
                .into(iv_avatar);
    }

    @Override
    public void showPersonalContracts(List<PersonalContractFileList> contracts) {
        ContractViewUtils.showPersonalContracts(this, contracts);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading3() {
        ContractViewUtils.hideLoading3(this);
    }

    @Override
    public void onSystemNurseListLoaded(List<SystemNurseList> systemNurseList) {
        PolicyViewUtils.onSystemNurseListLoaded(this, systemNurseList);
    }

    @Override
    public void onNurseListEmpty() {
        PolicyViewUtils.onNurseListEmpty(this);
    }

    @Override
    public void onNurseListError() {
        PolicyViewUtils.onNurseListError(this);
    }


    @Override
    public void onSignSuccess() {
        ContractViewUtils.onSignSuccess(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showSignedContract(PersonalContractFileList contract) {
        ContractViewUtils.showSignedContract(this, contract);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.showEmpty(this);
    }

    @Override
    public void onPolicyItemSelected(PolicyItem item) {
        PolicyViewUtils.onPolicyItemSelected(this, item);
    }

    @Override
    public void onSystemNurseListRefreshed(List<SystemNurseList> systemNurseList) {
        PolicyViewUtils.onSystemNurseListRefreshed(this, systemNurseList);
    }

    @Override
    public void onPolicyUpdated(PolicyBean policyBean) {
        PolicyViewUtils.onPolicyUpdated(this, policyBean);
    }

    @Override
    public void showSubmitting() {
        ContractViewUtils.showSubmitting(this);
    }



    @Override
    public void showError(String message) {
        BaseViewHelper.showError(this, message);
    }

    @Override
    public void showContractDetail(PersonalContractFileList contract) {
        ContractViewUtils.showContractDetail(this, contract);
    }

    @Override
    public void showEmpty3() {
        ContractViewUtils.showEmpty3(this);
    }


    @Override
    public void onToBeCheckedLoaded(ToBeChecked toBeChecked) {
        PolicyViewUtils.onToBeCheckedLoaded(this, toBeChecked);
    }

    @Override
    public void onMapApiKeyLoaded(MapApikey mapApiKey) {
        PolicyViewUtils.onMapApiKeyLoaded(this, mapApiKey);
    }

}
