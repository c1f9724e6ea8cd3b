/*
 * Fetches a credential record from the server on a background task and hands a copy of it to one
 * attached view. A view is attached first. loadAuth then shows a loading dialog through that view,
 * submits the task to the application cache, and deliverResult dismisses the dialog. It then
 * either passes the copied credentials to the view or shows the server message as a toast.
 * Detaching clears the view, so a result that arrives later only closes the dialog.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.AliAuthView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.TopAnimatedToast;

public class AliAuthPresenter implements DataCallback {

    private Task<AliAuth> authTask;
    private AliAuthView view;

    @Override
    public void attachView(Object view) {
        // The cast gives the argument the static type AliAuthView, so this calls the typed
        // overload rather than recursing into itself.
        attachView((AliAuthView) view);
    }

    @Override
    public void detachView(Object view) {
        detachView((AliAuthView) view);
    }

    public void loadAuth(){
        authTask = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                // The tested literal is not empty, so compute always takes the request branch and
                // returns the server response.
                if (TextUtils.isEmpty("http://backend.example")){
                    return ModelUtils.buildModel(AliAuth.class);
                }else {

                    return new SecureRequest<AliAuth>(AliAuth.class).execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(AliAuth result) {
                LoadingDialogHelper.dismissDialog();
                if (view == null) {
                    return;
                }
                if (result.isSuccess()){
                    // The view receives a fresh object holding only the four credential fields,
                    // not the response with its success flag and message.
                    AliAuth auth = new AliAuth();
                    auth.setAccessKeyId(result.getAccessKeyId());
                    auth.setAcessKeySecret(result.getAccessKeySecret());
                    auth.setSecurityToken(result.getSecurityToken());
                    auth.setExpiration(result.getExpiration());
                    view.showAliAuth(auth);
                }else {
                    TopAnimatedToast.create((Context)view).setMessage(result.getMessage()).show();
                }
            }
        };
        // The view is cast to Context here, so loadAuth needs an attached view that is a Context.
        LoadingDialogHelper.showMessage((Context)view, "");
        MyApplication.getAppCache().submit(authTask);
    }

    public void attachView(AliAuthView view) {
        // A null argument is ignored and the previously attached view stays in place.
        if (null != view) {
            this.view = view;
        }
    }

    public void detachView(AliAuthView view) {
        this.view = null;
    }
}
