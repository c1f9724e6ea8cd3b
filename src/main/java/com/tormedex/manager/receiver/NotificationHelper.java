/*
 * Builds and shows a system notification for an incoming order message, choosing its text from the
 * message type and wiring a tap to NotificationReceiver with the type and id. Nothing is shown
 * when the app's notifications are turned off.
 */
package com.tormedex.manager.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.tormedex.manager.R;
import com.tormedex.manager.utils.netty.Msg;

public class NotificationHelper {

    private static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        boolean isOpened = notification.areNotificationsEnabled();
        return isOpened;
    }

    /**
     * requestCode serves as pending-intent request code, channel id on Android O and later, and
     * notification id, so two calls with the same code replace each other's notification while
     * distinct codes stack up.
     */
    public static void showOrderNotification(int requestCode, Context context, NotificationManager nm, Msg msg) {
        String text;
        switch (msg.getType()) {
            case 1:
                text = "客户在线支付了1笔订单";
                break;
            case 4:
                text = "收到了客户投诉";
                break;
            case 6:
                text = "客户取消了1笔预约单";
                break;
            case 8:
                text = "收到1笔新的预约单";
                break;
            case 9:
                text = "客户评价了订单";
                break;
            // Types other than 1, 4, 6, 8 and 9 still produce a notification, with an empty title
            // and body.
            default:
                text = "";
        }

        if (!isNotificationEnabled(context)) {
            //do nothing
        } else {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent receiver = new Intent(context, NotificationReceiver.class);
            receiver.putExtra("type", msg.getType());
            receiver.putExtra("id", msg.getId());

            // FLAG_ONE_SHOT lets this pending intent fire only once; the type and id extras let
            // NotificationReceiver open the matching screen.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, receiver, PendingIntent.FLAG_ONE_SHOT);
            Notification notification;
            // From Android O a notification must name a channel, so one high-importance channel is
            // created per requestCode, and creating an existing channel id again is allowed. Older
            // versions use the channel-less builder with the same settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(String.valueOf(requestCode), "订单通知", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(context, String.valueOf(requestCode));
                notification = builder
                        .setContentTitle(text)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(Resources.getSystem(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher).setTicker("新的陪护消息")
                        .setContentText(text)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .build();
            } else {
                Notification.Builder builder = new Notification.Builder(context);
                notification = builder
                        .setContentTitle(text)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(BitmapFactory.decodeResource(Resources.getSystem(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.mipmap.ic_launcher).setTicker("新的陪护消息")
                        .setContentText(text)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .build();
            }
            // setAutoCancel removes the notification once it is tapped.
            manager.notify(requestCode, notification);
        }
    }

}
