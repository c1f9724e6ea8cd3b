/*
 * Serves as the base for the app's screens. onCreate locks the screen to portrait, runs the
 * subclass hooks initData and then initView, creates the popup used by showToast, and calls
 * onAfterInit last. All showLoading* methods share one LoadingDialog, created on first use and
 * dismissed on destroy. startActivity and finish add slide transitions, and showMessage throttles
 * TopAnimatedToast through mainHandler. Status bar looks come from ImmersionBar presets, MIUI
 * reflection or an optional tint manager, and font scale is pinned when the context is attached.
 */
package com.tormedex.manager.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.sysinfo.ScreenUtils;
import app.task.Task;
import app.ui.SlideBackActivity;
import app.ui.inject.annotation.ContentView;

import com.gyf.barlibrary.ImmersionBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import com.tormedex.manager.R;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.view.ContentPopup;
import com.tormedex.manager.view.DialogReadyListener;
import com.tormedex.manager.view.LoadingDialog;
import com.tormedex.manager.view.TopAnimatedToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@ContentView
public abstract class BaseActivity extends SlideBackActivity {

    /**
     * Bound to the main looper, so dismissLoadingSafe, showMessage and the toast re-enable can be
     * called from worker threads and still run their UI work on the main thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first showLoading* call, then reused by every later one, so each dismiss path
     * checks for null first.
     */
    LoadingDialog loadingDialog;
    protected ContentPopup toastPopup;
    SystemBarTintManager tintManager;
    /**
     * Every LoadingDialog created here gets this listener, and when the dialog calls it the whole
     * activity finishes, not only the dialog.
     */
    DialogReadyListener loadingCancelListener = new DialogReadyListener() {
        @Override
        public void onDialogReady(LoadingDialog dialog) {
            finish();
        }
    };

