/*
 * Shows a full-screen splash ad at launch and then moves on to the next screen. initView places
 * the logo image and fetches the ad. The ad SDK then calls back into the SplashADListener methods
 * here: onADLoaded shows the ad in the container, and onADDismissed or onNoAD calls
 * jumpToNextPage. jumpToNextPage opens the login screen or the main screen for the account's role,
 * then finishes this activity. adShowing is true while the ad is on screen so the back key is
 * swallowed, and both exit callbacks clear it before leaving.
 */
package com.tormedex.manager.activitys.ad;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.NurseMainActivity;
import com.tormedex.manager.activitys.accounts.LoginActivity;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.utils.UserPrefs;

/**
 * 广告闪屏
 */
@ContentView(R.layout.open_screen_ad)
public class OpenScreenAdActivity extends BaseActivity implements SplashADListener {
    @BindView
    FrameLayout container;
    @BindView
    ImageView mImage;
    private SplashAD splashAd;
    private boolean adShowing = false;//广告是否正在显示

    /**
     * Stores the ad in splashAd before fetching, because onADLoaded later reads that field to log
     * eCPM and display the ad.
     */
    private void showSplashAd(Activity activity, ViewGroup container, String posId, SplashADListener mySplashADListener) {
        splashAd = createSplashAd(activity, posId, mySplashADListener);
        splashAd.fetchFullScreenAdOnly();
    }

    /**
     * When the stored token equals the fixed marker string, only the login screen opens; otherwise
     * the account type chooses the admin or nurse main screen, and any "data" bundle from the
     * launching intent is passed along. finish() runs in both branches, so back never returns to
     * the splash.
     */
    private void jumpToNextPage() {
        Intent intent;
        if (UserPrefs.getDesToken().equals("acmecare")) {
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (UserPrefs.getAccountType() == AccountType.Admin) {
                intent = new Intent(this, AdminMainActivity.class);

            } else {
                intent = new Intent(this, NurseMainActivity.class);
            }
            if (getIntent().getBundleExtra("data") != null) {
                intent.putExtra("data", getIntent().getBundleExtra("data"));
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void initView() {
        initStatusBarLight();

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mImage.getLayoutParams();
        int[] screenSize = ScreenUtils.getScreenSize(this);
        // The top margin is 10.5% of screenSize[1]; for example 2000 gives (int)(2000 × 0.105) =
        // 210.
        imageParams.topMargin = (int) (screenSize[1] * 0.105);
        container = findViewById(R.id.splash_container);

        showSplashAd(this, container, "YOUR_SPLASH_POS_ID", this);
    }

    @Override
    protected void initData() {

    }

    protected SplashAD createSplashAd(Activity activity, String posId, SplashADListener adListener) {
        SplashAD splashAD = new SplashAD(activity, posId, adListener, 0);
        splashAD.setDeveloperLogo(2131231002);
        return splashAD;
    }

    @Override
    public void onADClicked() {
        Log.i("guanggao", "广告被点击");
    }

    @Override
    public void onADDismissed() {
        adShowing = false;
        jumpToNextPage();
        Log.i("guanggao", "广告关闭");
    }

    @Override
    public void onADExposure() {
        Log.i("guanggao", "广告曝光时调用");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("guanggao", "eCPMLevel = " + splashAd.getECPMLevel());
        Log.i("guanggao", "eCPM价格: " + splashAd.getECPM() + "分");
        // The ad is shown only once it has loaded, inside the container looked up in initView;
        // adShowing turns on here so back presses are ignored while it is up.
        splashAd.showFullScreenAd(container);

        adShowing = true;
    }

    @Override
    public void onADPresent() {
        adShowing = true;//广告成功展示
        Log.i("guanggao", "广告成功展示");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("guanggao", "剩余时间 " + millisUntilFinished + "ms");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the ad shows; otherwise normal handling runs, which can
        // close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && adShowing) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoAD(AdError error) {
        // The failure is shown to the user, and then navigation continues exactly as after a
        // dismissed ad, so a failed ad load still leads to the next screen.
        String str = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                error.getErrorCode(), error.getErrorMsg());
        showMessage(str);
        adShowing = false;
        jumpToNextPage();
        Log.i("guanggao", "广告加载失败" + str);
    }

}
