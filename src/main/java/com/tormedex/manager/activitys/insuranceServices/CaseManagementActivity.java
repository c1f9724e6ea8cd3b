/*
 * Lists insurance claim cases in two tabs, pending (status 1) and processed (status 2), and lets
 * the user open a case's detail text, report a new case or call the hotline. Selecting a tab sets
 * status, fetches the insurance presenter from ServiceRegistry, attaches this screen and asks for
 * page 1. The presenter answers through the InsureView callbacks: the list, loading, empty and
 * error ones update this screen, and the rest are passed to InsuranceViewDispatcher. caseList is
 * the one list the adapter holds, so every update clears and refills it in place. onResume reruns
 * the current tab, while onPause and onDestroy hand this screen to the presenter's onFailure.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.insurance.CaseManagementAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.InsuranceViewDispatcher;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.presenter.promoter.PlaylistView;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.CaseManagementList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description:案件管理列表界面
 */
@ContentView(R.layout.activity_case_management)
public class CaseManagementActivity extends BaseActivity implements ToolBarBackListener, InsureView {
    //-------------bindView-------------

    @BindView TextView tvDcl;
    @BindView TextView tvYcl;
    @BindView RecyclerView mRecyclerView;
    @BindView RelativeLayout rlDcl;
    @BindView RelativeLayout rlYcl;
    @BindView SmartRefreshLayout refreshLayout;
    @BindView SimpleToolBar mSimpleToolBar;
    @BindView ConstraintLayout clCustomerServiceHotline, clLeftCl, clRightCl;
    //-------------For Data-------------

    private CaseManagementAdapter adapter;
    /**
     * Shared with the adapter, which is built on this same list; it is cleared and refilled but
     * never replaced, so the adapter always sees the current rows.
     */
    private List<CaseManagementList> caseList = new ArrayList<>();
    private Activity activity;
    /**
     * Null until a tab is first selected in onResume; the refresh handlers and lifecycle hooks
     * read this field, which is why onPause and onDestroy check it for null.
     */
    private PlaylistView insurancePresenter;
    /**
     * Page number last reported by onCaseListLoaded; load-more asks the presenter for this page.
     */
    private int pageIndex = 1;
    //默认为待处理
    private int status = 1;


    /**
     * 处理待处理点击
     */
    private void selectPendingTab() {
        // Highlights the pending tab and hides the processed tab's marker; clRightCl does the
        // mirror image.
        tvDcl.setTextColor(ContextCompat.getColor(CaseManagementActivity.this, R.color.white));
        rlDcl.setVisibility(View.VISIBLE);
        tvYcl.setTextColor(ContextCompat.getColor(CaseManagementActivity.this, R.color.main_text));
        rlYcl.setVisibility(View.GONE);

        //2为已处理，1为待处理
        status = 1;
        // The presenter is fetched and attached again on every tab switch and every resume, since
        // onPause hands this screen to its onFailure; each switch restarts at page 1.
        insurancePresenter = ServiceRegistry.getInstance().getInsurancePresenter();
        insurancePresenter.attachView(this);
        insurancePresenter.loadCaseList(status, 1);
    }

    private void setItemClickListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes caseList, the list the adapter shows, so the tapped row's
                // detail is what CaseHistoryActivity displays.
                String detail = caseList.get(position).getDetail();
                startActivity(new Intent(CaseManagementActivity.this, CaseHistoryActivity.class).putExtra("detail", detail));
                // Starts a session task under a fixed key, the same pattern used by the report and
                // hotline actions.
                new EscortSession("5d13hr").initTask();
            }
        });
    }

    private void exitPage() {
        // The "returnHome" flag defaults to false, so without it the screen just closes; when it
        // is set, InsuranceServiceActivity is opened after finishing.
        boolean isBackHome = UserPrefs.getBoolean2("returnHome", false);
        finish();

        // activity is assigned in initView, so this relies on initView having run.
        if (isBackHome) startActivity(new Intent(activity, InsuranceServiceActivity.class));
    }
