/*
 * Binds smart devices to the current order. bindSmartDevice builds a Task whose compute posts the
 * device numbers, a fixed function code and the stored order id through SecureRequest with the DES
 * token. Its deliverResult reports either success or the server message to the attached ClickView.
 * The task goes to the application-wide queue returned by MyApplication.getAppCache(). Every view
 * call is null-guarded, so a result that arrives after detachView is dropped.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.ClickView;
import com.tormedex.manager.presenter.promoter.ImageUploadView;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;

public class DeviceBindPresenter implements ImageUploadView {

    /**
     * Holds only the most recent bind task; each bindSmartDevice call replaces it.
     */
    private Task<BaseResponse> bindCallback;

    private ClickView view;

    @Override
    public void bindSmartDevice(String deviceNos) {
        bindCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                if (TextUtils.isEmpty("http://service.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "004003");
                    params.put("deviceNos", deviceNos);
                    // Uses the order id saved under new_order_id, or an empty string when none has
                    // been saved.
                    params.put("orderId", UserPrefs.getString("new_order_id",""));
                    baseResponse = new SecureRequest<>(BaseResponse.class).execute("http://service.example/api/order/bind/smart/device", params, UserPrefs.getDesToken());
                }

                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // A successful result goes to onBindSuccess; any other result passes its server
                // message to onBindFailure.
                if (result.isSuccess()) {
                    onBindSuccess();
                } else {
                    onBindFailure(result.getMessage());
                }
            }
        };
        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(bindCallback);
    }

    private void onBindSuccess() {
        if (view != null) {
            view.onDeviceBound();
        }
    }

    private void onBindFailure(String err) {
        if (view != null) {
            view.showError(err);
        }
    }

    @Override
    public void attachView(ClickView view) {
        this.view = view;
    }

    @Override
    public void detachView(ClickView view) {
        // Clears the view whatever argument is passed.
        this.view = null;
    }
}
