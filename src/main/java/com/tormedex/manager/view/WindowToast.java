/*
 * Shows a message in an overlay window across the top of the screen and removes it after duration
 * ms, 2000 by default. One shared instance is kept, so the context of the first getInstance call
 * is used from then on. Callers chain setText, optionally setDuration, then show. If overlay
 * drawing is not allowed or the window is refused, show falls back to a plain Toast.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedex.manager.R;

public class WindowToast {
    private Context context;
    private WindowManager windowManager;
    private View rootView;
    private TextView messageView;
    private WindowManager.LayoutParams layoutParams;
    private static WindowToast instance;
    /**
     * new Handler() binds to the looper of the thread that builds the instance, and that thread
     * runs the delayed hide.
     */
    private Handler handler = new Handler();
    private long duration = 2000;

    private WindowToast(Context context){
        this.context = context;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(R.layout.toast_top_animated, null);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // TYPE_APPLICATION_OVERLAY is used from Android O on and TYPE_PHONE before it.
        // FLAG_NOT_FOCUSABLE leaves input with the app underneath.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    public static WindowToast getInstance(Context context){
        if(instance == null){
            instance = new WindowToast(context);
        }
        return instance;
    }

    /**
     * Removes the view only while it is attached, and any exception during removal is swallowed.
     */
    public void hide(){
        try{
            if(rootView.getParent() != null){
                windowManager.removeView(rootView);
            }
        }catch (Exception e){}
    }

    /**
     * Must be called before show, because both fallback paths read messageView.
     */
    public WindowToast setText(String text){
        messageView = (TextView) rootView.findViewById(R.id.txt_toast_message);
        messageView.setText(text);
        return this;
    }

    public WindowToast setDuration(long duration){
        this.duration = duration;
        return this;
    }

    public void show(){
        // 针对Android 6.0 检测是否有悬浮窗权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)){
            // Toast length is coarse: 3500 ms or less gives LENGTH_SHORT and anything more gives
            // LENGTH_LONG. Example: 2000 gives SHORT and 5000 gives LONG.
            Toast.makeText(context, messageView.getText(), duration <= 3500? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            return;
        }
        // 针对其它错误进行捕获，当做普通的toast显示
        try{
            // A call while the view is still attached does nothing, so it neither restarts the
            // timer nor queues a second message. The shown text still changes, since setText edits
            // the same view.
            if(rootView.getParent() == null){
                windowManager.addView(rootView,layoutParams);
                handler.postDelayed(()->hide(), duration);
            }
        }catch (WindowManager.BadTokenException e){
            Toast.makeText(context, messageView.getText(), duration <= 3500? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }
}
