/*
 * Fetches temporary access credentials on a background Task while a loading dialog is shown, then
 * hands them to the rest of the app through EventBus. On success the four credential fields are
 * copied into a new AliAuth and posted under the tag "ALI_AUTH", so receivers must subscribe with
 * that tag. On failure the server message is shown as a toast. Each load call replaces the shared
 * static task.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.text.TextUtils;

import app.task.Task;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.TopAnimatedToast;

import org.simple.eventbus.EventBus;

public class AliAuthLoader {

    private static Task<AliAuth> authLoader;

    public static void load(final Context context) {
        authLoader = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                if (TextUtils.isEmpty("http://server.example")) {
                    return ModelUtils.buildModel(AliAuth.class);
                }
                return (AliAuth) new SecureRequest(AliAuth.class).execute(
                        ApiUrls.aliAccess,null,
                        UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(AliAuth result) {
                LoadingDialogHelper.dismissDialog();
                if (result.isSuccess()) {
                    // Only the key id, secret, security token and expiration are posted. Other
                    // fields of the response are left out.
                    AliAuth bean = new AliAuth();
                    bean.setAccessKeyId(result.getAccessKeyId());
                    bean.setAcessKeySecret(result.getAccessKeySecret());
                    bean.setSecurityToken(result.getSecurityToken());
                    bean.setExpiration(result.getExpiration());
                    EventBus.getDefault().post(bean, "ALI_AUTH");
                } else {
					TopAnimatedToast.create(context).setMessage(result.getMessage()).show();
                }
            }
        };
        // The dialog is shown before the task is submitted. deliverResult dismisses it on both the
        // success and the failure branch.
        LoadingDialogHelper.showMessage(context,"");
        MyApplication.getAppCache().submit(authLoader);
    }
}
