/*
 * Sends fee-rate requests for a company and routes each response to a ReduceRateView. The requests
 * are: apply for a reduced rate, fetch the rate for a time range, fetch the latest record, fetch
 * the record list, send a verification code, and clear a cached key. Each request method builds a
 * Task whose compute posts parameters through SecureRequest with the user's DES token. Its
 * deliverResult then updates the view, or shows the server message through the context cast to
 * BaseActivity. The view field is shared state set by setView or onSuccess and cleared by
 * clearView or onFailure. Every request method calls into the view before queuing its task, so a
 * view must be attached first. loadRates and loadRateList hand their tasks to the hosting activity
 * or fragment behind a loading dialog; the other methods submit to the application's cache
 * executor.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.ReduceRateView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.reduceRates.CompanyRateBean;
import com.tormedex.manager.model.reduceRates.CompanyRateList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

import java.util.HashMap;
import java.util.Map;

public class CompanyRatePresenter implements DataCallback {
    /**
     * Used both to show failure messages, which requires it to be a BaseActivity, and to build the
     * verification-code dialog.
     */
    private Context context;
    private ReduceRateView view;

    /**
     * Holds the most recent verification-code failure dialog so the next failure can dismiss it
     * before opening a new one.
     */
    private ConfirmDialog2 dialog;

    /**
     * Each field keeps only the latest task of its kind; a second call replaces the reference, but
     * a task already submitted is not withdrawn.
     */
    Task<CompanyRateBean> rateByTimeCallback;
    Task<CompanyRateBean> rateCallback;
    Task<CompanyRateList> rateListCallback;
    Task<BaseResponse> applyCallback;
    Task<BaseResponse> verifyCodeCallback;
    Task<BaseResponse> redisCallback;

    public CompanyRatePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object view) {
        setView((ReduceRateView) view);
    }

    @Override
    public void onFailure(Object view) {
        // Detaches the current view whenever a non-null object is passed, even if it is not the
        // one attached.
        clearView((ReduceRateView) view);
    }

    public void submitApply(String tel, String verifyCode) {
        applyCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                // The blank-address branch returns a successful BaseResponse without a request;
                // otherwise the code posts to the apply endpoint.
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "034");
                    params.put("tel", tel);
                    params.put("verifyCode", verifyCode);

                    // The DES token from UserPrefs is sent with the request; the response is
                    // parsed into a plain BaseResponse.
                    baseResponse = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.wxpayFeerateReduceApply, params, UserPrefs.getDesToken());
                }

                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // If the view was cleared while the request ran, the result is dropped without
                // touching the UI.
                if (view == null) {
                    return;
                }
                // showEmpty runs before the branch, so both success and failure reset the view's
                // state first.
                view.showEmpty();
                if (result.isSuccess()) {
                    view.onApplySubmitted();
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };

        view.hideLoading();
        MyApplication.getAppCache().submit(applyCallback);
    }

    public void loadRatesByTime(long startTime, long endTime) {
        Log.i("aaaaa","startTime："+ DateUtil2.formatDateOrZeros(startTime,DateUtil2.datePattern));
        Log.i("aaaaa","endTime："+ DateUtil2.formatDateOrZeros(endTime,DateUtil2.datePattern));
        rateByTimeCallback = new Task<CompanyRateBean>() {
            @Override
            public CompanyRateBean compute() {
                CompanyRateBean rateBean;

                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    rateBean = ModelUtils.buildModel(CompanyRateBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Both bounds are sent as the long values received, not as the formatted
                    // strings written to the log above.
                    params.put("startTime",startTime);
                    params.put("endTime",endTime);

                    rateBean = new SecureRequest<>(CompanyRateBean.class).execute(ApiUrls.newUserOrderRate, params, UserPrefs.getDesToken());
                }

                return rateBean;
            }

            @Override
            public void deliverResult(CompanyRateBean reduceRateBean) {
                view.showEmpty();
                if (reduceRateBean.isSuccess()) {
                    view.showRateDetail(reduceRateBean);
                } else {
                    ((BaseActivity) context).showMessage(reduceRateBean.getMessage());
                }
            }
        };

        view.hideLoading();
        MyApplication.getAppCache().submit(rateByTimeCallback);
    }

    public void loadRates() {
        rateCallback = new Task<CompanyRateBean>() {
            @Override
            public CompanyRateBean compute() {
                CompanyRateBean rateBean;

                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    rateBean = ModelUtils.buildModel(CompanyRateBean.class);
                } else {
                    // This endpoint takes no parameters, so null is passed for the map.
                    rateBean = new SecureRequest<>(CompanyRateBean.class).execute(ApiUrls.wxpayFeerateOrganLastRecord, null, UserPrefs.getDesToken());
                }

                return rateBean;
            }

            @Override
            public void deliverResult(CompanyRateBean reduceRateBean) {

                // The view can be a Fragment (then treated as BaseFragment) or otherwise a
                // BaseActivity. For a fragment implementing ReduceRateView, the launch below calls
                // showLoadingDialog and addRequests, and this hides the dialog with
                // hideLoadingDialog, so the same host shows and hides it.
                if(view instanceof Fragment){
                    ((BaseFragment)view).hideLoadingDialog();
                }else{
                    ((BaseActivity) view).dismissLoadingSafe();
                }

                if (reduceRateBean.isSuccess()) {
                    view.showLatestRecord(reduceRateBean);
                } else {
                    ((BaseActivity) context).showMessage(reduceRateBean.getMessage());
                }
            }
        };

        // Same Fragment test as in deliverResult, so the host that runs the task is the one whose
        // dialog is dismissed.
        if(view instanceof Fragment){
            ((BaseFragment)view).showLoadingDialog();
            ((BaseFragment)view).addRequests(rateCallback);
        }else{
            ((BaseActivity) view).showLoadingDialog();
            ((BaseActivity) view).executeTasks(rateCallback);
        }
    }

    /**
     * Unlike loadRates, this assumes the view is a BaseActivity for both the loading dialog and
     * task execution.
     */
    public void loadRateList() {
        rateListCallback = new Task<CompanyRateList>() {
            @Override
            public CompanyRateList compute() {
                CompanyRateList rateList;

                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    rateList = ModelUtils.buildModel(CompanyRateList.class);
                } else {
                    rateList = new SecureRequest<>(CompanyRateList.class).execute(ApiUrls.wxpayFeerateOrganRecordList, null, UserPrefs.getDesToken());
                }

                return rateList;
            }

            @Override
            public void deliverResult(CompanyRateList reduceRateList) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (reduceRateList.isSuccess()) {
                    // Only the list inside the response reaches the view; the wrapper is used for
                    // the success flag and message.
                    view.showRateItems(reduceRateList.getList());
                } else {
                    ((BaseActivity) context).showMessage(reduceRateList.getMessage());
                }
            }
        };

        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(rateListCallback);
    }

    public void sendVerifyCode(String tel) {
        verifyCodeCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(false);
                    baseResponse.setMessage("你公司当前有正在申请或已经申请成功的费率，如费率已到期请联系13000000000商谈调整");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("tel", tel);

                    baseResponse = new SecureRequest<BaseResponse>(BaseResponse.class).execute(ApiUrls.wxpayFeerateVerifyCode, params, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                view.showEmpty();
                if (result.isSuccess()) {
                    view.onVerifyCodeSent();
                } else {
                    // Dismissing the earlier dialog first keeps at most one of these dialogs open
                    // at a time.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The dialog text is the server's failure message rather than the generic
                    // message shown by other methods.
                    dialog = new ConfirmDialog2(context, result.getMessage());
                    dialog.initView();
                    dialog.setLinkContent(30, 41, 2131099651);
                    dialog.applySource("OrderCheckActivity");
                    // Confirming passes this listener itself to DialogListenerBinder.bindListener;
                    // cancelling does nothing.
                    dialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            DialogListenerBinder.bindListener(this);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        };

        view.hideLoading();
        MyApplication.getAppCache().submit(verifyCodeCallback);
    }

    /**
     * Only redisKey is sent; url is appended directly to the base address, so it must start with a
     * slash (for example "/x" gives the base followed by "/x").
     */
    public void clearCache(String redisKey, int type, String url) {
        redisCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("redisKey", redisKey);

                    baseResponse = new SecureRequest<>(BaseResponse.class).execute("http://api.service.example" + url, params, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                view.showEmpty();
                if (result.isSuccess()) {
                    view.onCacheCleared();
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };

        view.hideLoading();
        MyApplication.getAppCache().submit(redisCallback);
    }

    /**
     * A null argument is ignored, so this never detaches; clearView is the way to drop the view.
     */
    public void setView(ReduceRateView view) {
        if (view != null) {
            this.view = view;
        }
    }

    /**
     * The argument is only tested for null; any non-null value clears the attached view.
     */
    public void clearView(ReduceRateView view) {
        if (view != null) {
            this.view = null;
        }
    }
}
