/*
 * A top-of-screen toast that slides in, stays for displayDuration (2000 ms by default) after the
 * enter animation ends, then slides out before the real toast is cancelled. create() stores the
 * new toast in a static field, and setMessage and setDisplayTime return that field, so chained
 * calls should start from create().
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.inject.ViewInjector;
import app.ui.inject.annotation.BindAnim;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;

@LayoutRes(R.layout.toast_top_animated)
public class TopAnimatedToast extends Toast{
    @BindAnim(R.anim.dialog_appear_from_top)
    Animation enterTop;
    @BindAnim(R.anim.dialog_dismiss_to_top)
    Animation exitTop;
    @BindView
    RelativeLayout mMain;
    @BindView
    TextView mContent;
    /**
     * Last toast made by create(). The setters return this instead of the receiver, so on a toast
     * built by the constructor they return whatever create() made last, possibly null.
     */
    private static TopAnimatedToast currentInstance;


    Handler handler = new Handler();

    long displayDuration = 2000;

    public TopAnimatedToast(Context context) {
        super(context);
        View view = ViewInjector.sharedInstance().createView(this,context);
        // The content width is set to the first value from ScreenUtils.getScreenSize, and context
        // must be an Activity for the cast.
        mMain.getLayoutParams().width = ScreenUtils.getScreenSize((Activity) context)[0];
        setView(view);
        setDuration(LENGTH_LONG);
        setGravity(Gravity.TOP,0,0);
    }
    public static TopAnimatedToast create(Context context){
        currentInstance = new TopAnimatedToast(context);
        return currentInstance;
    }
    public TopAnimatedToast setMessage(String message){
        mContent.setText(message);
        return currentInstance;
    }

    @Override
    public void cancel() {
        // Only the exit animation starts here; Toast.cancel runs when it ends, so the view stays
        // up for the animation's length. Example: with the default 2000 ms, show finishes its
        // enter animation, waits 2000 ms, then calls this.
        mMain.startAnimation(exitTop);
        exitTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                TopAnimatedToast.super.cancel();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     *
     * @param time
     *  展示时间
     */
    public TopAnimatedToast setDisplayTime(long time){
        this.displayDuration = time;
        return currentInstance;
    }

    @Override
    public void show() {
        super.show();
        mMain.startAnimation(enterTop);
        enterTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
               // The timer starts only after the enter animation, so the total time on screen is
               // enter length + displayDuration + exit length.
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       cancel();
                   }
               },displayDuration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
