/*
 * Backs the nurse settings screen: version checking and app update, WeChat bind and unbind,
 * sign-out, account removal, and links to the password, feedback and about pages. A tap on the
 * version row runs upVersionLoader, and its result picks a forced, optional or up-to-date dialog.
 * Choosing to upgrade stores the force flag in mandatory and goes through storage permission
 * before UpdateDownloadDialog opens. On Android 11+ that permission step passes through the
 * all-files settings page and onActivityResult. WeChat login codes arrive over EventBus and go to
 * UserPresenter; the bind callbacks write the bind flag to UserPrefs and redraw the status label.
 * The unbind, sign-out and removal confirmations share one dialog field.
 */
package com.tormedex.manager.activitys.nurs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.task.Task;
import app.sysinfo.FileListUtils;
import app.sysinfo.StringUtils;
import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.AboutYhbActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.View2;
import com.tormedex.manager.contract.WeChatHelper;
import com.tormedex.manager.model.UpVersion;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.UserPresenter;
import com.tormedex.manager.res.UpVersionRes;
import com.tormedex.manager.res.UserRes;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ActionMenuDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.CustomDialog2;
import com.tormedex.manager.view.LogoutHelper;
import com.tormedex.manager.view.UpdateDownloadDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements View2, whose bind, user-info and loading callbacks are overridden near the end of the
 * class.
 */
@ContentView(R.layout.nurs_setting_new)
public class SettingActivity extends BaseActivity implements ToolBarBackListener, View2 {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ConstraintLayout versionMsg;

    /**
     * Set to this activity in initView and handed to LogoutHelper by logoutWithTracking, signOut
     * and onNewIntent; it is null until initView runs.
     */
    private Activity activity;

    /**
     * Injected from the launching intent's "upVersion" extra, then replaced by each successful
     * version check; the update dialogs, the download and the About page all read it.
     */
    @Extra("upVersion")
    UpVersion upVersion;
    /**
     * Built in initData; in this class it is run only from the version row's click handler.
     */
    Task<UpVersionRes> upVersionLoader;

    private boolean mandatory;  // 是否强制更新
    /**
     * Shared by the unbind, sign-out and account-removal confirmations; each builder dismisses
     * whatever one is still showing before replacing it.
     */
    private ConfirmDialog2 destroyAccountDialog;


    // ================== 微信绑定状态 ==================
    private boolean weChatBound = true;
    @BindView
    TextView tvWcStatus;

    /**
     * Set by a tap on the version row so that an up-to-date reply shows a dialog; nothing here
     * resets it afterwards.
     */
    private boolean manualCheck = false;

    /**
     * Kept so a second tap on the WeChat row can dismiss the menu that is still open before a new
     * one is built.
     */
    private ActionMenuDialog wechatBindDialog;


    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Logs out, then starts an EscortSession tracking task; the account-removal confirmation calls
     * this method.
     */
    public void logoutWithTracking() {
        LogoutHelper.logout(activity);
        new EscortSession("c5zw3k").initTask();
    }

