/*
 * Insurance home screen for the logged-in institution. initData shows the name and avatar parsed
 * from stored JSON, takes the shared presenter from ServiceRegistry, attaches itself and requests
 * basic info. onInsuranceInfoLoaded keeps that info, updates the three order-count badges and
 * toggles the company-info prompt. Tile clicks open the matching insurance activities, and
 * MyPolicyActivity receives a tab index. Pull-to-refresh and the "REFRESH_LIST_PENDING_ORDERS"
 * event both re-request basic info. The remaining InsureView callbacks are forwarded to
 * InsuranceViewDispatcher or BaseViewHelper.
 */
package com.tormedex.manager.insurance.ui;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gcssloop.widget.RCRelativeLayout;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.insuranceServices.CaseManagementActivity;
import com.tormedex.manager.activitys.insuranceServices.ChangePerRecordActivity;
import com.tormedex.manager.activitys.insuranceServices.InsuranceBillingRecordActivity;
import com.tormedex.manager.activitys.insuranceServices.InsuranceListActivity;
import com.tormedex.manager.activitys.insuranceServices.MyPolicyActivity;
import com.tormedex.manager.activitys.insuranceServices.PendingOrderActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceViewDispatcher;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.presenter.promoter.PlaylistView;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialogs.insurance.CompanyRegisterDialog;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(R.layout.fragment_insurance_home_new)
public class InsuranceHomeFragment extends BaseFragment implements InsureView, SwipeRefreshLayout.OnRefreshListener {
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ImageView ivAvatar;
    @BindView
    TextView tvName;
    @BindView
    TextView tvInfoCompany;
    @BindView
    TextView tvInfoTel;
    @BindView
    TextView tvInfoName;
    @BindView
    RCRelativeLayout rlInsuranceInfo;
    @BindView
    ConstraintLayout clCompany;
    @BindView
    ConstraintLayout clInsuranceInvoice;
    @BindView
    ConstraintLayout clChangePerRecord;
    @BindView
    ConstraintLayout clNurseInsuranceList;

    /**
     * Count badges. showOrderCounts shows each one only while its count is above zero.
     */
    @BindView
    TextView waitBeginOrderNum;
    @BindView
    TextView dueOrderNum;
    @BindView()
    TextView waitPayOrderNum;

    /**
     * Kept so that a second tap on the prompt can dismiss the dialog already showing before it
     * opens a new one.
     */
    private CompanyRegisterDialog infoDialog;
    /**
     * Latest basic info from the presenter. It is null until the first onInsuranceInfoLoaded, and
     * the company-info dialog both reads and updates it.
     */
    private BasicInsuranceInfo info;
    private PlaylistView presenter;

    /**
     * The prompt is visible only while the institution has no company insurance info, and it hides
     * once that info exists.
     */
    private void updateInfoVisibility(BasicInsuranceInfo bean) {
        if (!bean.isHasCompanyInsureInfo()) {
            rlInsuranceInfo.setVisibility(View.VISIBLE);
        } else {
            rlInsuranceInfo.setVisibility(View.GONE);
        }
    }

    private void showOrderCounts(BasicInsuranceInfo bean) {
        if (bean != null) {
            // All badges are hidden first, so a count that dropped to zero clears a badge left
            // from an earlier load. Example: waitBegin 3, due 0, waitPay 1 shows "3" and "1" and
            // keeps due hidden. A null bean leaves the badges untouched.
            waitBeginOrderNum.setVisibility(View.GONE);
            dueOrderNum.setVisibility(View.GONE);
            waitPayOrderNum.setVisibility(View.GONE);
            if (bean.getWaitBeginOrderNum() > 0) {
                waitBeginOrderNum.setVisibility(View.VISIBLE);
                waitBeginOrderNum.setText(String.valueOf(bean.getWaitBeginOrderNum()));
            }
            if (bean.getDueOrderNum() > 0) {
                dueOrderNum.setVisibility(View.VISIBLE);
                dueOrderNum.setText(String.valueOf(bean.getDueOrderNum()));
            }
            if (bean.getWaitPayOrderNum() > 0) {
                waitPayOrderNum.setVisibility(View.VISIBLE);
                waitPayOrderNum.setText(String.valueOf(bean.getWaitPayOrderNum()));
            }
        }
    }

    @Override
    public void onInsuranceInfoLoaded(BasicInsuranceInfo basicInfo, boolean isNormal) {
        InsuranceViewDispatcher.dispatchInfoLoaded(this, basicInfo, isNormal);
        // Stored before the UI updates so that the prompt click and its success callback work on
        // the same object.
        info = basicInfo;
        showOrderCounts(info);
        updateInfoVisibility(info);
    }

    @OnClick
    void clChangePerRecord() {
        startActivity(new Intent(getActivity(), ChangePerRecordActivity.class));
    }

    @OnClick
    void clDueSoon() {
        // currentItem selects the MyPolicyActivity tab. The tiles send 0 (to be effective), 1
        // (under guarantee), 2 (due soon) and 3 (terminated).
        startActivity(new Intent(getActivity(), MyPolicyActivity.class).putExtra("currentItem", 2));
    }

    @OnClick
    void clInsuranceInvoice() {
        startActivity(new Intent(getActivity(), InsuranceBillingRecordActivity.class));
    }

