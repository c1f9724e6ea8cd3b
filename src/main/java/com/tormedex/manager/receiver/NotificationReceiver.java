/*
 * Handles a tapped order notification by opening the main screen with the detail screen for its
 * type on top, so pressing back from the detail returns to the main screen.
 */
package com.tormedex.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.activitys.order.WaitOrdersActivity;
import com.tormedex.manager.activitys.quality.ComplaintDetailActivity;
import com.tormedex.manager.activitys.quality.EvaluateDetailActivity;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The id arrives as a String extra; an empty or missing id ends handling here, even for
        // types 6 and 8, whose screen does not use it.
        String id = intent.getStringExtra("id");
        // A missing type falls back to 1, the paid-order case.
        int type = intent.getIntExtra("type", 1);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent homeIntent = new Intent(context, AdminMainActivity.class);
        // Starting activities from a receiver's non-activity context needs NEW_TASK; it is set on
        // the first intent, which starts the stack.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent detailIntent = new Intent();
        switch (type) {
            case 1:
                detailIntent.setClass(context, OrderDetailActivity.class);
                detailIntent.putExtra("orderNum", id);
                context.startActivities(new Intent[]{homeIntent, detailIntent});
                break;
            case 4:
                detailIntent.setClass(context, ComplaintDetailActivity.class);
                detailIntent.putExtra("cId", id);
                context.startActivities(new Intent[]{homeIntent, detailIntent});
                break;
            case 6:
                detailIntent.setClass(context, WaitOrdersActivity.class);
                // Types 6 and 8 both open the waiting-orders screen and differ only in currentId,
                // 1 for a cancelled booking and 0 for a new one, matching the texts
                // NotificationHelper shows.
                detailIntent.putExtra("currentId", 1);
                context.startActivities(new Intent[]{homeIntent, detailIntent});
                break;
            case 8:
                detailIntent.setClass(context, WaitOrdersActivity.class);
                detailIntent.putExtra("currentId", 0);
                context.startActivities(new Intent[]{homeIntent, detailIntent});
                break;
            case 9:
                detailIntent.setClass(context, EvaluateDetailActivity.class);
                detailIntent.putExtra("cId", id);
                context.startActivities(new Intent[]{homeIntent, detailIntent});
                break;
            // Unknown types start nothing, though NotificationHelper still shows a notification
            // for them.
            default:
                //do nothing
                break;
        }
    }
}
