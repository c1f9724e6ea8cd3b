/*
 * Shows one tab of a paged salary-detail list, chosen by the integer type from the arguments: 0
 * applies no confirm or pay filter, while 1, 2 and 3 set the managerConfirmed and payed pair
 * differently. initViews builds two tasks. detailsRequest fetches the page in pageNumber for the
 * current search text, and confirmRequest submits the ticked ids in selectedIds. salaryList is the
 * adapter's backing list. Pull-to-refresh, search edits and EventBus events reset pageNumber to 1
 * and queue detailsRequest again, while a successful response appends rows and moves pageNumber
 * forward. On tab 1, events switch a multi-select mode that swaps the search box for the bottom
 * action bar, and the rows' click flags decide which ids the action buttons send.
 */
package com.tormedex.manager.salary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.carerSalary.CareWorkersSalaryDetailsActivity;
import com.tormedex.manager.adapter.salary.SalaryDetailsAdapter;
import com.tormedex.manager.model.carerSalary.SalaryDetailsBean;
import com.tormedex.manager.model.carerSalary.SalaryDetailsList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.dialog.salary.SalaryAdjustDialog;
import com.tormedex.widget.single.NOPasteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能：薪酬明细页面的4个fragment
 * 参数：根据 type 区分
 */
@ContentLayout(R.layout.fragment_salary_details)
public class SalaryDetailsFragment extends BaseFragment {


    @BindView
    RecyclerView mRecyclerView;
    private SalaryDetailsAdapter adapter;
    /**
     * Tab selector read in onAttach. Each event handler checks it to decide whether this tab
     * reacts, and detailsRequest maps it to filter parameters.
     */
    private int type;
    private int totalPages = 1;
    /**
     * Next page to request. It is set to 1 for a fresh load and incremented only when a response
     * brings a non-empty list.
     */
    private int pageNumber = 1;
    /**
     * The adapter is built on this same instance, so the list is changed in place with clear and
     * addAll and never reassigned.
     */
    private List<SalaryDetailsList> salaryList = new ArrayList<>();
    @BindView
    NOPasteEditText mSearch_tv_search;
    @BindView
    RefreshLayout refreshLayout;
    /**
     * Time in milliseconds of the last search-box edit, used for the 500 ms comparison in
     * afterTextChanged.
     */
    long lastSearchTime;
    Task<SalaryDetailsBean> detailsRequest;