    @OnClick
    void clNurseInsuranceList() {
        startActivity(new Intent(getActivity(), InsuranceListActivity.class));

        // After the screen starts, an EscortSession task is started with a fixed key.
        // clWaitDealCase and clWaitPay do the same with their own keys.
        new EscortSession("mx68kc").initTask();
    }

    @OnClick
    void clTerminated() {
        startActivity(new Intent(getActivity(), MyPolicyActivity.class).putExtra("currentItem", 3));
    }

    @OnClick
    void clToBeEffective() {
        startActivity(new Intent(getActivity(), MyPolicyActivity.class).putExtra("currentItem", 0));
    }

    @OnClick
    void clUnderGuarantee() {
        startActivity(new Intent(getActivity(), MyPolicyActivity.class).putExtra("currentItem", 1));
    }

    @OnClick
    void clWaitDealCase() {
        startActivity(new Intent(getActivity(), CaseManagementActivity.class));

        new EscortSession("3i3ekc").initTask();
    }

    @OnClick
    void clWaitPay() {
        startActivity(new Intent(getActivity(), PendingOrderActivity.class));

        new EscortSession("n2g3hk").initTask();
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
        // Within this class, only this method stops the refresh spinner that onRefresh starts.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void initData() {
        // This registration is paired with the unregister in onDestroyView, and the @Subscriber
        // method below depends on it.
        EventBus.getDefault().register(this);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green);
        mRefreshLayout.setOnRefreshListener(this);
        // Parses the institution JSON saved in UserPrefs under "informationBean" into
        // InstitutionInformationBean for the name and icon.
        String informationBean = UserPrefs.getString("informationBean");
        Gson gson = new Gson();
        InstitutionInformationBean bean = gson.fromJson(informationBean, InstitutionInformationBean.class);
        tvName.setText(bean.getName());
        RequestOptions requestOptions = new RequestOptions();
        // Glide shows the default avatar while the icon URL loads.
        requestOptions.placeholder(R.mipmap.mine_default_avatar);
        Glide.with(this).load(bean.getIcon()).apply(requestOptions).into(ivAvatar);
        // The presenter comes from the shared registry, not from a new instance. attachView must
        // come before loadBasicInfo so the results reach this fragment.
        presenter = ServiceRegistry.getInstance().getInsurancePresenter();
        presenter.attachView(this);
        presenter.loadBasicInfo();
        // info is null on first creation, so this call only redraws badges when the fragment kept
        // info from an earlier view.
        showOrderCounts(info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is set only in initData. It gets onFailure with this fragment before the
        // EventBus registration is dropped.
        if (presenter != null) {
            presenter.onFailure(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
    }

    /**
     * Same attach-then-loadBasicInfo sequence as initData.
     */
    @Override
    public void onRefresh() {
        // attachView is repeated on every refresh, as in initData, before new basic info is
        // requested.
        presenter.attachView(this);
        presenter.loadBasicInfo();
    }

    @Subscriber(tag = "REFRESH_LIST_PENDING_ORDERS")
    void refresh_list_pending_orders(Object obj) {
        // Posted by OrderListFragment2 after a paid result, so the badge counts are reloaded after
        // a payment.
        presenter.loadBasicInfo();
    }

    @OnClick
    void rlInsuranceInfo() {
        // Dismisses an open dialog before a new one replaces the reference, so two dialogs never
        // stack.
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        // The dialog gets the current info object, which can still be null if no info has loaded
        // yet.
        infoDialog = new CompanyRegisterDialog(getActivity(), info);
        infoDialog.displayDialog();
        infoDialog.setOnSuccessListener(() -> {
            // After a successful registration the flag is set locally and the prompt is hidden
            // without another server request.
            info.setHasCompanyInsureInfo(true);
            updateInfoVisibility(info);
        });
    }

    @Override
    public void onPayResult(InsureBean insureBean) {
        InsuranceViewDispatcher.dispatchPayResult(this, insureBean);
    }

    @Override
    public void onOrdersLoaded(List<InsuranceOrderList> ordersList) {
        InsuranceViewDispatcher.dispatchOrdersLoaded(this, ordersList);
    }

    @Override
    public void onPaySuccess(InsureBean insureBean) {
        InsuranceViewDispatcher.dispatchPaySuccess(this, insureBean);
    }

    @Override
    public void onTaInsuranceLoaded(List<TaInsuranceList> insuranceLists) {
       InsuranceViewDispatcher.dispatchTaInsuranceLoaded(this, insuranceLists);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void onPendingOrdersLoaded(List<InsuranceOrderList> ordersList) {
        InsuranceViewDispatcher.dispatchPendingOrders(this, ordersList);
    }

    @Override
    public void onPayLinkReceived(InsureBean insureBean) {
        InsuranceViewDispatcher.dispatchPayLink(this, insureBean);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showOrders(List<InsuranceOrderList> ordersData, int totalPage) {
        InsuranceViewDispatcher.dispatchOrderList(this, ordersData, totalPage);
    }

    @Override
    public void showError(String msg) {
         BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void onCaseListLoaded(List<CaseManagementList> cases, int totalPages) {
        InsuranceViewDispatcher.dispatchCaseManagement(this, cases, totalPages);
    }
}
