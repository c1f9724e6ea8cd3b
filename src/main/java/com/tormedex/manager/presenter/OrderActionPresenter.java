/*
 * Sends two order actions, accepting an order and starting service on it, as Tasks submitted to
 * the application cache, and reports each result to a single ActionView. attachView replaces the
 * view and detachView clears it. The private notify and error helpers check the view for null, so
 * a result arriving after detach is dropped. Each action calls the view's hideLoading before
 * submitting.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.ActionView;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class OrderActionPresenter implements VideoUploadView {

    /**
     * Each field holds the most recent task of its kind, and each call builds a new one.
     */
    Task<BaseResponse> acceptRequest;
    Task<BaseResponse> startRequest;
    private ActionView view;


    /**
     * Accepts the order identified by orderCid. Success calls onOrderAccepted on the view.
     */
    @Override
    public void acceptOrder(String orderCid) {
        acceptRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // With a non-empty address literal, orderCid is sent to the accept endpoint.
                // Otherwise a successful response is built locally.
                boolean mock = TextUtils.isEmpty("http://api.example");
                BaseResponse response;
                if (mock) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderCid", orderCid);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    response = request.execute("http://api.example/api/escortor/order/accept", params, UserPrefs.getDesToken());
                }
                return response;

            }

            @Override
            public void deliverResult(BaseResponse response) {
                // showEmpty is called before the outcome callback.
                if (view != null) {
                    view.showEmpty();
                }

                if (response.isSuccess()) {
                    notifyOrderAccepted();
                } else {
                    showError(response.getMessage());
                }
            }
        };

        if (view != null) {
            view.hideLoading();
        }
        // The task is submitted even with no view attached; its result is then discarded by the
        // null checks in the helpers.
        MyApplication.getAppCache().submit(acceptRequest);

    }

    private void notifyOrderAccepted() {
        if (view != null) {
            view.onOrderAccepted();
        }
    }

    private void notifyServiceStarted() {
        if (view != null) {
            view.onServiceStarted();
        }

    }

    private void showError(String message) {
        if (view != null) {
            view.showError(message);
        }

    }


    @Override
    public void attachView(ActionView view) {
        this.view = view;
    }

    @Override
    public void detachView(ActionView view) {
        // The view is cleared whatever argument is passed.
        this.view = null;
    }


    /**
     * Starts service on the order. Success calls onServiceStarted.
     */
    @Override
    public void startOrderService(String orderCid) {
        startRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // This is the same mock check as acceptOrder; otherwise orderCid goes to the start
                // service endpoint.
                boolean mock = TextUtils.isEmpty("http://api.example");
                BaseResponse response;
                if (mock) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderCid", orderCid);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    response = request.execute("http://api.example/api/escortor/order/start/service", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                // Unlike acceptOrder, no showEmpty call comes before the outcome. Success goes to
                // notifyServiceStarted and failure goes to showError.
                if (response.isSuccess()) {
                    notifyServiceStarted();
                } else {
                    showError(response.getMessage());
                }

            }
        };
        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(startRequest);

    }
}
