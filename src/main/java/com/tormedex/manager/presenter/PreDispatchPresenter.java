/*
 * Runs the pre-dispatch record actions as background tasks: it cancels and confirms a record and
 * loads two record lists for an order. Each result goes out to every registered
 * AttendanceActionListener. Each view must also be a BaseActivity, because every method asks each
 * view in turn to show a loading dialog and execute the task. deliverResult then dismisses the
 * dialog on all views before it branches. A successful cancel or confirm constructs an
 * EscortSession and calls initTask before it notifies the views. A successful list load replaces
 * the cached firstList or secondList.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.AttendanceActionListener;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordBean;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreDispatchPresenter implements DataCallback {

    /**
     * Copy of the records from the last successful loadFirstList. It is cleared and refilled on
     * each success and left unchanged on failure.
     */
    List<PreDispatchRecordList> firstList = new ArrayList<>();
    /**
     * Registered listeners. Each request is started once per entry, and each result is delivered
     * to all of them.
     */
    private List<AttendanceActionListener> views = new ArrayList<>();
    /**
     * Copy of the records from the last successful loadSecondList, with the same
     * replace-on-success rule as firstList.
     */
    List<PreDispatchRecordList> secondList = new ArrayList<>();

    /**
     * Each field holds the most recent task of one kind; a new call overwrites the reference.
     */
    private Task<PreDispatchRecordBean> firstListRequest;
    private Task<PreDispatchRecordBean> secondListRequest;
    private Task<BaseResponse> confirmRequest;
    private Task<BaseResponse> cancelRequest;

    /**
     * A DataCallback success registers the object. The cast throws ClassCastException for any
     * object that is not an AttendanceActionListener.
     */
    @Override
    public void onSuccess(Object view) {
        addView((AttendanceActionListener) view);
    }

    @Override
    public void onFailure(Object view) {
        removeView((AttendanceActionListener) view);
    }

    /**
     * Sends recordId to the cancel endpoint (cancelServicePre). On success it starts an EscortSession and calls
     * onRecordCompleted on every view. Otherwise it shows the server message.
     */
    public void cancelRecord(final String recordId) {
        // The task is created before the loop, so every view's executeTasks receives the same task
        // object.
        cancelRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse = null;
                // Without a server address a successful local response is used
                if (TextUtils.isEmpty("http://server.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("recordId", recordId);
                    baseResponse = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.cancelServicePre, params, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                // Every view's loading dialog is closed first, whatever the outcome.
                for (AttendanceActionListener view : views) {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (baseResponse.isSuccess()) {
                    // A new EscortSession is built with a fixed string and initialised before any
                    // view is told, so the listeners run after initTask returns.
                    EscortSession escortSession = new EscortSession("viand4");
                    escortSession.initTask();
                    for (AttendanceActionListener view : views) {
                        view.onRecordCompleted();
                    }
                } else {
                    for (AttendanceActionListener view : views) {
                        ((BaseActivity) view).showMessage(baseResponse.getMessage());
                    }
                }
            }
        };
        // The request starts only inside this loop. With an empty views list no dialog is shown
        // and the server is never called. With two views, executeTasks receives the same task
        // twice.
        for (AttendanceActionListener view : views) {
            ((BaseActivity) view).showLoadingDialog();
            ((BaseActivity) view).executeTasks(cancelRequest);

        }
    }

    /**
     * Same flow as cancelRecord, against the confirm endpoint. It uses its own EscortSession
     * argument and reports through onRecordConfirmed.
     */
    public void confirmRecord(final String recordId) {
        confirmRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse = null;
                if (TextUtils.isEmpty("http://server.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("recordId", recordId);
                    // Sends the same recordId parameter as cancelRecord, this time to
                    // ApiUrls.handleServicePre.
                    baseResponse = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.handleServicePre, params, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                // deliverResult reads views at delivery time, so views added or removed while the
                // request runs change who is notified.
                for (AttendanceActionListener view : views) {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (baseResponse.isSuccess()) {
                    EscortSession escortSession = new EscortSession("aipiqd");
                    escortSession.initTask();
                    for (AttendanceActionListener view : views) {
                        view.onRecordConfirmed();
                    }
                } else {
                    for (AttendanceActionListener view : views) {
                        ((BaseActivity) view).showMessage(baseResponse.getMessage());
                    }
                }
            }
        };
        for (AttendanceActionListener view : views) {
            ((BaseActivity) view).showLoadingDialog();
            ((BaseActivity) view).executeTasks(confirmRequest);

        }
    }


    /**
     * Fetches ApiUrls.servicePreList for an order. On success it stores the records in firstList
     * and passes the full bean to onFirstListLoaded.
     */
    public void loadFirstList(final String orderId) {
        firstListRequest = new Task<PreDispatchRecordBean>() {
            @Override
            public PreDispatchRecordBean compute() {
                PreDispatchRecordBean preDispatchRecordBean;
                if (TextUtils.isEmpty("http://server.example")) {
                    preDispatchRecordBean = ModelUtils.buildModel(PreDispatchRecordBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    preDispatchRecordBean = new SecureRequest<>(PreDispatchRecordBean.class).execute(ApiUrls.servicePreList, params, UserPrefs.getDesToken());
                }
                return preDispatchRecordBean;
            }

            @Override
            public void deliverResult(PreDispatchRecordBean preDispatchRecordBean) {
                for (AttendanceActionListener view : views) {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (preDispatchRecordBean.isSuccess()) {
                    // Clearing before addAll makes the cache hold only the latest response. For
                    // example, 3 cached records followed by a 2-record response leave exactly 2.
                    firstList.clear();
                    firstList.addAll(preDispatchRecordBean.getList());
                    // Views receive the bean itself, not the cached list.
                    for (AttendanceActionListener view : views) {
                        view.onFirstListLoaded(preDispatchRecordBean);

                    }
                } else {
                    for (AttendanceActionListener view : views) {
                        ((BaseActivity) view).showMessage(preDispatchRecordBean.getMessage());
                    }
                }
            }
        };
        for (AttendanceActionListener view : views) {
            ((BaseActivity) view).showLoadingDialog();
            ((BaseActivity) view).executeTasks(firstListRequest);

        }
    }

    /**
     * Works like loadFirstList but calls ApiUrls.todayServicePreList, fills secondList and reports
     * through onSecondListLoaded.
     */
    public void loadSecondList(final String orderId) {
        secondListRequest = new Task<PreDispatchRecordBean>() {
            @Override
            public PreDispatchRecordBean compute() {
                PreDispatchRecordBean preDispatchRecordBean;
                if (TextUtils.isEmpty("http://server.example")) {
                    preDispatchRecordBean = ModelUtils.buildModel(PreDispatchRecordBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    preDispatchRecordBean = new SecureRequest<>(PreDispatchRecordBean.class).execute(ApiUrls.todayServicePreList, params, UserPrefs.getDesToken());
                }
                return preDispatchRecordBean;
            }

            @Override
            public void deliverResult(PreDispatchRecordBean preDispatchRecordBean) {
                for (AttendanceActionListener view : views) {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (preDispatchRecordBean.isSuccess()) {
                    // The same replace-not-append rule as firstList applies here.
                    secondList.clear();
                    secondList.addAll(preDispatchRecordBean.getList());
                    for (AttendanceActionListener view : views) {
                        view.onSecondListLoaded(preDispatchRecordBean);

                    }
                } else {
                    for (AttendanceActionListener view : views) {
                        ((BaseActivity) view).showMessage(preDispatchRecordBean.getMessage());
                    }
                }
            }
        };
        for (AttendanceActionListener view : views) {
            ((BaseActivity) view).showLoadingDialog();
            ((BaseActivity) view).executeTasks(secondListRequest);

        }
    }

    /**
     * Null and duplicate views are skipped, so each view is asked to run a given task at most once
     * per call.
     */
    public void addView(AttendanceActionListener view) {
        if (view != null)
            if (!views.contains(view)) {
                views.add(view);
            }
    }

    /**
     * A removed view gets no further dialogs or callbacks, including results of tasks already
     * running, because delivery iterates the current list.
     */
    public void removeView(AttendanceActionListener view) {
        if (view != null)
            views.remove(view);
    }


}
