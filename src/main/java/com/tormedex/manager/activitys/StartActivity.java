/*
 * Launch screen that holds startup until privacy consent, then starts map SDKs, fetches a map key,
 * shows a full-screen splash ad and routes to login or a role-specific main screen. Consent comes
 * from a stored flag or from the agreement dialog. Either path calls initThirdPartySdks, whose
 * presenter request returns through onMapApiKey, and that callback starts the ad load. Ad
 * callbacks and lifecycle callbacks share isPaused, isAdPending and isForeground, so showing the
 * ad and leaving the screen wait until the activity is resumed. Policy and loading callbacks from
 * the presenter are passed on to helper classes.
 */
package com.tormedex.manager.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tormedex.manager.activitys.accounts.LoginActivity;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PolicyView;
import com.tormedex.manager.contract.PolicyViewUtils;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;
import com.tormedex.manager.presenter.PolicyPresenter;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.AgreementDialog;

import java.util.List;

@ContentView(2131493197)
public class StartActivity extends BaseActivity implements AgreementDialog.OnAgreementListener , PolicyView, SplashADListener {

    private AgreementDialog privacyDialog;

    public static boolean isFirstLaunch = false;
    @BindView
    ImageView mImage;

    @BindView
    FrameLayout splash_container;

    /**
     * Handshake flag with tryEnterMain. onPause clears it; if the ad closes while paused,
     * tryEnterMain sets it, so the next onResume sees true and navigates.
     */
    public boolean isForeground = false;
    public boolean isPaused = false;

    private PolicyPresenter presenter;

    private SplashAD splashAd;

    /**
     * True while the splash ad is loaded or on screen; onKeyDown uses it to swallow Back.
     */
    private boolean isAdShowing = false;

    /**
     * Set when the ad finishes loading while the screen is paused; onResume shows the ad and
     * clears the flag.
     */
    private boolean isAdPending = false;

    /**
     * Makes the privacy calls and map-key request run once per activity, although onAgree and
     * every consented onResume all call initThirdPartySdks.
     */
    private boolean sdksStarted = false;

    /**
     * Creates the ad and only fetches it; it is displayed later by showFullScreenAd in onADLoaded
     * or onResume.
     */
    private void loadSplashAd(Activity activity, String posId, SplashADListener splashADListener) {
        this.splashAd = createSplashAd(activity, posId, splashADListener);
        splashAd.fetchFullScreenAdOnly();
    }

