/*
 * Sends three finish-related order requests as Tasks submitted to the application cache: loading
 * the finish reasons, applying to finish an order, and auditing such an application. One
 * ReasonEndView is held at a time. attachView replaces it, and detachView clears it whatever view
 * is passed. Before each submit the view's hideLoading is called. Each deliverResult calls
 * showEmpty, then reports success or showError, checking for a null view each time so results
 * arriving after detach are dropped.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.BaseView;
import com.tormedex.manager.contract.ReasonEndView;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.VideoCompressView;

import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.ReasonEndBean;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class FinishApplyPresenter implements VideoCompressView {
    /**
     * This is the current view, or null when detached. Every callback checks it because results
     * arrive after the calling method has returned.
     */
    private ReasonEndView view;
    private Task<BaseResponse> finishRequest;
    private Task<BaseResponse> auditRequest;
    private Task<ReasonEndBean> reasonRequest;

    @Override
    public void attachView(ReasonEndView view) {//绑定View
        this.view = view;
    }

    @Override
    public void detachView(ReasonEndView view) {//解绑View
        // The field is cleared even when the given view is not the attached one.
        this.view = null;
    }


    @Override
    public void loadFinishReasons() {
        reasonRequest = new Task<ReasonEndBean>() {
            @Override
            public ReasonEndBean compute() {
                // When the address literal is empty a bean is built locally. Otherwise the reason
                // list endpoint is called with no parameters, only the token.
                boolean mock = TextUtils.isEmpty("http://api.example");
                if (mock) {
                    return ModelUtils.buildModel(ReasonEndBean.class);
                } else {
                    SecureRequest<ReasonEndBean> request = new SecureRequest<ReasonEndBean>(ReasonEndBean.class);
                    return request.execute("http://api.example/api/escortor/order/finish/apply/reason/list", null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(ReasonEndBean reasonEnd) {
                if (view != null) {
                    // showEmpty runs before either outcome, so it is called on success and on
                    // failure.
                    view.showEmpty();
                }
                if (reasonEnd.isSuccess()) {
                    if (view != null) {
                        view.showReasonEnds(reasonEnd.getList());
                    }

                } else {
                    if (view != null) {
                        view.showError(reasonEnd.getMessage());
                    }

                }
            }
        };
        // The null check keeps a call made while detached from failing before the submit.
        BaseView baseView = view;
        if (baseView != null) {
            baseView.hideLoading();
        }
        // The task is submitted through the application cache rather than through the view, so it
        // runs even with no view attached.
        MyApplication.getAppCache().submit(reasonRequest);
    }

    @Override
    public void auditFinishApply(String orderCid, boolean isAgree) {
        auditRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // This is the same mock check as loadFinishReasons; the mock case returns a
                // successful BaseResponse without a network call.
                boolean mock = TextUtils.isEmpty("http://api.example");
                BaseResponse response;
                if (mock) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderCid", orderCid);
                    params.put("isAgree", isAgree);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    response = request.execute("http://api.example/api/escortor/order/audit/finish/apply", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                if (view != null) {
                    view.showEmpty();
                }
                // Success calls onFinishApplyAudited; otherwise the response message goes to
                // showError.
                if (response.isSuccess()) {
                    if (view != null) {
                        view.onFinishApplyAudited();
                    }

                } else {
                    if (view != null) {
                        view.showError(response.getMessage());
                    }

                }
            }
        };
        if (this.view != null) {
            this.view.hideLoading();
        }
        MyApplication.getAppCache().submit(auditRequest);
    }

    @Override
    public void applyFinish(String orderCid, String reasonEnding, long finishApplyTime) {
        finishRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                boolean mock = TextUtils.isEmpty("http://api.example");
                BaseResponse response;
                if (mock) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    // orderCid, the chosen reasonEnding and finishApplyTime, sent as a long, form
                    // the request body together with the token.
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderCid", orderCid);
                    params.put("reasonEnding", reasonEnding);
                    params.put("finishApplyTime", finishApplyTime);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    response = request.execute("http://api.example/api/escortor/order/finish/apply", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                if (view != null) {
                    view.showEmpty();
                }
                if (response.isSuccess()) {
                    if (view != null) {
                        view.onEndSuccess();
                    }

                } else {
                    if (view != null) {
                        view.showError(response.getMessage());
                    }

                }
            }
        };
        // As in the other two methods, hideLoading is called on the view before the task is
        // submitted, not when the result arrives.
        if (this.view != null) {
            this.view.hideLoading();
        }
        MyApplication.getAppCache().submit(finishRequest);
    }
}