    /**
     * The type travels in the arguments Bundle, and onAttach copies it into the field. With no
     * arguments the field keeps its default 0, the unfiltered tab.
     */
    public static SalaryDetailsFragment newInstance(int type) {
        SalaryDetailsFragment f = new SalaryDetailsFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    private void initListeners() {
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The refresh spinner is closed after 200 ms without waiting for the request;
            // showLoadingDialog covers the wait until deliverResult hides it.
            refreshLayout.finishRefresh(200);
            pageNumber = 1;
            showLoadingDialog();
            addRequests(detailsRequest);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more leaves pageNumber as it is, so it requests the page after the last one
            // that returned rows.
            refreshLayout.finishLoadMore(200);
            showLoadingDialog();
            addRequests(detailsRequest);
        });
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                long curTime = System.currentTimeMillis();  // 获取当前时间
                // Both branches restart from page 1 and reload. Only a quick follow-up edit
                // (within 500 ms) or an empty search box also calls showLoadingView first.
                if (curTime - lastSearchTime > 500 && mSearch_tv_search.getText().toString().trim().length() > 0) { // 距上次输入超过500ms且有搜索内容时，直接搜索
                    lastSearchTime = System.currentTimeMillis();
                    pageNumber = 1;
                    addRequests(detailsRequest);
                } else {
                    lastSearchTime = System.currentTimeMillis();
                    pageNumber = 1;
                    showLoadingView();
                    addRequests(detailsRequest);
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), CareWorkersSalaryDetailsActivity.class);
            // position indexes salaryList directly, which matches the rows because the adapter
            // shows that same list.
            intent.putExtra("nurseId", salaryList.get(position).getNurseId());
            // year and month were read from UserPrefs in initViews.
            intent.putExtra("year", year);
            intent.putExtra("month", month);
            intent.putExtra("escorterSalaryDetailId", salaryList.get(position).getEscorterSalaryDetailId());
            Objects.requireNonNull(getActivity()).startActivity(intent);
            EscortSession session = new EscortSession("z96ycj");
            session.initTask();
        });
        // 多选
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            boolean isClick = salaryList.get(position).isClick();
            salaryList.get(position).setClick(!isClick);
            this.adapter.notifyItemChanged(position);
            // selectedList is rebuilt after every toggle, so it holds just the ticked rows now
            // loaded; ticking rows 0 and 2 gives a two-item list.
            selectedList = new ArrayList<>();
            for (SalaryDetailsList salaryDetailsList : salaryList) {
                if (salaryDetailsList.isClick()) { //未选中/已选中
                    selectedList.add(salaryDetailsList);
                }
            }
        });
    }

    private boolean multipleChoice;
    private boolean managerConfirmed;
    private boolean payed;
    private List<SalaryDetailsList> selectedList;
    private int year;
    private int month;

    // 管理员确认状况发生更改
    @Subscriber(tag = "REFRESH_ADMIN_CONFIRMS_SALARY")
    void refresh_admin_confirms_salary(boolean refresh) {
        // confirmRequest posts this tag on success. Tabs 0, 1 and 2 leave multi-select mode and
        // reload from page 1, and tab 3 ignores it.
        if (type == 1 || type == 2 || type == 0) {
            multipleChoice = false;
            btnBottom.setVisibility(View.GONE);
            mSearch_tv_search.setVisibility(View.VISIBLE);

            pageNumber = 1;
            showLoadingDialog();
            addRequests(detailsRequest);
        }
    }

    // 工资扣除
    @Subscriber(tag = "DEDUCTION_WAGES")
    void deduction_wages(Object object) {
        // Only tabs 0 and 1 react to a deduction. Each leaves multi-select mode and reloads from
        // page 1.
        if (type == 1 || type == 0) {
            multipleChoice = false;
            btnBottom.setVisibility(View.GONE);
            mSearch_tv_search.setVisibility(View.VISIBLE);
            pageNumber = 1;
            showLoadingDialog();
            addRequests(detailsRequest);
        }
    }

    // 每页的多选赋值
    private void setAllMultipleChoice(List<SalaryDetailsList> choiceList, boolean enabled) {
        // Turning the mode off also clears every tick, so no selection outlives the mode. Turning
        // it on keeps the existing tick states.
        for (SalaryDetailsList detail : choiceList) {
            detail.setMultipleChoice(enabled);
            if (!enabled) {
                detail.setClick(false);
            }
        }
    }

    // 管理员在未确认后才有多选功能
    @Subscriber(tag = "SALARY_DETAILS_MULTIPLE_CHOICE")
    void salary_details_multiple_choice(boolean multipleChoice) {
        // Only the unconfirmed tab supports multi-select.
        if (type == 1) {
            this.multipleChoice = multipleChoice;
            if (multipleChoice) {
                btnBottom.setVisibility(View.VISIBLE);
                mSearch_tv_search.setVisibility(View.GONE);
            } else {
                btnBottom.setVisibility(View.GONE);
                mSearch_tv_search.setVisibility(View.VISIBLE);
                // selectedList stays null until the first row is ticked.
                if (selectedList != null) {
                    selectedList.clear();
                }
            }
            // This covers only rows already loaded; pages fetched later get the flag in
            // deliverResult.
            setAllMultipleChoice(salaryList, multipleChoice);
            adapter.notifyDataSetChanged();
        }
    }

    // 未确认页关闭多选时隐藏底部按钮、展示搜索框
    @Subscriber(tag = "SHOW_HIDDEN_SEARCH_BOX")
    void show_hidden_search_box(boolean multipleChoice) {
        // A true value only records the flag here and changes no views. Unlike the handler above,
        // selectedList is not cleared.
        if (type == 1) {
            this.multipleChoice = multipleChoice;
            if (!multipleChoice) {
                btnBottom.setVisibility(View.GONE);
                mSearch_tv_search.setVisibility(View.VISIBLE);
                setAllMultipleChoice(salaryList, false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initData() {
        // Registration here pairs with unregister in onDestroyView, so handlers run only while the
        // view exists.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SalaryDetailsAdapter(salaryList);
        mRecyclerView.setAdapter(adapter);

        initListeners();
        showLoadingView();
        // The first load shows the full loading view rather than the dialog.
        addRequests(detailsRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        String hospitalId = UserPrefs.getString("hospitalCid");
        year = UserPrefs.getInt("year");
        month = UserPrefs.getInt("month");
        // compute reads type, pageNumber and the search text when it runs, so each queued run uses
        // the state of that moment.
        detailsRequest = new Task<SalaryDetailsBean>() {
            @Override
            public SalaryDetailsBean compute() {
                SalaryDetailsBean r;
                if (StringUtils.isNullOrBlank("http://backend.example")) {
                    r = ModelUtils.buildModel(SalaryDetailsBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Type 0 sets neither flag, so managerConfirmed and payed keep earlier values,
                    // which are not sent for that tab.
                    if (type == 1) { // 未确认
                        managerConfirmed = false;
                        payed = false;
                    } else if (type == 2) {   // 已确认
                        managerConfirmed = true;
                        payed = false;
                    } else if (type == 3) {  //已发放
                        managerConfirmed = true;
                        payed = true;
                    }
                    params.put("hospitalId", hospitalId);
                    params.put("year", year);
                    params.put("month", month);
                    params.put("name", mSearch_tv_search.getText().toString().trim());
                    if (type != 0) {    //全部tab时不传managerConfirmed ，payed 参数
                        params.put("managerConfirmed", managerConfirmed);
                        params.put("payed", payed);
                    }
                    params.put("pageNumber", pageNumber);

                    r = (SalaryDetailsBean) new SecureRequest(SalaryDetailsBean.class).execute("http://backend.example/api/salary/detail/list", params, UserPrefs.getDesToken());
                }
                return r;
            }

            @Override
            public void deliverResult(SalaryDetailsBean r) {
                hideLoadingDialog();
                if (r.isSuccess()) {
                    totalPages = r.getRollCount();
                    // Page 1 replaces the list; later pages append to it.
                    if (1 == pageNumber) {
                        salaryList.clear();
                    }
                    // An empty result leaves the rows unchanged, apart from the clear on page 1,
                    // and keeps pageNumber. The next load-more then asks for the same page again.
                    if (totalPages != 0 && !r.getList().isEmpty()) {
                        if (multipleChoice) {
                            setAllMultipleChoice(r.getList(), true);
                            // New rows take the tick state of any selected row with the same
                            // nurseId, so selections carry across reloads while the mode is on.
                            if (selectedList != null) { // 给新数据设置上点选之后的状态
                                for (SalaryDetailsList detail : r.getList()) {
                                    for (SalaryDetailsList selectedBean : selectedList) {
                                        if (detail.getNurseId().equals(selectedBean.getNurseId())) {
                                            detail.setClick(selectedBean.isClick());
                                        }
                                    }
                                }
                            }
                        }
                        salaryList.addAll(r.getList());
                        pageNumber++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage(r.getMessage());
                }
            }
        };

        // The ids are read from selectedIds, which tvConfirm fills before it shows the dialog.
        // Success posts REFRESH_ADMIN_CONFIRMS_SALARY, so this and every other subscribed tab
        // reloads.
        confirmRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse r;
                if (StringUtils.isNullOrBlank("http://backend.example")) {
                    r = new BaseResponse();
                    r.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "020");
                    params.put("escorterSalaryDetailIds", selectedIds);
                    r = new SecureRequest(BaseResponse.class).execute("http://backend.example/api/salary/manager/confirm", params, UserPrefs.getDesToken());
                }
                return r;
            }

            @Override
            public void deliverResult(BaseResponse r) {
                hideLoadingDialog();
                if (r.isSuccess()) {
                    EventBus.getDefault().post(true, "REFRESH_ADMIN_CONFIRMS_SALARY");
                } else {
                    showMessage(r.getMessage());
                }
            }
        };
    }

    Task<BaseResponse> confirmRequest;
    private SalaryAdjustDialog deductionDialog;
    private ConfirmDialog2 confirmDialog;
    /**
     * Comma-joined escorterSalaryDetailId values of the ticked rows; ids 11 and 12 give "11,12".
     */
    private String selectedIds;

    /**
     * Collects the ids of ticked rows in list order. With none ticked it shows a message and
     * stops, leaving selectedIds unchanged.
     */
    private void showOperateDialog(String operate) {
        StringBuilder idStringBuilder = new StringBuilder();
        int count = 0;
        for (SalaryDetailsList detail : salaryList) {
            if (detail.isClick()) {
                count++;
                idStringBuilder.append(detail.getEscorterSalaryDetailId()).append(",");
            }
        }
        if (count == 0) {
            showMessage("请勾选待处理护工！");
            return;
        }
        selectedIds = "";
        if (!TextUtils.isEmpty(idStringBuilder)) {
            // Drops the trailing comma. The builder is non-empty whenever count is above 0, so
            // this always runs here.
            selectedIds = idStringBuilder.substring(0, idStringBuilder.length() - 1);
        }
        // An open dialog is dismissed before the field is replaced, so the reference never points
        // at a stale one.
        if (deductionDialog != null && deductionDialog.isShowing()) deductionDialog.dismiss();

        deductionDialog = new SalaryAdjustDialog(getActivity(), operate, selectedIds);
    }

    @BindView
    LinearLayout btnBottom;

    @OnClick
    void tvDeduct() {
        showOperateDialog("扣除");
    }

    @OnClick
    void tvReissue() {
        showOperateDialog("补发");
    }

    @OnClick
    void tvConfirm() {
        // Builds selectedIds the same way as showOperateDialog, with the same early return when
        // nothing is ticked.
        StringBuilder idStringBuilder = new StringBuilder();
        int count = 0;
        for (SalaryDetailsList detail : salaryList) {
            if (detail.isClick()) {
                count++;
                idStringBuilder.append(detail.getEscorterSalaryDetailId()).append(",");
            }
        }
        if (count == 0) {
            showMessage("请勾选待处理护工！");
            return;
        }
        selectedIds = "";
        if (!TextUtils.isEmpty(idStringBuilder)) {
            selectedIds = idStringBuilder.substring(0, idStringBuilder.length() - 1);
        }
        if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();

        confirmDialog = new ConfirmDialog2(getActivity(), "确认劳务费后您将不能更改\n是否确认？");
        confirmDialog.initView();
        confirmDialog.setConfirmText("取消");
        confirmDialog.setCancelText("确认");
        // Only onConfirm does any work: it shows the loading view and queues confirmRequest.
        // onCancel does nothing.
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
                showLoadingView();
                addRequests(confirmRequest);
            }

            @Override
            public void onCancel() {
            }
        });
    }


}
