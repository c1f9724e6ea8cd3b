/*
 * Contains two separate helpers. One checks a permission code against the session's saved
 * permission list. The other requests the runtime storage permission group: on grant it posts an
 * event tagged STORAGE_PERMISSIONS on the default EventBus, and on denial it shows a dialog that
 * can open the device permission page.
 */
package com.tormedex.manager.utils;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.application.SessionManager;
import com.tormedex.manager.model.permission.SavePermissionBean;
import com.tormedex.manager.view.ConfirmDialog;

import java.util.List;

import org.simple.eventbus.EventBus;

public class PermissionUtils {
    /**
     * Returns true as soon as any entry with this code has isHas set, so duplicate codes are fine.
     * No matching entry gives false. getCode is the receiver of equals, so it must be non-null,
     * while a null permissionCode simply gives false.
     */
    public static boolean isPermissionGranted(String permissionCode) {
        for (SavePermissionBean savePermission : SessionManager.getInstance().getSavePermissions()) {
            if (savePermission.getCode().equals(permissionCode)) {
                if (savePermission.isHas()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void requestStoragePermission(Context context) {
        AndPermission.with(context)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    // Subscribers find this event by its tag, and the posted Object carries no
                    // data.
                    @Override
                    public void onAction(List<String> data) {
                        // 广播事件，允许存储操作
                        EventBus.getDefault().post(new Object(), "STORAGE_PERMISSIONS");
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // The dialog only opens the settings page; the permission is not requested
                        // again here.
                        ConfirmDialog.create(context, "申请权限", "需要储存权限才能使用!", "开启权限", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void open() {
                                PermissionPageManager.getInstance(context).openPermissionPage();
                            }
                        }).show();
                    }
                })
                .start();
    }
}
