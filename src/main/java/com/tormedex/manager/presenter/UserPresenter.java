/*
 * Runs WeChat bind, unbind and login requests as background tasks and sends each result to every
 * registered view. Views join through attach or addView and leave through detach or removeView.
 * Each public operation builds a Task whose compute sends a SecureRequest with the stored DES
 * token. Its deliverResult first clears each view's loading indicator, then calls the matching
 * success callback or reports the failure. Every registered view is cast to BaseActivity, so each
 * one must be both a View2 and a BaseActivity.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.View2;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.UserRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DataCallback so that its generic attach and detach calls feed the same view list that
 * the request methods loop over.
 */
public class UserPresenter implements DataCallback {

    /**
     * All loading, execution and result dispatch loops over this list, so with no views registered
     * most operations start nothing and deliver nothing.
     */
    private List<View2> views = new ArrayList<>();

    /**
     * Each operation stores its newest task here and replaces the previous one on every call, so a
     * field refers only to the latest request of that kind.
     */
    Task<UserRes> userTask;
    Task<BaseResponse> bindTask;
    Task<BaseResponse> unbindTask;
    Task<UserRes> userInfoTask;

    /**
     * Only one error dialog is kept, and a new failure replaces any dialog still showing.
     */
    private ConfirmDialog2 errorDialog;

    /**
     * Dismisses any visible dialog before building the new one. When several views fail in the
     * same delivery, each call replaces the previous view's dialog. The view is cast to Activity
     * because the dialog needs an activity.
     */
    private void showErrorDialog(View2 view, String message) {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = new ConfirmDialog2(((Activity) view), message);
        errorDialog.initView();
        errorDialog.showCancelButton("我知道了");
        errorDialog.setOnConfirmListener(DefaultDialogListener.INSTANCE);
    }

    /**
     * Casts to View2, so passing any other type throws ClassCastException.
     */
    @Override
    public void attach(Object view) {
        addView((View2) view);
    }

    @Override
    public void detach(Object view) {
        removeView((View2) view);
    }

