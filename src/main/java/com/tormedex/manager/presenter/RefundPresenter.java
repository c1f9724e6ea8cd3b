/*
 * Loads paged refund records and submits refunds for the registered RefundViews. loadRefundRecords
 * builds refundListTask from a page number and filters. loadRefunds and refreshRefunds only rerun
 * that task, so loadRefundRecords must be called before either of them. When it runs, the task
 * reads the shared pageNumber and advances it after each page that returns records, while refunds
 * accumulates the pages shown. Results go to the last registered view, and dialogs run through the
 * constructor's Context as a BaseActivity.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.RefundView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.refundNote.RefundBean;
import com.tormedex.manager.model.refundNote.RefundList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundPresenter implements DataCallback<Object> {

    /**
     * Built by loadRefundRecords and reused by loadRefunds and refreshRefunds, so their filters
     * stay those of the last loadRefundRecords call.
     */
    Task<RefundBean> refundListTask;
    Task<BaseResponse> submitRefundTask;
    private List<RefundView> views = new ArrayList<>();
    private RefundView selectedView;
    /**
     * Next page to request, starting at 1. The task reads it at compute time and increments it
     * only after a page that returned records.
     */
    private int pageNumber = 1;
    /**
     * Records gathered across pages. It is cleared whenever page 1 comes back and is passed whole
     * to showRefunds.
     */
    private List<RefundList> refunds = new ArrayList<>();

    private final Context context;

    public RefundPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(Object view) {
        addView((RefundView) view);
    }

    @Override
    public void detachView(Object view) {
        removeView((RefundView) view);
    }

    //加载退款记录
    public void loadRefunds() {
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(refundListTask);
    }

    //刷新退款记录
    public void refreshRefunds() {
        // Resetting before the rerun works because the task reads RefundPresenter.this.pageNumber
        // when it runs. The request then asks for page 1, and its result replaces refunds instead
        // of being appended.
        pageNumber = 1;
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(refundListTask);
    }

    //退款
    public void submitRefund(String cId, String amount, String remarks) {
        // The loop leaves selectedView as the last registered view; with none registered, the
        // previous selection stays.
        for (RefundView view : views) {
            selectedView = view;
        }
        submitRefundTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // This task has no local-model branch, so the request always goes to
                // ApiUrls.serialNumberRefund. amount and remarks are sent as strings without
                // checks.
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "006");
                params.put("cId", cId);
                params.put("amount", amount);
                params.put("remarks", remarks);
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.serialNumberRefund, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse data) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (data.isSuccess()) {
                    selectedView.onRefundSubmitted();
                } else {
                    ((BaseActivity) context).showMessage(data.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(submitRefundTask);
    }

    /**
     * 分页加载退款记录，请求的页码取当前的 pageNumber
     */
    public void loadRefundRecords(int pageNumber, String name,
                                                  String hospitalId, String state, long startTime,
                                                  long endTime, boolean isSearch) {
        for (RefundView view : views) {
            selectedView = view;
        }
        // The argument overwrites the shared counter. The task then reads the field, not this
        // parameter, because the parameter shadows it.
        this.pageNumber = pageNumber;
        refundListTask = new Task<RefundBean>() {
            @Override
            public RefundBean compute() {
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    return ModelUtils.buildModel(RefundBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("pageNumber", RefundPresenter.this.pageNumber);
                    params.put("name", name);
                    // A search sends only the page and name. Hospital, state and the time range
                    // are left out.
                    if (!isSearch) {
                        params.put("hospitalId", hospitalId);
                        params.put("state", state);
                        // The range is sent only when both ends are non-zero; a single zero end
                        // drops both.
                        if (startTime != 0 && endTime != 0) {
                            params.put("startTime", startTime);
                            params.put("endTime", endTime);
                        }
                    }
                    return new SecureRequest<>(RefundBean.class).execute("http://server.example/api/order/get/refund/record/list", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(RefundBean data) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (data.isSuccess()) {
                    int rollCount = data.getRollCount();
                    boolean empty = data.getList().isEmpty();
                    // A page counts only if rollCount is positive and its list is non-empty.
                    // Example: page 1 returns 10 records, so refunds is cleared, holds those 10,
                    // and pageNumber becomes 2. If page 2 then comes back empty, refunds keeps the
                    // 10 and pageNumber stays 2.
                    if (rollCount > 0 && !empty) {
                        if (1 == RefundPresenter.this.pageNumber) {
                            refunds.clear();
                        }
                        refunds.addAll(data.getList());
                        RefundPresenter.this.pageNumber++;
                    } else {
                        // An empty first page still clears refunds, so a search with no matches
                        // shows an empty list.
                        if (1 == RefundPresenter.this.pageNumber) {
                            refunds.clear();
                        }
                    }
                    // The presenter passes its own accumulated list, not a copy of it.
                    selectedView.showRefunds(refunds);
                } else {
                    ((BaseActivity) context).showMessage(data.getMessage());
                }
            }
        };
        // A search shows the overlay loader. A filtered load shows the message loader.
        if (isSearch) {
            ((BaseActivity) context).showLoadingOverlay("");
        } else {
            ((BaseActivity) context).showLoadingMessage("");
        }
        ((BaseActivity) context).executeTasks(refundListTask);
    }

    public void addView(RefundView view) {
        // contains compares with equals, so the same view is registered once.
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public void removeView(RefundView view) {
        if (view != null) {
            views.remove(view);
        }
    }
}