    @Override
    protected void initView() {
        setStatusBarTintResource(2131100354);
        setMiuiStatusBarDark(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImage.getLayoutParams();
        // Places the logo 10.5% of screen height from the top; for a screen 2000 px tall,
        // topMargin = 210.
        params.topMargin = (int) (ScreenUtils.getScreenSize(this)[1] * 0.105);
    }

    @Override
    protected void initData() {
        this.presenter = new PolicyPresenter(this);
        presenter.setView(this);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing StartActivity in the task and finishes the
     * activities above it, instead of stacking a new copy.
     */
    public static void start(Context target) {
        Intent intent = new Intent(target, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        target.startActivity(intent);
    }

    @Override
    public void onDisagree() {
        finish();
    }

    @Override
    public void onAgree() {
        // Runs SDK setup at once, so the key request and ad load start without waiting for another
        // onResume; the stored flag sends later resumes down the consented branch.
        initThirdPartySdks();
        UserPrefs.putBoolean("privacyPolicy",true);
        MyApplication.getInstance().startSdksIfMainProcess();
    }

    /**
     * Goes through tryEnterMain rather than enterMainScreen because the ad can close while the
     * activity is paused.
     */
    @Override
    public void onADDismissed() {
        this.isAdShowing = false;
        Log.i("guanggao", "广告关闭");
        tryEnterMain();
    }

    private void enterMainScreen() {
        // A stored token equal to "demoapp" leads to login; any other token opens
        // AdminMainActivity for Admin accounts and NurseMainActivity for everything else.
        if(UserPrefs.getDesToken().equals("demoapp")){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }else {
            Intent mainIntent;
            if (UserPrefs.getAccountType() == AccountType.Admin) {
                mainIntent = new Intent(this, AdminMainActivity.class);
            }else {
                mainIntent = new Intent(this, NurseMainActivity.class);
            }
            // Passes an incoming "data" bundle on to the main screen.
            if(getIntent().getBundleExtra("data") != null){
                mainIntent.putExtra("data",getIntent().getBundleExtra("data"));
            }
            startActivity(mainIntent);
        }
        finishWithAnimation(false);
    }

    @Override
    public void onADExposure() {
        Log.i("guanggao", "广告曝光时调用");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("guanggao", "eCPMLevel = " + this.splashAd.getECPMLevel());
        Log.i("guanggao", "eCPM价格: " + this.splashAd.getECPM() + "分");
        this.isAdShowing = true;
        //广告加载出来后才设置状态栏
        initStatusBarLight();
        // The ad is shown now if the screen is not paused, otherwise when the screen resumes.
        if (!this.isPaused) {
            // Showing the ad needs a resumed activity; while paused, the ad is parked in
            // isAdPending for onResume.
            this.splashAd.showFullScreenAd(this.splash_container);
        } else {
            this.isAdPending = true;
        }
    }

    @Override
    public void onADPresent() {
        this.isAdShowing = true;
        Log.i("guanggao", "广告成功展示");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("guanggao", "剩余时间 " + millisUntilFinished + "ms");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.clearView(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) while the ad is showing; otherwise the default handling
        // applies.
        return keyCode == KeyEvent.KEYCODE_BACK && this.isAdShowing || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoAD(AdError adError) {
        String format = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg());
        this.isAdShowing = false;
        // With no ad, navigation happens immediately and skips the foreground check in
        // tryEnterMain.
        enterMainScreen();
        Log.i("guanggao", "广告加载失败" + format);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Shows an ad that finished loading while the screen was paused.
        if (this.isAdPending) {
            this.isAdPending = false;
            this.splashAd.showFullScreenAd(this.splash_container);
        }
        // When consent is already stored, the deep link's type and id query parameters are saved
        // to preferences, then SDK setup runs; the sdksStarted guard makes it a no-op after the
        // first time.
        if(UserPrefs.getBoolean2("privacyPolicy",false)){
            Uri url = getIntent().getData();
            if (url != null) {
                String valueType = url.getQueryParameter("type");
                String systemNurseId = url.getQueryParameter("id");

                UserPrefs.putString("value_type",valueType);
                UserPrefs.putString("value_id",systemNurseId);
            }
            initThirdPartySdks();
        }else {
            // Dismisses any earlier dialog before creating a new one, so repeated resumes without
            // consent leave one dialog on screen.
            if (this.privacyDialog != null && this.privacyDialog.isShowing()) {
                this.privacyDialog.dismiss();
            }
            this.privacyDialog = new AgreementDialog(this, this);
            this.privacyDialog.inflateAndShow();
        }
        // True here only if tryEnterMain ran while paused, meaning the ad closed in the
        // background; otherwise this just marks the screen as being in the foreground.
        if (isForeground) {
            tryEnterMain();
        } else {
            isForeground = true;
        }
    }

    /**
     * 初始化三方SDK
     */
    private void initThirdPartySdks() {
        if (sdksStarted) {
            return;
        }
        sdksStarted = true;
        //高德隐私合规
        MapsInitializer.updatePrivacyShow(this, true, true);
        // Privacy show and agree flags are set on the map, location and search modules before any
        // of them is used.
        MapsInitializer.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        //腾讯地图隐私合规
        TencentMapInitializer.setAgreePrivacy(true);

        //获取地图key
        presenter.loadMapApikey();
    }

    @Override
    public void onMapApiKey(MapApikey apikey) {
        PolicyViewUtils.saveMapApiKey(this,apikey);
        String androidKey = "";
        try {
            // 查找 "android:" 的位置
            int startIndex = apikey.getApikey().indexOf("android:");
            if (startIndex == -1) {
                throw new IllegalArgumentException("字符串中未找到 'android:'");
            }

            // 找到其后第一个逗号的位置
            int endIndex = apikey.getApikey().indexOf(",", startIndex);
            if (endIndex == -1) {
                throw new IllegalArgumentException("字符串中未找到 ','");
            }
            androidKey = apikey.getApikey().substring(startIndex, endIndex);
            // 去除 "android:"
            androidKey = androidKey.replace("android:", "");
        } catch (IllegalArgumentException e) {
           // If the marker or the comma is missing, the message is shown and androidKey stays
           // empty; it is still passed to setApiKey, and the ad load still goes ahead.
           showMessage("获取高德key错误！");
        }
        MapsInitializer.setApiKey(androidKey);
        // The splash ad load starts only after the key response is handled, which ties the ad to
        // the presenter's reply.
        loadSplashAd(this, "SPLASH_AD_POS_ID", this);
    }

    @Override
    public void onSystemNurseList(List<SystemNurseList> systemNurseLists) {
        PolicyViewUtils.showSystemNurseList(this,systemNurseLists);
    }

    @Override
    public void onPendingNotices(ToBeChecked checked) {
        PolicyViewUtils.showPendingNotices(this,checked);
    }

    @Override
    public void onPolicyDetail(PolicyBean bean) {
        PolicyViewUtils.showPolicyDetail(this,bean);
    }

    @Override
    public void onPolicyItem(PolicyItem policyItem) {
        PolicyViewUtils.showPolicyItem(this,policyItem);
    }

    @Override
    public void onSystemNurseSelected(List<SystemNurseList> systemNurseLists) {
        PolicyViewUtils.selectSystemNurses(this,systemNurseLists);
    }

    @Override
    public void onPolicySaved(PolicyBean bean) {
        PolicyViewUtils.savePolicy(this,bean);
    }

    @Override
    public void onPolicyLoaded() {
        PolicyViewUtils.policyLoaded(this);
    }

    @Override
    public void onPolicyRefresh() {
        PolicyViewUtils.refreshPolicy(this);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this,message);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    private void tryEnterMain() {
        // Navigates now if the activity is in the foreground; otherwise it sets the flag, so the
        // next onResume calls this again and navigates.
        if (isForeground) {
            enterMainScreen();
        } else {
            isForeground = true;
        }
    }

    protected SplashAD createSplashAd(Activity activity, String posId, SplashADListener splashADListener) {
        SplashAD splashAD = new SplashAD(activity, posId, splashADListener, 0);
        splashAD.setDeveloperLogo(2131231002);
        return splashAD;
    }

    @Override
    public void onADClicked() {
        Log.i("guanggao", "广告被点击");
    }
}
