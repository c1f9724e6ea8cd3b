/*
 * Shares one process-wide presenter among any number of ChainRateView screens. Each query builds a
 * Task, stores it in a field and starts it on the activity of every attached view. deliverResult
 * sends the loader dismissal to all views, then either the data or the error message. Every
 * attached view must therefore be a BaseActivity. The task fields are replaced on each call, so
 * only the latest request of each kind stays referenced. With no views attached, a query builds
 * its task but starts nothing.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.sysinfo.DateUtil2;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.ChainRateView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.ChainReactionRateBean;
import com.tormedex.manager.model.TransactionDetailBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportPresenter implements DataCallback {
    /**
     * The most recent task of each kind; reassigned by every call to the matching method.
     */
    Task<BaseResponse> recordsDeleteRequest;
    Task<TransactionDetailBean> transactionDetailRequest;
    Task<ChainReactionRateBean> chainReactionRequest;
    /**
     * Attached screens; addView rejects duplicates, so each view appears at most once.
     */
    private List<ChainRateView> views = new ArrayList<>();
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ReportPresenter instance;

    private ReportPresenter() {

    }

    public static ReportPresenter getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ReportPresenter.class) {
                if (instance == null) {
                    instance = new ReportPresenter();
                }
            }
        }

        return instance;
    }

    @Override
    public void attach(Object view) {
        addView((ChainRateView) view);
    }

    @Override
    public void detach(Object view) {
        removeView((ChainRateView) view);
    }

    public void addView(ChainRateView view) {
        // contains compares with equals, so a view that is already present is not added again.
        if (view != null && !views.contains(view)) {
            views.add(view);
        }

    }

    public void removeView(ChainRateView view) {
        if (view != null) {
            // Removes the matching entry; removing a view that is not in the list does nothing.
            views.remove(view);
        }

    }

    public void deleteAttendanceRecords(String orderId) {
        recordsDeleteRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                // With an empty base address the deletion counts as successful and no request is
                // sent.
                if (TextUtils.isEmpty("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> req = new HashMap<>();
                    req.put("appFunctionCode", "004008");
                    req.put("orderId", orderId);
                    response = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.deleteAllCheckworkRecord, req, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                // Dismissal goes to every view before the branch, so all loaders close whatever
                // the outcome.
                for (ChainRateView view : views) {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (response.isSuccess()) {
                    for (ChainRateView view : views) {
                        // The views list is read when the result is delivered, so a view attached
                        // after the task started also receives the callback.
                        view.onAttendanceRecordsDeleted();
                    }
                } else {
                    for (ChainRateView view : views) {
                        ((BaseActivity) view).showMessage(response.getMessage());
                    }
                }
            }
        };

        // The same task object goes to executeTasks once per attached view; with two views it is
        // handed over twice.
        for (ChainRateView view : views) {
            BaseActivity activity = (BaseActivity) view;
            activity.showLoadingDialog();
            activity.executeTasks(recordsDeleteRequest);
        }
    }

    //查询连锁医院下的子医院环比数据
    public void queryChainReactionRate(Context context, String hospitalId, int year, int month) {
        this.chainReactionRequest = new Task<ChainReactionRateBean>() {
            @Override
            public ChainReactionRateBean compute() {
                ChainReactionRateBean response;
                // A blank base address builds the rate model through ModelUtils instead of
                // requesting it.
                if (TextUtils.isEmpty("http://api.example")) {
                    response = ModelUtils.buildModel(ChainReactionRateBean.class);
                } else {
                    Map<String, Object> req = new HashMap<>();
                    req.put("hospitalId", hospitalId);
                    // year and month are sent as ints exactly as passed; the month is not
                    // range-checked.
                    req.put("year", year);
                    req.put("month", month);
                    Log.i("aaaaa", "年: " + year + "==月：" + month);
                    response = new SecureRequest<>(ChainReactionRateBean.class).execute(ApiUrls.statisticesContrastData, req, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(ChainReactionRateBean response) {
                for (ChainRateView view : views) {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (response.isSuccess()) {
                    for (ChainRateView view : views) {
                        // Views receive the whole response object, not a list taken from it.
                        view.showChainRate(response);
                    }
                } else {
                    for (ChainRateView view : views) {
                        ((BaseActivity) view).showMessage(response.getMessage());
                    }
                }
            }
        };

        for (ChainRateView view : views) {
            BaseActivity activity = (BaseActivity) view;
            // This query shows a text loader instead of showLoadingDialog.
            activity.showLoadingMessage("数据加载中...");
            activity.executeTasks(chainReactionRequest);
        }
    }


    public void queryTransactionDetail(Context context, long startTime, long endTime) {
        this.transactionDetailRequest = new Task<TransactionDetailBean>() {
            @Override
            public TransactionDetailBean compute() {
                TransactionDetailBean response;
                if (TextUtils.isEmpty("http://api.example")) {
                    response = ModelUtils.buildModel(TransactionDetailBean.class);
                } else {
                    Map<String, Object> req = new HashMap<>();
                    req.put("startTime", startTime);
                    req.put("endTime", endTime);
                    // The log formats both bounds with DateUtil2's dotted minute pattern, while
                    // the request still sends the raw long values.
                    Log.i("aaaaa", "开始时间: " + DateUtil2.formatDateOrZeros(startTime, DateUtil2.dottedMinutePattern) + "==结束时间：" + DateUtil2.formatDateOrZeros(endTime, DateUtil2.dottedMinutePattern));
                    response = new SecureRequest<>(TransactionDetailBean.class).execute(ApiUrls.statisticesHospitalListNeedPay, req, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(TransactionDetailBean response) {
                for (ChainRateView view : views) {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (response.isSuccess()) {
                    for (ChainRateView view : views) {
                        // Only the list from the response reaches the views.
                        view.showTransactionDetails(response.getList());
                    }
                } else {
                    for (ChainRateView view : views) {
                        ((BaseActivity) view).showMessage(response.getMessage());
                    }
                }
            }
        };

        for (ChainRateView view : views) {
            BaseActivity activity = (BaseActivity) view;
            activity.showLoadingDialog();
            // As in the other queries, each attached view's activity shows the dialog and is given
            // the same task.
            activity.executeTasks(transactionDetailRequest);
        }
    }
}
