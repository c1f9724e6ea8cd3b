package com.tormedex.manager.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.task.PoolRunner;
import app.task.TaskLauncher;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormedex.manager.utils.DataCenter;
import com.tormedex.manager.utils.UserPrefs;

/**
 * The application: holds the task launcher every screen submits its requests to, and starts the
 * outside SDKs once the user has accepted the privacy policy (StartActivity records the consent
 * as "privacyPolicy").
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    /** Worker threads of the shared task pool. */
    private static final int POOL_THREADS = 5;

    /** The WeChat app id the share, sign-in and pay screens register with. */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static MyApplication instance;

    private TaskLauncher appCache;

    private boolean sdksStarted = false;
    private boolean pushStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DataCenter.init(this);
        // Built on the main thread, so every task's deliverResult is posted to it.
        appCache = TaskLauncher.create(new PoolRunner(POOL_THREADS));
        if (UserPrefs.getBoolean2("privacyPolicy", false)) {
            startSdksIfMainProcess();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * The launcher that runs Task.compute on the pool and Task.deliverResult on the main thread.
     */
    public static TaskLauncher getAppCache() {
        return instance.appCache;
    }

    /**
     * Starts the SDKs that need the privacy consent, once, and only in the app's main process.
     */
    public void startSdksIfMainProcess() {
        if (sdksStarted || !isMainProcess()) {
            return;
        }
        sdksStarted = true;
        try {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
            wxApi.registerApp(WECHAT_APP_ID);
        } catch (RuntimeException e) {
            Log.w(TAG, "WeChat SDK not registered", e);
        }
    }

    /**
     * Called by both homes once signed in. No push SDK is part of this build: a pushed message
     * reaches the app as the deep link StartActivity stores (value_type, value_id) and PushRouter
     * reads, so this only records that the signed-in session wants pushes.
     */
    public void initPushIfMainProcess() {
        if (pushStarted || !isMainProcess() || !UserPrefs.getBoolean2("privacyPolicy", false)) {
            return;
        }
        pushStarted = true;
        Log.i(TAG, "push enabled for " + UserPrefs.getUserId());
    }

    private boolean isMainProcess() {
        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        return processName == null || processName.equals(getPackageName());
    }
}