    /**
     * Android 11 及以上需先获得所有文件访问权限再下载
     */
    public void checkStoragePermissionAndUpdate() {
        // Android 11+ 特殊存储权限检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Without all-files access the download waits: the settings page opens, and
            // onActivityResult resumes the flow when the user returns.
            if (!Environment.isExternalStorageManager()) {
                // 引导用户开启所有文件访问权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // onActivityResult answers only REQ_MANAGE; any other code would leave the
                // download unstarted.
                startActivityForResult(intent, REQ_MANAGE);
                return;
            }
            // Both branches end in showDownloadDialog, which still requests the runtime STORAGE
            // group before anything downloads.
            showDownloadDialog(upVersion, mandatory);
        } else {
            showDownloadDialog(upVersion, mandatory);
        }
    }

    @Override
    protected void initView() {
        // Registration lets wechat_login_code receive WECHAT_LOGIN_CODE events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        activity = SettingActivity.this;
        // Replaces the field default of true with the stored flag, so the label starts from the
        // state kept in UserPrefs.
        refreshWeChatStatus();
        // Created here and removed in onDestroy; the WeChat handlers and wechat_login_code call
        // it, so they depend on initView having run.
        presenter = new UserPresenter();
        presenter.addView(this);
    }

    @Override
    protected void initData() {
        upVersionLoader = new Task<UpVersionRes>() {

            @Override
            public UpVersionRes compute() {
                // With a blank service address a model built locally by ModelUtils is returned.
                // Otherwise the version is requested with os "0", type "manager" and the DES
                // token.
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    return ModelUtils.buildModel(UpVersionRes.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("os", "0");
                    map.put("type", "manager");
                    return (UpVersionRes) new SecureRequest(UpVersionRes.class)
                            .execute(
                                    ApiUrls.versionInfo,
                                    map,
                                    UserPrefs.getDesToken()
                            );
                }
            }

            @Override
            public void deliverResult(UpVersionRes result) {
                // Loading is dismissed before the success check, so the dialog also closes when
                // the request fails.
                dismissLoadingSafe();

                // On a failed reply nothing more happens, and the version row keeps the
                // unclickable state versionMsg gave it.
                if (result.isSuccess()) {
                    // Re-enables the row that versionMsg disabled to block repeated checks.
                    versionMsg.setClickable(true);
                    upVersion = result.getUpVersion();
                    // A forced update needs a newer server build and an installed code at or below
                    // state; the optional update needs a newer build and an installed code above
                    // state. Example: installed 10, innerversion 12 and state 10 give forced;
                    // state 9 gives optional; innerversion 10 falls to the up-to-date branch.
                    if (upVersion.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext()) && ScreenUtils.getVersionCode(getApplicationContext()) <= upVersion.getState()) {
                        //强制更新
                        showUpdateDialog();
                    } else if (upVersion.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext()) && ScreenUtils.getVersionCode(getApplicationContext()) > upVersion.getState()) {
                        //可选更新
                        showOptionalUpdateDialog();
                    } else {
                        if (manualCheck) {
                            showLatestVersionDialog();
                        }
                        // With no newer build, APKs left from earlier downloads are removed.
                        deleteApkFiles();
                    }
                }
            }
        };
    }

    // ============ 强制更新弹框 =============
    private void showUpdateDialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
        builder.setTitle("当前最新版本：V" + upVersion.getVersion());
        builder.setMessage(upVersion.getVersion_info());
        // Upgrading asks for the STORAGE group first; a denial makes the forced update impossible,
        // so the screen closes.
        builder.setPositiveButton("立即升级", (dialog, which) -> {
            AndPermission.with(this)
                    .runtime()
                    .permission(Group.STORAGE)
                    .onGranted(data -> {
                                dialog.dismiss();
                                startDownload(upVersion, true);
                            }
                    ).onDenied(data -> {
                                dialog.dismiss();
                                Toast.makeText(this, "没有存储权限，无法更新!", Toast.LENGTH_SHORT).show();
                                finishWithAnimation(false);
                            }
                    )
                    .start();
        });
        // Declining a forced update clears downloaded APKs and closes the screen.
        builder.setNegativeButton("暂不升级", (dialog, which) -> {
            // 删除已下载的apk文件
            deleteApkFiles();
            showMessage("版本过旧，请升级后再使用！");
            dialog.dismiss();
            finishWithAnimation(false);
        });
        builder.create().showWithSize(this);
    }

    // ============ 可选更新弹框 =============
    private void showOptionalUpdateDialog() {
        // Re-checks that the server build is newer, so the optional dialog never shows for a build
        // that is not, whatever the caller checked.
        if (upVersion.getInnerversion() <= ScreenUtils.getVersionCode(getApplicationContext())) {
            return;
        }
        CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
        builder.setTitle("当前最新版本：V" + upVersion.getVersion());
        builder.setMessage(upVersion.getVersion_info());
        builder.setPositiveButton("立即升级", (dialog, which) -> {
            dialog.dismiss();
            startDownload(upVersion, false);
        });
        builder.setNegativeButton("暂不升级", (dialog, which) -> {
            dialog.dismiss();
            // 删除已下载的apk文件
            deleteApkFiles();
        });
        builder.create().showWithSize(this);
    }

    // ============ 显示当前最新版本 ============
    private void showLatestVersionDialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
        builder.setTitle("当前版本：V" + ScreenUtils.getVersionName(this));
        builder.setMessage("已是最新版本，无需更新！");
        builder.setNegativeButton("取消", (dialog, which) ->
                dialog.dismiss());
        builder.create().showWithSize(this);
    }

    // ============ 开始下载 ===============
    private void startDownload(UpVersion version, boolean forceUpdate) {
        // The force flag is stored in the field because the flow may resume in onActivityResult,
        // which reads it from there.
        this.mandatory = forceUpdate;
        checkStoragePermissionAndUpdate(); // 自动触发权限流程
    }

    // 删除已下载的apk文件
    private void deleteApkFiles() {
        // The path is the public Downloads folder plus "appfiles/apk", and the whole directory is
        // passed to FileListUtils.deleteFile.
        final String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appfiles/apk";
        File apkDir = new File(dir);
        FileListUtils.deleteFile(apkDir);
    }

    // ================== 微信绑定状态 ==================
    private void refreshWeChatStatus() {
        // Reads "bindWeixinEscortApp", false when absent, and keeps it in weChatBound for
        // clWeChatLogin to branch on.
        this.weChatBound = UserPrefs.getBoolean2("bindWeixinEscortApp", false);
        if (weChatBound){
            tvWcStatus.setText("已设置");
            tvWcStatus.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            DrawableUtils.setCompoundDrawableWithSize(this,tvWcStatus,6,"left",R.drawable.weixin_small,17,14);
        }else{
            // 未绑定
            tvWcStatus.setText("未绑定");
            tvWcStatus.setTextColor(ContextCompat.getColor(this, R.color.color1A));
            // Clearing the drawables removes the WeChat icon left from the bound state when a bind
            // fails or is undone.
            tvWcStatus.setCompoundDrawables(null, null, null, null);
        }
    }

    @OnClick
    void versionMsg() {
        // manualCheck makes an up-to-date reply show a dialog; disabling the row stops repeat taps
        // until a successful reply re-enables it.
        this.manualCheck = true;
        versionMsg.setClickable(false);
        showLoadingDialog();
        executeTasks(upVersionLoader);
        new EscortSession("j8djf3").initTask();
    }

    @OnClick
    void clWeChatLogin() {
        // When bound, the row opens a menu to bind again or unbind; when not bound, it goes
        // straight to WeChat login.
        if (this.weChatBound){
            if (wechatBindDialog!=null && wechatBindDialog.isShowing()){
                wechatBindDialog.dismiss();
            }
            wechatBindDialog = new ActionMenuDialog(this,7);
            wechatBindDialog.buildView();
            wechatBindDialog.setActionListener(new ActionMenuDialog.ActionListener() {
                @Override
                public void onPrimaryAction() {
                    // 重新绑定
                    WeChatShare.getInstance(SettingActivity.this).requestLogin();
                }

                @Override
                public void onSecondaryAction() {
                    // 解绑
                    if (destroyAccountDialog!= null && destroyAccountDialog.isShowing()){
                        destroyAccountDialog.dismiss();
                    }
                    destroyAccountDialog = new ConfirmDialog2(SettingActivity.this,"是否解除当前微信绑定？");
                    destroyAccountDialog.initView();
                    destroyAccountDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                        @Override
                        public void onCancel() {
                            // Reads the nurse id stored under "NursesId" and hands it to the
                            // presenter for unbinding.
                            String nurseId = UserPrefs.getString("NursesId");
                            presenter.unbindWeChat(nurseId);
                        }
                    });
                }
            });
            return;
        }
        // The login code comes back to this screen as a WECHAT_LOGIN_CODE event, which
        // wechat_login_code handles.
        WeChatShare.getInstance(this).requestLogin();
    }

    private UserPresenter presenter;

    /**
     * Request code shared by checkStoragePermissionAndUpdate and onActivityResult.
     */
    private final static int REQ_MANAGE = 2333;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and any result on versions before Android 11, are ignored.
        if (requestCode == REQ_MANAGE &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // Uses the mandatory flag that startDownload stored before the settings page
                // opened.
                showDownloadDialog(upVersion, mandatory);
            } else {
                showMessage("未授权所有文件权限，部分功能受影响！");
            }
        }
    }

    private void showDownloadDialog(UpVersion version, boolean forceUpdate) {
        final String url = version.getUrl();
        // An empty URL, or one that is only ".apk", counts as a bad address, and nothing
        // downloads.
        if (TextUtils.isEmpty(url) || url.equals(".apk")) {
            showMessage(getResources().getString(R.string.nurs_setting_txt_abnormal_address));
            return;
        }
        // Unavailable external storage is only logged; the flow still goes on to the permission
        // request.
        if (!FileListUtils.isExternalStorageAvailable()) {
            ScreenUtils.printLog("777", url);
        }
        if (url != null) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Group.STORAGE)
                    .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Each grant builds a fresh download dialog, set up with the version
                            // and with whether the update is forced.
                            UpdateDownloadDialog updateDownloadDialog =
                                    new UpdateDownloadDialog(SettingActivity.this, R.style.ExitDialogStyle);
                            updateDownloadDialog.applyVersion(version);
                            updateDownloadDialog.setForceUpdate(forceUpdate);
                            updateDownloadDialog.show();
                        }
                    })
                    .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Toast.makeText(SettingActivity.this, "没有存储权限，无法更新!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .start();
        }
    }

    /**
     * 注销账号
     */
    @OnClick
    void clDestroyAccount() {
        // Any open confirmation is dismissed first, whichever action built it, because all of them
        // share this one field.
        if (destroyAccountDialog != null &&
            destroyAccountDialog.isShowing()
            ) {
            destroyAccountDialog.dismiss();
        }
        destroyAccountDialog = new ConfirmDialog2(
                this,
                "注销后账号内所有数据都会被清空，且无法恢复账号，请谨慎操作！"
        );
        destroyAccountDialog.initView();
        destroyAccountDialog.setOnConfirmListener(SettingActivity.this::logoutWithTracking);
    }

    @OnClick
    void clAboutUs() {
        Intent upIntent = new Intent(this, AboutYhbActivity.class);
        // Passes whatever upVersion holds: the injected extra or the last successful check.
        upIntent.putExtra("upVersion", upVersion);
        startActivity(upIntent);
    }

    /**
     * 修改密码
     */
    @OnClick
    void rl_change_password() {
        startActivity(new Intent(this, ModifyPasswordActivity.class));
        // Starts a tracking task after opening the password page.
        new EscortSession("22rhm0").initTask();
    }

    /**
     * 意见反馈
     */
    @OnClick
    void tv_feedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    /**
     * 退出登录
     */
    @OnClick
    void tv_sign_out() {
        // Same shared-field dismissal as the other confirmations.
        if (destroyAccountDialog != null &&
            destroyAccountDialog.isShowing()
            ) {
            destroyAccountDialog.dismiss();
        }
        destroyAccountDialog = new ConfirmDialog2(
                this,"您确定退出当前账号？");
        destroyAccountDialog.initView();
        // Confirming signs out without the tracking task that logoutWithTracking adds.
        destroyAccountDialog.setOnConfirmListener(SettingActivity.this::signOut);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
        // presenter stays null if initView never ran.
        if (presenter!=null){
            presenter.removeView(this);
        }
    }

    /**
     * 登录过期时重新登录
     *
     * @param intent Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose "sessionOut" extra is true logs out; any other new intent is
        // ignored.
        boolean sessionOut = intent.getBooleanExtra("sessionOut", false);
        if (sessionOut) {
            showMessage("登录过期，请重新登录！");
            LogoutHelper.logout(activity);
        }
    }

    /**
     * 监听微信登录回调结果
     * @param code Code
     */
    @Subscriber(tag = "WECHAT_LOGIN_CODE")
    void wechat_login_code(String code){
        // Forwards the code from the WeChat login event to the presenter so it can bind the
        // account.
        presenter.bindWeChat(code);
    }

    @Override
    public void onWeChatBindSuccess(BaseResponse baseResponse) {
        showMessage("微信绑定成功！");
        WeChatHelper.onResponse(this, baseResponse);
        // The flag must be saved before refreshWeChatStatus, which reads UserPrefs rather than the
        // field.
        UserPrefs.putBoolean("bindWeixinEscortApp", true);
        refreshWeChatStatus();
    }

    public void signOut() {
        LogoutHelper.logout(activity);
    }

    @Override
    public void onWeChatBindFailure(BaseResponse baseResponse) {
        WeChatHelper.onResponseError(this, baseResponse);
        // Storing false makes the row offer a fresh login instead of the rebind menu.
        UserPrefs.putBoolean("bindWeixinEscortApp", false);
        refreshWeChatStatus();
    }

    @Override
    public void showLoading() {
        // The loading, empty and error callbacks each delegate to BaseViewHelper with this
        // activity.
        BaseViewHelper.clearData(this);
    }

    @Override
    public void onUserInfoLoaded(UserRes userRes) {
        WeChatHelper.handleUserInfo(this,userRes);
    }

    @Override
    public void onUserInfoUpdated(UserRes userRes) {
        WeChatHelper.handleUserInfoUpdate(this, userRes);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this, error);
    }

    /**
     * Runs the option a settings dialog confirmed (SettingConfirmListener calls it).
     */
    public interface SettingOptionHandler {
        void onOptionAction();
    }
}
