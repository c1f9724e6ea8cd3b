/*
 * Fetches the current manager's login information in a background task and stores its permissions
 * in the session. loadLoginInfo shows a loading message on the host activity and runs the task
 * through it. On delivery it dismisses the loading, then either saves the permissions with
 * SessionManager or shows the server's message. The attach and detach hooks are empty, so no view
 * state is kept.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.application.SessionManager;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.EmptyView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.CurrentLoginInfoBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.activitys.BaseActivity;

public class LoginInfoPresenter implements DataCallback {
    /**
     * Must be a BaseActivity, since loadLoginInfo casts it for loading, messages and task
     * execution.
     */
    private final Context context;

    public LoginInfoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void bindView(Object view) {
        onViewAttached((EmptyView) view);
    }

    @Override
    public void unbindView(Object view) {
        onViewDetached((EmptyView) view);
    }

    public void onViewAttached(EmptyView view) {

    }

    public void onViewDetached(EmptyView view) {

    }

    Task<CurrentLoginInfoBean> loginInfoTask;

    public void loadLoginInfo() {
        loginInfoTask = new Task<CurrentLoginInfoBean>() {
            @Override
            public CurrentLoginInfoBean compute() {
                CurrentLoginInfoBean loginInfoBean;
                // The literal is non-blank, so the network request branch is always taken.
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    loginInfoBean = ModelUtils.buildModel(CurrentLoginInfoBean.class);
                } else {
                    SecureRequest<CurrentLoginInfoBean> request = new SecureRequest<>(CurrentLoginInfoBean.class);
                    loginInfoBean = request.execute("http://eoms.example/api/escort/company/get/manager/info", null, UserPrefs.getDesToken());
                }
                return loginInfoBean;
            }

            @Override
            public void deliverResult(CurrentLoginInfoBean baseResponse) {
                ((BaseActivity)context).dismissLoadingSafe();
                if (baseResponse.isSuccess()) {
                    // Permissions are saved only on success; on failure this presenter leaves the
                    // session untouched.
                    SessionManager.getInstance().savePermissions(baseResponse);
                } else {
                    ((BaseActivity)context).showMessage(baseResponse.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(loginInfoTask);
    }
}
