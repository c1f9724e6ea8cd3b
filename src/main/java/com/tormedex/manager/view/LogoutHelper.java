/*
 * Logs the user out. It wipes stored preferences except two flags, releases event bus state and
 * restarts on the login screen in a fresh task.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Intent;

import common.event.bus.EventBusHelper;

import com.tormedex.manager.activitys.accounts.LoginActivity;
import com.tormedex.manager.utils.UserPrefs;

public class LogoutHelper {

    public static void logout(Activity activity) {
        // Read before clearing so the value can be written back afterwards.
        boolean experienceAccount = UserPrefs.getBoolean2("ExperienceAccount", false);

        UserPrefs.clear();
        UserPrefs.clearFile("basics");

        // keep the flags that must survive a logout
        UserPrefs.putBoolean("privacyPolicy",true);
        UserPrefs.putBoolean("ExperienceAccount",experienceAccount);
        EventBusHelper.release();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK combined with NEW_TASK drops the existing back stack, so the login screen
        // becomes the root of the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
