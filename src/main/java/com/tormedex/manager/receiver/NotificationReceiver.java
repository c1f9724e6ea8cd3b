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
        String id = intent.getStringExtra("id");
        int type = intent.getIntExtra("type", 1);
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent2 = new Intent(context, AdminMainActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent3 = new Intent();
        switch (type) {
            case 1:
                intent3.setClass(context, OrderDetailActivity.class);
                intent3.putExtra("orderNum", id);
                context.startActivities(new Intent[]{intent2, intent3});
                break;
            case 4:
                intent3.setClass(context, ComplaintDetailActivity.class);
                intent3.putExtra("cId", id);
                context.startActivities(new Intent[]{intent2, intent3});
                break;
            case 6:
                intent3.setClass(context, WaitOrdersActivity.class);
                intent3.putExtra("currentId", 1);
                context.startActivities(new Intent[]{intent2, intent3});
                break;
            case 8:
                intent3.setClass(context, WaitOrdersActivity.class);
                intent3.putExtra("currentId", 0);
                context.startActivities(new Intent[]{intent2, intent3});
                break;
            case 9:
                intent3.setClass(context, EvaluateDetailActivity.class);
                intent3.putExtra("cId", id);
                context.startActivities(new Intent[]{intent2, intent3});
                break;
            default:
                //do nothing
                break;
        }
    }
}
