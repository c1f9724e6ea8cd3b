/*
 * Background task that sends an administrator's form values to the company manager save endpoint
 * and hands the result back to the dialog that created it. compute builds the request from the
 * constructor arguments plus flags read from the dialog. deliverResult closes the loading
 * indicator and then either notifies the dialog's listener or shows the server's message.
 */
package com.tormedex.manager.view.administrator;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.AdministratorId;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;

import java.util.HashMap;
import java.util.Map;

class AdministratorSaveTask extends Task<AdministratorId> {
    final AdministratorEditDialog dialog;
    final String adminName;
    final String phone;
    final String account;
    final String password;


    AdministratorSaveTask(AdministratorEditDialog dialog, String name, String phone, String account, String password) {
        this.dialog = dialog;
        adminName = name;
        this.phone = phone;
        this.account = account;
        this.password = password;

    }

    @Override
    public AdministratorId compute() {
        AdministratorId id;
        if (StringUtils.isNullOrBlank("http://api.example")) {
            id = ModelUtils.buildModel(AdministratorId.class);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("appFunctionCode", "001001");
            params.put("name", adminName);
            params.put("tel", phone);
            params.put("account", account);
            // The lock and onlySelf flags are read from the dialog when compute runs, so they
            // reflect the switch positions at save time.
            params.put("isLock", dialog.lock);
            // When editing, the request includes adminId and sends a password only if the user
            // retyped it; when creating, the password is always sent.
            if (dialog.admin != null) {
                params.put("adminId", dialog.admin.getAdminId());
                if (dialog.passwordChanged) {
                    params.put("password", password);
                }
            } else {
                params.put("password", password);
            }
            params.put("isOnlySelf", dialog.onlySelf);
            // The request carries the stored DES token and its response is parsed into an
            // AdministratorId.
            id = (AdministratorId) new SecureRequest(AdministratorId.class).execute("http://api.example/api/escort/company/manager/save", params, UserPrefs.getDesToken());
        }

        return id;
    }

    @Override
    public void deliverResult(AdministratorId id) {
        ((BaseActivity) dialog.context).dismissLoadingSafe();
        // On success the dialog is dismissed and the listener notified only when a listener is
        // set. On failure a confirm dialog shows the message returned by the server.
        if (id.isSuccess()) {
            if (dialog.listener != null) {
                dialog.dismiss();
                dialog.listener.onAdminSaved(id.getAdminId(), dialog.admin);
            }
        } else {
            ConfirmDialog3.create(dialog.context, id.getMessage(), "我知道了", null);
        }
    }
}
