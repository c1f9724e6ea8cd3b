/*
 * Decides whether to show the insurance service prompt to the current user, based on a JSON list
 * of per-user records read from DataCenter.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.sysinfo.DateUtil2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormedex.manager.model.SaveBx;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.DataCenter;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialogs.insurance.InsuranceServicePromptDialog;

import java.util.List;

public class SaveBxDialogManager {

    /**
     * Set once a record for the current user is found; checkAndShow does not reset it.
     */
    private boolean hasSavedRecord;
    private InsuranceServicePromptDialog dialog;

    /**
     * Dismisses any prompt still showing before creating a new one, so repeated calls leave at
     * most one visible.
     */
    private void showDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new InsuranceServicePromptDialog(context);
        dialog.displayDialog();
    }

    public void checkAndShow(Context context) {
        String json = DataCenter.getString("save_bx_dialog_info");
        if (!TextUtils.isEmpty(json)) {
            List<SaveBx> list = new Gson().fromJson(json, new TypeToken<List<SaveBx>>() {
            }.getType());
            String currrentUserId = UserPrefs.getUserId();
            // If a record matches the user and its noPrompt flag is off, the prompt shows when the
            // view time is 7 or more days from the clock's time: 8 days shows it, 6 does not.
            // Records for other users are ignored.
            for (SaveBx item : list) {
                if (item.getUserId().equals(currrentUserId)) {
                    hasSavedRecord = true;
                    if (!item.isNoPrompt()) {
                        int diff = DateUtil2.daysDiff(item.getViewTime(), ClockTimer.getInstance().getTime());
                        Log.i("aaaaa", "相差时间: " + diff);
                        if (diff >= 7) {
                            showDialog(context);
                        }
                    }
                }
            }
            //如果没有存储的记录则展示弹窗！
            if (!hasSavedRecord) {
                showDialog(context);
            }
        } else {
            //如果无值，则展示弹窗！
            showDialog(context);
        }
    }
}