//-------------override-------------

    @Override protected void initData() {
    }

    @Override public void BackClick(View view) {
        // Toolbar back and the hardware back key both go through exitPage, so the returnHome rule
        // applies to either.
        exitPage();
    }

    @Override public void showLoading() {
        BaseViewHelper.clearData(this);

        // Builds an empty view with the no-records text and no refresh button; the adapter shows
        // it whenever caseList is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        ImageView image = emptyView.findViewById(R.id.iv_image);
        image.setImageResource(R.mipmap.img_empty_bg);

        TextView tv_empty = emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText("暂无理赔记录");
        Button btRefresh = emptyView.findViewById(R.id.bt_on_click);
        btRefresh.setVisibility(View.GONE);

        adapter.setEmptyView(emptyView);
        // The hotline block stays hidden until onCaseListLoaded receives a page that has rows.
        clCustomerServiceHotline.setVisibility(View.GONE);

        //清除数据
        caseList.clear();
        // Until onCaseListLoaded fills the list again, the screen shows the empty view rather than
        // the previous tab's rows.
        adapter.setNewData(caseList);
    }

    @Override public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override protected void initView() {
        // Kept for exitPage, which starts the next screen from it.
        activity = this;

        //设置监听
        mSimpleToolBar.setBackListener(this);

        //禁用向上刷新
        refreshLayout.setEnableAutoLoadMore(false);

        //设置监听
        refreshLayout.setOnRefreshListener(layout -> {
            // Pull-to-refresh reloads page 1 of the current tab. It reads insurancePresenter at
            // the time of the gesture, by which point onResume has set it.
            layout.finishRefresh(200);
            insurancePresenter.loadCaseList(status, 1);
        });

        refreshLayout.setOnLoadMoreListener(layout -> {
            // Load-more requests pageIndex for the current status.
            layout.finishLoadMore(200);
            insurancePresenter.loadCaseList(status, pageIndex);
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        //绑定数据源
        adapter = new CaseManagementAdapter(caseList);
        mRecyclerView.setAdapter(adapter);

        //点击监听
        setItemClickListener();
    }

    @OnClick void btnSave() {
        // Opens the case-report screen; when the user comes back, onResume reloads the current
        // tab.
        startActivity(new Intent(this, ReportCaseActivity.class));
        new EscortSession("gcxhxb").initTask();
    }

    @OnClick void clLeftCl() {
        selectPendingTab();
    }

    @OnClick void clRightCl() {
        // Same steps as selectPendingTab with the colours swapped and status set to 2, so the
        // presenter then loads processed cases from page 1.
        tvYcl.setTextColor(ContextCompat.getColor(CaseManagementActivity.this, R.color.white));
        rlYcl.setVisibility(View.VISIBLE);
        tvDcl.setTextColor(ContextCompat.getColor(CaseManagementActivity.this, R.color.main_text));
        rlDcl.setVisibility(View.GONE);

        //2为已处理，1为待处理
        status = 2;
        insurancePresenter = ServiceRegistry.getInstance().getInsurancePresenter();
        insurancePresenter.attachView(this);
        insurancePresenter.loadCaseList(status, 1);
    }

    //物理键返回
    @Override public void onBackPressed() {
        exitPage();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Called from both pause and destroy with this screen; the null check covers a screen
        // where no tab was ever selected.
        if (insurancePresenter != null) insurancePresenter.onFailure(this);
    }

    @Override protected void onPause() {
        super.onPause();

        if (insurancePresenter != null) insurancePresenter.onFailure(this);
    }

    @Override protected void onResume() {
        super.onResume();

        // Reloads the tab that status names, so returning from the detail or report screen
        // refreshes from page 1. Status starts at 1, so the first resume opens the pending tab.
        if (status == 1) selectPendingTab();
        else if (status == 2) clRightCl();
    }

    @OnClick void rlCellPhone() {
        UiUtils.callPhone(this, "400-000-0000");
        new EscortSession("0shea7").initTask();
    }

    //-------------for view-------------

    //案件管理
    @Override public void onCaseListLoaded(List<CaseManagementList> list, int page) {
        // The dispatcher gets the raw result first. The page then replaces caseList's contents
        // instead of being appended, so the adapter shows only the latest page.
        InsuranceViewDispatcher.onCaseListLoaded(this, list, page);

        caseList.clear();
        caseList.addAll(list);

        adapter.setNewData(caseList);
        // Remembered for the next load-more request.
        pageIndex = page;

        if (!caseList.isEmpty()) clCustomerServiceHotline.setVisibility(View.VISIBLE);
    }

    @Override public void showEmpty() {
        // Only hands over to BaseViewHelper; the empty view itself was set up in showLoading.
        BaseViewHelper.loadData(this);
    }

    @Override public void showError(String err) {
        BaseViewHelper.showErrorMessage(this, err);
    }

    @Override public void showTaInsuranceList(List<TaInsuranceList> list) {
        // This and the remaining InsureView callbacks do nothing here beyond passing their
        // arguments and this activity to InsuranceViewDispatcher.
        InsuranceViewDispatcher.showTaInsuranceList(this, list);
    }

    @Override public void handleInsureBean(InsureBean insureBean) {

        InsuranceViewDispatcher.handleInsureBean(this, insureBean);
    }

    @Override public void updateInsuranceOrders(List<InsuranceOrderList> list) {
        InsuranceViewDispatcher.updateInsuranceOrders(this, list);
    }

    @Override public void showInsuranceOrders(List<InsuranceOrderList> orders) {
        InsuranceViewDispatcher.showInsuranceOrders(this, orders);
    }

    @Override public void showInsuranceOrderPage(List<InsuranceOrderList> list, int page) {
        InsuranceViewDispatcher.showInsuranceOrderPage(this, list, page);
    }

    @Override public void showInsureBean(InsureBean bean) {
        InsuranceViewDispatcher.showInsureBean(this, bean);
    }

    @Override public void showBasicInsuranceInfo(BasicInsuranceInfo basicInsuranceInfo, boolean floatLayout) {
        InsuranceViewDispatcher.showBasicInsuranceInfo(this, basicInsuranceInfo, floatLayout);
    }

    @Override public void onInsureBeanReceived(InsureBean insureBean) {
        InsuranceViewDispatcher.onInsureBeanReceived(this, insureBean);
    }
}
