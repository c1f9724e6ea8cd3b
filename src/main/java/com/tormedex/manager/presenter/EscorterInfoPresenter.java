/*
 * Sends escort profile updates to the server: the Mandarin flag, the current city and the city on
 * the ID card. Each update builds a Task whose compute posts a parameter map with the user's token
 * through SecureRequest, and whose deliverResult reacts on screen. The Mandarin update uses
 * LoadingDialogHelper and the app-wide task cache and reports success with an EventBus post. The
 * two city updates require the context to be a BaseActivity, run through its executeTasks, and
 * report to the attached ActionCallback.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.ActionCallback;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class EscorterInfoPresenter implements DataCallback {

    /**
     * Receiver of city results. It is null until attached and again after detachView.
     */
    private ActionCallback view;
    private Context context;

    public EscorterInfoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object callback) {
        // The callback object must be an ActionCallback, or the cast throws ClassCastException.
        setView((ActionCallback) callback);
    }

    @Override
    public void onFailure(Object callback) {
        // Detaching goes through detachView, which clears the field whatever object is passed.
        detachView((ActionCallback) callback);
    }

    public void setView(ActionCallback view) {
        this.view = view;
    }

    // update whether the escort speaks Mandarin
    Task<BaseResponse> mandarinTask;

    public void updateMandarin(int mandarinFlag) {
        // Replaces any earlier mandarinTask reference; a task still running is not cancelled here.
        mandarinTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // With an empty server address, compute returns a locally built response marked
                // successful and makes no request.
                if (TextUtils.isEmpty("http://server.example")) {
                    BaseResponse fake = new BaseResponse();
                    fake.setSuccess(true);
                    return fake;
                }
                Map<String, Object> params = new HashMap<>();
                // The flag is sent as is under canPth; no range check is made on it.
                params.put("canPth", mandarinFlag);
                return new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://server.example/api/escorter/update/mandarin", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // The loading dialog is dismissed before the branch, so it also closes on failure.
                LoadingDialogHelper.dismissDialog();
                // Success is broadcast on the NURSE_INFORMATION_REFRESH tag with a bare Object
                // payload, so subscribers refresh without receiving data from this response.
                if (result.isSuccess()) {
                    // notify subscribers to refresh the nurse information
                    EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
                } else {
                    TopAnimatedToast.create(context)
                            .setMessage(result.getMessage())
                            .show();
                }
            }
        };
        // The dialog is shown before submission, so it is already open when deliverResult
        // dismisses it.
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(mandarinTask);
    }

    Task<BaseResponse> cityTask;

    public void updateCity(String cityId, String cityName) {
        // As in updateMandarin, each call overwrites the task field.
        cityTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://server.example")) {
                    BaseResponse fake = new BaseResponse();
                    fake.setSuccess(true);
                    return fake;
                }

                Map<String, Object> params = new HashMap<>();
                // cityId and the city name, sent as address, are not checked; null values go into
                // the map as they are.
                params.put("cityId", cityId);
                params.put("address", cityName);
                return new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://server.example/api/escorter/update/city", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Success is reported through onCityUpdated, whereas updateIdCityInfo reports
                    // it through onIdCityUpdated.
                    if (view != null) {
                        view.onCityUpdated();
                    }
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(cityTask);
    }

    /**
     * The argument is ignored; the field is cleared whichever view is passed.
     */
    public void detachView(ActionCallback view) {
        this.view = null;
    }

    // 修改身份证户籍
    Task<BaseResponse> idCityTask;

    /**
     * Same flow as updateCity, but the map keys are idCityId and idAddress, and success calls
     * onIdCityUpdated.
     */
    public void updateIdCityInfo(String cityId, String cityName) {
        idCityTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://server.example")) {
                    BaseResponse fake = new BaseResponse();
                    fake.setSuccess(true);
                    return fake;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("idCityId", cityId);
                params.put("idAddress", cityName);
                return new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://server.example/api/escorter/update/id/city/info", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                // Failure shows the server message through the activity; a success with no view
                // attached gives no feedback.
                if (result.isSuccess()) {
                    if (view != null) {
                        view.onIdCityUpdated();
                    }
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingDialog();
        ((BaseActivity) context).executeTasks(idCityTask);
    }
}