    /**
     * finish reads this flag, and finishWithAnimation sets it, to decide whether the exit slide is
     * applied.
     */
    protected boolean finishAnimEnabled = true;
    private boolean startAnimEnabled = true;
    /**
     * Time of the last shown message in milliseconds. With the 2000 ms interval, a message at t=0
     * is shown, one at t=1500 is dropped, and one at t=2100 can be shown.
     */
    long lastToastTime = 0;
    int toastIntervalMs = 2000;
    /**
     * Set to false after each shown message and back to true by a delayed runnable toastIntervalMs
     * later, so a message must pass both this flag and the lastToastTime check.
     */
    boolean toastAllowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Data setup runs before view setup. Subclasses that build a task in initData and execute
        // it in initView depend on this order.
        initViewsAndData();
        // The popup exists only after initView returns, so showToast cannot be used from initData
        // or initView.
        toastPopup = new ContentPopup(this);
        onAfterInit(savedInstanceState);
    }

    private void initViewsAndData() {
        initData();
        initView();
    }

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Empty by default; called after views and toastPopup exist and receives the saved state.
     */
    public void onAfterInit(Bundle savedInstanceState) {
    }

    /**
     * The same preset as initStatusBarLight: light status-bar text, content padded for system
     * windows, and the config stored under the tag "PicAndColor".
     */
    public void initStatusBar() {
        ImmersionBar statusBarConfig = ImmersionBar.with(this);
        statusBarConfig.statusBarDarkFont(false);
        statusBarConfig.fitsSystemWindows(true);
        statusBarConfig.addTag("PicAndColor");
        statusBarConfig.init();
    }

    /**
     * Posts the dismissal to the main looper instead of running it at once, so callers on any
     * thread can use it. It runs after main-thread work already queued.
     */
    public void dismissLoadingSafe() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    protected void onDestroy() {
        // Dismisses a dialog that is still showing before super.onDestroy runs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissAll();
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts as back, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Every launch through this override slides in from the right unless startAnimEnabled is
     * false.
     */
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        //进入动画
        if (startAnimEnabled) overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void finish() {
        // The transition is set right after super.finish() so it replaces the default exit
        // animation. When finishAnimEnabled is false, no override is made.
        super.finish();
        if (finishAnimEnabled)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void dismissLoading() {
        // Unlike dismissLoadingSafe, this dismisses at once rather than posting.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void executeTasks(Task<?>... tasks) {
        // Hands the tasks to the application-level executor from MyApplication.getAppCache(). Each
        // task reports back through its own deliverResult.
        MyApplication.getAppCache().submit(tasks);
    }

    //关闭Activity，参数可决定是否显示动画
    public void finishWithAnimation(boolean finishAnimEnable) {
        // The field is written before finish() reads it, so the override in finish sees this
        // choice.
        this.finishAnimEnabled = finishAnimEnable;
        this.finish();
    }

    //查询软键盘是否处于激活状态
    public void checkKeyboardActive() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
        }
    }


    public void initStatusBarLight() {
        ImmersionBar statusBarConfig = ImmersionBar.with(this);
        statusBarConfig.statusBarDarkFont(false);
        statusBarConfig.fitsSystemWindows(true);
        statusBarConfig.addTag("PicAndColor");
        statusBarConfig.init();
    }

    public void initStatusBarDark() {
        ImmersionBar statusBarConfig = ImmersionBar.with(this);
        statusBarConfig.statusBarDarkFont(true);
        statusBarConfig.fitsSystemWindows(true);
        statusBarConfig.addTag("PicAndColor");
        statusBarConfig.init();
    }

    /**
     * The same as initStatusBarDark, plus keyboardEnable so the layout reacts to the soft
     * keyboard.
     */
    public void initStatusBarDarkWithFlag() {
        ImmersionBar statusBarConfig = ImmersionBar.with(this);
        statusBarConfig.statusBarDarkFont(true);
        statusBarConfig.fitsSystemWindows(true);
        statusBarConfig.keyboardEnable(true);
        statusBarConfig.addTag("PicAndColor");
        statusBarConfig.init();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // The font override is applied here, right after the base context is attached.
        applyFontScale(context);
    }

    /**
     * On API 34 and above, sets fontScale to 1.0 and applies it as an override configuration, so
     * text ignores the system font size. Older versions and a null context are left unchanged.
     */
    private void applyFontScale(Context context) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Configuration configuration = context.getResources().getConfiguration();
            configuration.fontScale = 1.0f;
            applyOverrideConfiguration(configuration);
        }
    }


    /**
     * Reads the MIUI dark-mode flag constant by reflection and calls Window.setExtraFlags(value,
     * mask). Passing the flag as value sets dark mode, 0 clears it, and the mask limits the change
     * to that one bit. Any reflection failure is printed and ignored.
     */
    protected void setMiuiStatusBarDark(boolean darkStatusBarTheme) {
        //仅MIUI支持
        if (ScreenUtils.isMiui()) {
            Class<? extends Window> clazz = getWindow().getClass();
            try {
                int darkModeFlag;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                //状态栏亮色且黑色字体
                setExtraFlags.invoke(getWindow(), darkStatusBarTheme ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while tintManager is null; the same holds for setStatusBarTintColor.
     */
    protected void setStatusBarTintResource(int resId) {
        if (tintManager != null) tintManager.setStatusBarTintResource(resId);
    }

    protected void setStatusBarTintColor(int color) {
        if (tintManager != null) tintManager.setStatusBarTintColor(color);
    }

    /**
     * Shows the popup centred on the window's decor view. It needs onCreate to have created
     * toastPopup.
     */
    protected void showToast(String message) {
        toastPopup.setContent(message);
        toastPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    public void showLoadingDialog() {
        showLoadingMessage("");
    }

    public void showLoadingMessage(String message) {
        // Created once and reused, so settings applied by other show methods persist into later
        // calls. These include the not-focusable flags of showLoadingOverlay and the
        // non-cancelable flag of showLoadingNotCancelable.
        if (loadingDialog == null) { //第一次
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog_pro);
            loadingDialog.setCancelListener(loadingCancelListener);
        }
        loadingDialog.showWithMessage(message);
    }

    public void showLoadingOverlay(String message) {
        if (loadingDialog == null) { //第一次
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog_pro);
            loadingDialog.setCancelListener(loadingCancelListener);
        }
        Window dialogWindow = loadingDialog.getWindow();
        // The dialog window stops taking focus, and the added flags keep the screen on while it is
        // shown.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingDialog.showWithMessage(message);
    }

    public void showLoadingNotCancelable(String message) {
        if (loadingDialog == null) { //第一次
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog_pro);
            loadingDialog.setCancelableFlag(false);
            loadingDialog.setCancelListener(loadingCancelListener);
        }
        // Set again on every call, not only at creation, because the dialog may already exist from
        // another show method.
        loadingDialog.setCancelableFlag(false);
        loadingDialog.showWithMessage(message);
    }

    /**
     * Calls showLoadingDialog times times on the same dialog instance. A count of zero or less
     * shows nothing.
     */
    public void showLoadingRepeated(int times) {
        for (int i = 0; i < times; i++) {
            showLoadingDialog();
        }
    }

    /**
     * Posts to the main thread and shows the message only if toastAllowed is true and more than
     * toastIntervalMs has passed. Messages that fail either check are dropped, not queued.
     */
    public void showMessage(final String content) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (toastAllowed) {
                    if (System.currentTimeMillis() - lastToastTime > toastIntervalMs) {
                        lastToastTime = System.currentTimeMillis();
                        TopAnimatedToast.create(BaseActivity.this)
                                .setMessage(content)
                                .show();

                        resetToastDelay();
                    }
                }
            }
        });
    }

    /**
     * Closes the second gate and schedules it to reopen after toastIntervalMs on mainHandler.
     */
    private void resetToastDelay() {
        toastAllowed = false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastAllowed = true;
            }
        }, toastIntervalMs);
    }
}
