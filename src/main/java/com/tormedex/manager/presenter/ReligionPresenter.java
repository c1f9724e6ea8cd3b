/*
 * Sends an updated religion value to the server in the background and reports the outcome either
 * to one ValueCallback2 or as a toast. updateReligion shows a loading dialog and submits the task
 * to the application task cache. deliverResult hides the dialog before branching on success. A
 * single callback slot is filled by addView or setCallback and emptied by removeView or
 * clearCallback.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.ValueCallback2;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.HashMap;
import java.util.Map;

public class ReligionPresenter implements DataCallback {

    Task<BaseResponse> task;
    private Context context;
    /**
     * Holds at most one callback; setting a new one replaces the previous one.
     */
    private ValueCallback2 callback;

    public ReligionPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void addView(Object callback) {
        setCallback((ValueCallback2) callback);
    }

    @Override
    public void removeView(Object callback) {
        clearCallback((ValueCallback2) callback);
    }

    public void setCallback(ValueCallback2 callback) {
        this.callback = callback;
    }

    /**
     * The religion argument is captured both for the request and for the success callback, so the
     * callback reports the value that was sent rather than one read back from the response.
     */
    public void updateReligion(final String religion) {
        task = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (TextUtils.isEmpty("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    Map<String, Object> params = new HashMap<>();
                    params.put("religion", religion);
                    response = request.execute("http://api.example/api/escorter/update/religion", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                LoadingDialogHelper.dismissDialog();
                if (response.isSuccess()) {
                    // A success that arrives after the callback was cleared is dropped silently.
                    if (callback != null)  callback.onReligionUpdated(religion);
                } else {
                    TopAnimatedToast.create(context).setMessage(response.getMessage()).show();
                }

            }
        };
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(task);
    }

    /**
     * The slot is cleared whatever callback is passed.
     */
    public void clearCallback(ValueCallback2 callback) {
        this.callback = null;
    }
}
