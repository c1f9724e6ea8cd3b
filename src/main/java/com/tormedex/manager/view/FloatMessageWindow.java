package com.tormedex.manager.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.accounts.SystemMessageActivity;
import com.tormedex.manager.activitys.nurs.OrderDetailsActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.activitys.order.WaitOrdersActivity;
import com.tormedex.manager.activitys.quality.ComplaintDetailActivity;
import com.tormedex.manager.activitys.quality.EvaluateDetailActivity;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.receiver.NotificationHelper;
import com.tormedex.manager.utils.netty.Msg;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗口，显示未读消息情况
 */
public class FloatMessageWindow {

    /**
     * Lazily created and never reset, so every caller shares one overlay and one message list.
     */
    public static FloatMessageWindow instance;

    public static FloatMessageWindow getInstance() {
        if (instance == null) {
            instance = new FloatMessageWindow();
        }
        return instance;
    }

    private View rootView = null;
    private RelativeLayout countLayout, singleLayout;
    private TextView countText, titleText, timeText;
    private LinearLayout messageLayout;
    private ImageView closeButton;

    private View contentView;

    private List<Msg> messages = new ArrayList<>();
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager = null;
    private DisplayMetrics metrics = new DisplayMetrics();
    private Context context = null;

    public Boolean showing = false;

    public FloatMessageWindow() {
        // Uses the application context because the overlay is not tied to any activity.
        context = MyApplication.getInstance();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        initViews();

        layoutParams = new WindowManager.LayoutParams();
        //android O
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Without FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCH_MODAL, this full-screen window takes the
        // touches while it is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.gravity = Gravity.CENTER;
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.float_window_layout, null);

        contentView = rootView.findViewById(R.id.rootView);
        countLayout = rootView.findViewById(R.id.countLayout);
        countText = rootView.findViewById(R.id.countText);
        singleLayout = rootView.findViewById(R.id.singleLayout);
        titleText = rootView.findViewById(R.id.titleText);
        timeText = rootView.findViewById(R.id.timeText);
        messageLayout = rootView.findViewById(R.id.messageLayout);
        closeButton = rootView.findViewById(R.id.closeButton);

        // The card takes 45% of the screen height, e.g. 1920 px gives 864 px. The metrics are read
        // once, in the constructor.
        contentView.getLayoutParams().height = (int) (metrics.heightPixels * 0.45);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // Several messages open the message list. A single message opens the screen for its type.
        // The overlay is hidden after every tap.
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Required because the activity is started from the application context, not from
                // an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (messages.size() > 0) {
                    if (messages.size() > 1) {
                        intent.setClass(context, SystemMessageActivity.class);
                        context.startActivity(intent);
                    } else {
                        Msg message = messages.get(0);
                        switch (message.getType()) {
                            case 1:
                                intent.setClass(context, OrderDetailActivity.class);
                                intent.putExtra("orderNum", message.getId());
                                break;
                            case 4:
                                intent.setClass(context, ComplaintDetailActivity.class);
                                intent.putExtra("cId", message.getId());
                                break;
                            case 6:
                                intent.setClass(context, WaitOrdersActivity.class);
                                // Types 6 and 8 open the same screen on different tabs: 1 for
                                // cancelled bookings, 0 for new ones.
                                intent.putExtra("currentId", 1);
                                break;
                            case 8:
                                intent.setClass(context, WaitOrdersActivity.class);
                                intent.putExtra("currentId", 0);
                                break;
                            case 9:
                                intent.setClass(context, EvaluateDetailActivity.class);
                                intent.putExtra("cId", message.getId());
                                break;
                            case 10:
                                intent.setClass(context, OrderDetailsActivity.class);
                                intent.putExtra("cId", message.getId());
                                break;
                        }
                        context.startActivity(intent);
                    }
                }
                hide();
            }
        });
    }

    /**
     * Full-strength shake: rotation swings up to ±3 degrees.
     */
    public static ObjectAnimator createShakeAnimator(View target) {
        return createShakeAnimatorWithAmplitude(target, 1.0f);
    }

    /**
     * amplitude scales only the rotation. Scale dips to 0.9, then holds at 1.1 and returns to 1
     * over 1000 ms, e.g. amplitude 0.5 gives ±1.5 degrees.
     */
    public static ObjectAnimator createShakeAnimatorWithAmplitude(View target, float amplitude) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(.1f, -3f * amplitude),
                Keyframe.ofFloat(.2f, -3f * amplitude),
                Keyframe.ofFloat(.3f, 3f * amplitude),
                Keyframe.ofFloat(.4f, -3f * amplitude),
                Keyframe.ofFloat(.5f, 3f * amplitude),
                Keyframe.ofFloat(.6f, -3f * amplitude),
                Keyframe.ofFloat(.7f, 3f * amplitude),
                Keyframe.ofFloat(.8f, -3f * amplitude),
                Keyframe.ofFloat(.9f, 3f * amplitude),
                Keyframe.ofFloat(1f, 0)
        );
        return ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY, rotation)
                .setDuration(1000);
    }

    public void hide() {
        // The guard keeps removeView from running on a view that is not attached, which
        // WindowManager rejects with an exception.
        if (showing && rootView != null) {
            showing = false;
            messages.clear();
            windowManager.removeView(rootView);
        }
    }

    /**
     * While the overlay is showing, new messages are appended and it shakes. Otherwise the list is
     * replaced and the window is added.
     */
    public void show(List<Msg> msgList) {
        if (showing) {
            messages.addAll(msgList);
            refreshContent();
            // new Handler() binds to the calling thread's Looper, so show must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animator = createShakeAnimator(contentView);
                    // Three repeats make four runs in total, about 4 seconds of shaking.
                    animator.setRepeatCount(3);
                    animator.start();
                }
            }, 50);
        } else {
            messages.clear();
            messages.addAll(msgList);
            refreshContent();
            // addView can throw, for example when overlay permission is missing. showing then
            // stays false and each message becomes a system notification instead.
            try {
                windowManager.addView(rootView, layoutParams);
                showing = true;
            } catch (Exception e) {
                for (Msg msg : messages) {
                    // The last 8 digits of the 13-digit millisecond time form the notification id,
                    // so it fits in an int, e.g. 1712345678901 gives 45678901.
                    NotificationHelper.showOrderNotification(Integer.valueOf(String.valueOf(System.currentTimeMillis()).substring(5)), MyApplication.getInstance(), (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE), msg);
                }
            }
        }
    }

    public void refreshContent() {
        // Two or more messages show only a count. One message shows its title and time. An empty
        // list hides the overlay.
        if (messages.size() > 0) {
            if (messages.size() > 1) {
                singleLayout.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                countText.setText(messages.size() + "");
            } else {
                countLayout.setVisibility(View.GONE);
                singleLayout.setVisibility(View.VISIBLE);
                Msg message = messages.get(0);
                // For a type not listed here, the previous title text stays.
                switch (message.getType()) {
                    case 1:
                        titleText.setText("客户在线支付了1笔订单");
                        break;
                    case 4:
                        titleText.setText("收到了客户投诉");
                        break;
                    case 6:
                        titleText.setText("客户取消了1笔预约单");
                        break;
                    case 8:
                        titleText.setText("收到1笔新的预约单");
                        break;
                    case 9:
                        titleText.setText("客户评价了订单");
                        break;
                    case 10:
                        titleText.setText("任务提醒");
                        break;
                }
                timeText.setText(DateUtil2.formatDateTime(message.getCreatTime(), DateUtil2.chineseMinutePattern));
            }
        } else {
            hide();
        }
    }
}