    /**
     * The code is sent as the "code" parameter. The stored account type decides the endpoint:
     * Admin accounts use the admin bind URL and all other types use the escorter one.
     */
    public void bindWeChat(final String code) {
        bindTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        response = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.bindWeixinEscortApp, map, UserPrefs.getDesToken());
                    } else {
                        response = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.escorterBindWeixinEscortApp, map, UserPrefs.getDesToken());
                    }
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // Loading is cleared before branching so the indicator goes away on both success
                // and failure.
                for (View2 v : views) {
                    ((BaseActivity) v).dismissLoadingSafe();
                }
                if (result.isSuccess()) {
                    for (View2 v : views) {
                        v.onCodeSuccess(result);
                    }
                } else {
                    for (View2 view : views) {
                        ((BaseActivity) view).showMessage(result.getMessage());
                    }
                }
            }
        };
        // Each registered view shows its loading message and is handed the same bindTask to
        // execute.
        for (View2 view : views) {
            BaseActivity baseActivity = ((BaseActivity) view);
            baseActivity.showLoadingMessage("");
            baseActivity.executeTasks(bindTask);
        }
    }

    /**
     * Works without any registered view. The given context must be a BaseActivity, which alone
     * shows the loading message and any failure message. A success still goes to every registered
     * view through onCodeSuccess.
     */
    public void bindWeChatWithContext(final String code, final Context context) {
        bindTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        response = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.bindWeixinEscortApp, map, UserPrefs.getDesToken());
                    } else {
                        response = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.escorterBindWeixinEscortApp, map, UserPrefs.getDesToken());
                    }
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    for (View2 v : views) {
                        v.onCodeSuccess(result);
                    }
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        // The task runs once through this context, whatever the number of registered views.
        BaseActivity baseActivity = ((BaseActivity) context);
        baseActivity.showLoadingMessage("");
        baseActivity.executeTasks(bindTask);
    }

    /**
     * Always calls the escorter login endpoint with code and os. Unlike the bind calls, a failure
     * opens the error dialog instead of a short message.
     */
    public void loadUserInfo(final String code, final String os) {
        userInfoTask = new Task<UserRes>() {

            @Override
            public UserRes compute() {
                UserRes response;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    response = ModelUtils.buildModel(UserRes.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("os", os);
                    response = new SecureRequest<>(UserRes.class).execute(ApiUrls.weixinLoginEscorter, map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(UserRes result) {
                for (View2 v : views) {
                    ((BaseActivity) v).dismissLoadingSafe();
                }

                if (result.isSuccess()) {
                    for (View2 v : views) {
                        v.onUserInfoSuccess(result);
                    }
                } else {
                    for (View2 view : views) {
                        // showErrorDialog runs once per view, so only the dialog built for the
                        // last view is left showing.
                        showErrorDialog(view, result.getMessage());
                    }
                }
            }

        };

        for (View2 view : views) {
            BaseActivity baseActivity = ((BaseActivity) view);
            baseActivity.showLoadingMessage("");
            baseActivity.executeTasks(userInfoTask);
        }
    }

    /**
     * Sends accountId together with a userType of 0 for Admin accounts or 1 for any other type,
     * and each type goes to its own remove-bind endpoint.
     */
    public void unbindWeChat(final String accountId) {
        unbindTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("accountId", accountId);
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        map.put("userType", 0);
                        response = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.removeWeixinBind, map, UserPrefs.getDesToken());
                    } else {
                        map.put("userType", 1);
                        response = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.removeWeixinBindAlt, map, UserPrefs.getDesToken());
                    }
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                for (View2 v : views) {
                    ((BaseActivity) v).dismissLoadingSafe();
                }

                if (result.isSuccess()) {
                    for (View2 v : views) {
                        // A successful unbind is reported through onAccountSuccess, not through
                        // the bind callback onCodeSuccess.
                        v.onAccountSuccess(result);
                    }
                } else {
                    for (View2 view : views) {
                        ((BaseActivity) view).showMessage(result.getMessage());
                    }
                }
            }

        };

        for (View2 view : views) {
            BaseActivity baseActivity = ((BaseActivity) view);
            baseActivity.showLoadingMessage("");
            baseActivity.executeTasks(unbindTask);
        }
    }

    /**
     * The caller's isAdmin flag picks the manager or escorter login endpoint, whereas the bind and
     * unbind methods read the account type from UserPrefs. A success goes to onUserSuccess, and a
     * failure opens the error dialog.
     */
    public void loadUser(final boolean isAdmin, final String code, final String os) {
        userTask = new Task<UserRes>() {

            @Override
            public UserRes compute() {
                UserRes response;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    response = ModelUtils.buildModel(UserRes.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", code);
                    map.put("os", os);
                    if (isAdmin) {
                        response = new SecureRequest<>(UserRes.class).execute(ApiUrls.weixinLoginManager, map, UserPrefs.getDesToken());
                    } else {
                        response = new SecureRequest<>(UserRes.class).execute(ApiUrls.weixinLoginEscorter, map, UserPrefs.getDesToken());
                    }
                }
                return response;
            }

            @Override
            public void deliverResult(UserRes result) {
                for (View2 v : views) {
                    ((BaseActivity) v).dismissLoadingSafe();
                }

                if (result.isSuccess()) {
                    for (View2 v : views) {
                        v.onUserSuccess(result);
                    }
                } else {
                    for (View2 view : views) {
                        showErrorDialog(view, result.getMessage());
                    }
                }
            }
        };
        for (View2 view : views) {
            BaseActivity baseActivity = ((BaseActivity) view);
            baseActivity.showLoadingMessage("");
            baseActivity.executeTasks(userTask);
        }
    }

    /**
     * Null is ignored, and a view already present (by equals) is not added again, so each view
     * gets one callback per result.
     */
    public void addView(View2 view) {
        if (view == null)
            return;
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    /**
     * Null is ignored. Removing a view that was never added leaves the list unchanged.
     */
    public void removeView(View2 view) {
        if (view == null)
            return;
        views.remove(view);
    }
}
