/*
 * Sends a new work age to the server and reports the outcome to an optional CodeCallback.
 * updateWorkAge shows LoadingDialogHelper's dialog and submits a Task through
 * MyApplication.getAppCache(). The Task posts the value with the user's token. Its deliverResult
 * dismisses the dialog, then either passes the requested value to the attached view or shows the
 * server message in a TopAnimatedToast built on the context. With no view attached, a success
 * produces no visible effect.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.CodeCallback;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.HashMap;
import java.util.Map;

public class FeeRequestPresenter implements DataCallback {

    private CodeCallback view;
    private Context context;
    /**
     * Package-visible and overwritten by every updateWorkAge call, so it refers only to the most
     * recent request.
     */
    Task<BaseResponse> workAgeCallback;


    public FeeRequestPresenter(Context context) {
        this.context=context;
    }

    @Override
    public void attach(Object callback) {
        setView((CodeCallback) callback);
    }

    @Override
    public void detach(Object callback) {
        clearView((CodeCallback) callback);
    }

    public void setView(CodeCallback view) {
        this.view = view;
    }


    //修改工龄
    public void updateWorkAge(final int workAge){
        this.workAgeCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (TextUtils.isEmpty("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // The int is stored in the map as a boxed Integer, not as text.
                    map.put("workAge",workAge);
                    response = new SecureRequest(BaseResponse.class).execute("http://api.example/api/escorter/update/workAge", map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                LoadingDialogHelper.dismissDialog();
                if (baseResponse.isSuccess()) {
                    if (view != null) {
                        // Reports the value the caller asked for, held by the final parameter,
                        // rather than anything read from the response.
                        view.onWorkAgeUpdated(workAge);
                    }
                } else {
                    TopAnimatedToast.create(context).setMessage(baseResponse.getMessage()).show();
                }
            }
        };
        // The dialog goes through the static helper rather than a BaseActivity cast, so here the
        // context only needs to be a Context, and the empty string is the dialog text.
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(workAgeCallback);
    }

    /**
     * The parameter is ignored, so detaching any object clears the current view.
     */
    public void clearView(CodeCallback view) {
        this.view=null;
    }
}
