/*
 * Sends a role's new name to the server as a task and reports the outcome. On success it tells the
 * dialog's callback; on failure it shows the server message. It keeps the dialog only to read its
 * role, context, position and callback.
 */
package com.tormedex.manager.view.administrator;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.RoleList;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

class RoleSaveTask extends Task<RoleList> {
    final RoleNameDialog dialog;
    final String roleName;

    RoleSaveTask(RoleNameDialog dialog, String roleName) {
        this.dialog = dialog;
        this.roleName = roleName;
    }

    @Override
    public RoleList compute() {
        RoleList response;
        // A blank base address returns a locally built model; otherwise the role id, the new name
        // and function code 017 are posted with the stored token.
        if (StringUtils.isNullOrBlank("http://manager.example")) {
            response = ModelUtils.buildModel(RoleList.class);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("appFunctionCode", "017");
            params.put("roleId", dialog.role.getRoleId());
            params.put("name", roleName);

            response = new SecureRequest<>(RoleList.class)
                    .execute("http://manager.example/api/escort/company/role/save", params, UserPrefs.getDesToken());
        }
        return response;
    }

    @Override
    public void deliverResult(RoleList response) {
        ((BaseActivity) dialog.context).dismissLoadingSafe();
        if (response.isSuccess()) {
            if (dialog.callback != null) {
                // The callback receives the name entered in the dialog, not a name taken from the
                // response.
                dialog.callback.onRoleSaved(dialog.position, roleName);
            }
        } else {
            ((BaseActivity) dialog.context).showMessage(response.getMessage());
        }
    }
}
