/*
 * Settings screen for picture preview, voice alerts, online payment, WeChat binding, app updates
 * and account cancellation. Local toggles are written straight to UserPrefs or DataCenter from
 * onCheckedChanged. The online payment switch goes through a confirm dialog and onlinePayLoader,
 * which sends onlinePayEnabled and resets the checkbox from the reply. WeChat binding runs through
 * WeChatShare login, the WECHAT_LOGIN_CODE event and UserPresenter, and the bind and unbind
 * callbacks update the bindWeixinEscortApp flag. versionLoader compares server version numbers
 * with the installed one and picks a forced, optional or up-to-date dialog.
 */
package com.tormedex.manager.activitys.accounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.FileListUtils;
import app.sysinfo.ScreenUtils;
import app.sysinfo.StringUtils;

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
import com.tormedex.manager.utils.DataCenter;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ActionMenuDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.CustomDialog2;
import com.tormedex.manager.view.LogoutHelper;
import com.tormedex.manager.view.UpdateDownloadDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_sets)
public class SetsActivity extends BaseActivity implements
        ToolBarBackListener,
        CompoundButton.OnCheckedChangeListener,
        ToolBarMenuListener,
        View.OnClickListener,
        View2 {
    @BindView
    TextView tvWcStatus;

    @BindView
    LinearLayout mVoiceLay;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    CheckBox mSets_msgShowpic;
    @BindView
    CheckBox mVoiceSetting;
    @BindView
    CheckBox mOnlinePaymentSetting;
    @BindView
    CheckBox mSetBeSpeak;
    @BindView
    CheckBox mSetCancelOrder;
    @BindView
    CheckBox mSetComplaint;
    @BindView
    CheckBox mSetEvaluate;
    @BindView
    CheckBox mSetPayOnline;
    @BindView
    ConstraintLayout versionMsg;

    /**
     * Shared by the online payment, account cancellation and WeChat unbind prompts; each opener
     * dismisses a showing one before replacing it.
     */
    private ConfirmDialog2 confirmDialog;

    Task<UpVersionRes> versionLoader;
    Task<BaseResponse> onlinePayLoader;

    /**
     * Set to this in initView and passed to LogoutHelper by logout.
     */
    private Activity activity;

    private UserPresenter weChatPresenter;


    /**
     * 版本信息
     */
    UpVersion upVersion;

    boolean wifiShowPic = false;//wifi环境自动预览图片,默认为false
    /**
     * Value the pending online payment request will send; set by showOnlinePayDialog and read by
     * both halves of onlinePayLoader.
     */
    private boolean onlinePayEnabled;
    /**
     * Mirrors the bindWeixinEscortApp preference after refreshWeChatStatus; decides whether
     * tapping the WeChat row opens the action menu or starts a login directly.
     */
    private boolean weChatBound = true;
    /**
     * Set by versionMsg before it starts versionLoader; the up-to-date dialog is shown only while
     * it is true.
     */
    private boolean checkingVersion = false;
    private ActionMenuDialog weChatBindDialog;

    /**
     * Every way out of this dialog other than a granted download closes the screen: denying
     * storage permission shows a toast and finishes, and declining clears the cached apk folder
     * and finishes.
     */
    private void showForceUpdateDialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
        builder.setTitle("当前最新版本：V" + upVersion.getVersion());
        builder.setMessage(upVersion.getVersion_info());

        builder.setPositiveButton("立即升级", (dialog, which) -> AndPermission.with(SetsActivity.this).runtime().permission(Group.STORAGE).onGranted(permissions -> {
            dialog.dismiss();
            startDownload(upVersion, true);
        }).onDenied(permissions -> {
            dialog.dismiss();
            Toast.makeText(SetsActivity.this, "没有存储权限，无法更新!", Toast.LENGTH_SHORT).show();
            finishWithAnimation(false);
        }).start());


        builder.setNegativeButton("暂不升级", (dialog, which) -> {
            clearApkCache();
            showMessage("版本过旧，请升级后再使用！");
            dialog.dismiss();
            SetsActivity.this.finishWithAnimation(false);
        });

        builder.create().showWithSize(this);
    }

    private void showOptionalUpdateDialog() {
        // Rechecks the version itself: with installed code 10 and innerversion 12 the dialog
        // shows, with innerversion 10 nothing happens.
        if (upVersion.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext())) {
            //最新更新日志
            CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
            builder.setTitle("当前最新版本：V" + upVersion.getVersion());
            builder.setMessage(upVersion.getVersion_info());

            builder.setPositiveButton("立即升级", (dialog, which) -> {
                dialog.dismiss();
                startDownload(upVersion, false);
            });

            builder.setNegativeButton("暂不升级", (dialog, which) -> {
                dialog.dismiss();
                clearApkCache();
            });

            builder.create().showWithSize(this);
        }
    }

    private void showLatestVersionDialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
        builder.setTitle("当前版本：V" + ScreenUtils.getVersionName(this));
        builder.setMessage("已是最新版本，无需更新！");
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().showWithSize(this);
    }

    /**
     * Rejects an empty URL or one that is just ".apk". Storage permission is requested here for
     * both callers; the optional dialog reaches this without asking for it first.
     */
    private void startDownload(UpVersion upVersion, boolean isForceUpdate) {
        String apkUrl = upVersion.getUrl();
        if (TextUtils.isEmpty(apkUrl) || apkUrl.equals(".apk")) {
            showMessage(getResources().getString(R.string.msg_upload_failed));
        } else {
            if (!FileListUtils.isExternalStorageAvailable()) {
                ScreenUtils.printLog("777", apkUrl);
            }
            AndPermission.with(SetsActivity.this).runtime().permission(Group.STORAGE).onGranted(permissions -> {
                UpdateDownloadDialog updateDownloadDialog = new UpdateDownloadDialog(SetsActivity.this, 2131886287);
                updateDownloadDialog.applyVersion(upVersion);
                updateDownloadDialog.setForceUpdate(isForceUpdate);
                updateDownloadDialog.show();
            }).onDenied(permissions -> {
                Toast.makeText(SetsActivity.this, "没有存储权限，无法更新!", Toast.LENGTH_SHORT).show();
            }).start();

        }
    }

    private void clearApkCache() {
        // Deletes the example/apk folder inside the public Downloads directory; called when an
        // update is declined or none is needed.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "example/apk";
        File apkDir = new File(filePath);
        FileListUtils.deleteFile(apkDir);
    }

    private void showOnlinePayDialog(final boolean onlinePay) {
        // Receives the checkbox state after the user's click, which is the state being requested;
        // the checkbox already shows it.
        this.onlinePayEnabled = onlinePay;
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }

        String action = onlinePay ? "开启" : "关闭";
        this.confirmDialog = new ConfirmDialog2(this, "是否" + action + "线上收款？");
        this.confirmDialog.initView();
        this.confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                // onCancel is the button that proceeds: it shows a loading message and sends the
                // request with onlinePayEnabled.
                showLoadingMessage("");
                executeTasks(onlinePayLoader);
            }

            @Override
            public void onConfirm() {
                // onConfirm backs out, so the checkbox is put back to its state before the click.
                mOnlinePaymentSetting.setChecked(!onlinePay);
            }
        });
    }

    private void refreshWeChatStatus() {
        // The preference defaults to false when unset, so a fresh install shows the unbound state.
        weChatBound = UserPrefs.getBoolean2("bindWeixinEscortApp", false);
        if (weChatBound) {
            tvWcStatus.setText("已设置");
            tvWcStatus.setTextColor(ContextCompat.getColor(this, R.color.colorCaption));
            // Bound sets the R.mipmap.selected drawable at the given size on the left; unbound
            // clears all compound drawables so no icon lingers from an earlier bound state.
            DrawableUtils.setCompoundDrawableWithSize(this, tvWcStatus, 6, "left", R.mipmap.selected, 17, 14);
        } else {
            tvWcStatus.setText("未绑定");
            tvWcStatus.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
            tvWcStatus.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void BackClick(View v) {
        finish();
    }


    void refreshVoiceSettings() {
        // The payment checkbox is also reloaded here from the onlinePay preference each time voice
        // settings refresh.
        mOnlinePaymentSetting.setChecked(UserPrefs.getBoolean2("onlinePay", false));

        // The per-event voice switches are only shown and reloaded while the master voice switch
        // is on.
        if (DataCenter.isAllVoice()) {
            mVoiceLay.setVisibility(View.VISIBLE);
            mSetBeSpeak.setChecked(DataCenter.isBeSpeak());
            mSetCancelOrder.setChecked(DataCenter.isCancelOrder());
            mSetComplaint.setChecked(DataCenter.isComplaint());
            mSetEvaluate.setChecked(DataCenter.isEvaluate());
            mSetPayOnline.setChecked(DataCenter.isPayOnline());
        } else {
            mVoiceLay.setVisibility(View.GONE);
        }
    }


    @Override
    public void MenuClick(View v) {
        // Any prompt still showing is dismissed before the shared field is replaced, so no earlier
        // dialog is left without a reference.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Here onCancel goes on to logout. onConfirm closes with no
        // action.
        confirmDialog = new ConfirmDialog2(this, "注销后账号内所有数据都会被清空，且无法恢复账号，请谨慎操作！");
        confirmDialog.initView();
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {

            @Override
            public void onCancel() {
                logout();
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        activity = this;

        mSimpleToolBar.setListeners(this, this);

        wifiShowPic = UserPrefs.getBoolean("isWifiShow");
        // Initial states are set before any listener is attached, so loading them does not trigger
        // onCheckedChanged and write the same values back.
        mVoiceSetting.setChecked(DataCenter.isAllVoice());
        refreshVoiceSettings();
        mSets_msgShowpic.setChecked(wifiShowPic);
        mSets_msgShowpic.setOnCheckedChangeListener(this);
        mVoiceSetting.setOnCheckedChangeListener(this);
        mSetBeSpeak.setOnCheckedChangeListener(this);
        mSetCancelOrder.setOnCheckedChangeListener(this);
        mSetComplaint.setOnCheckedChangeListener(this);
        mSetEvaluate.setOnCheckedChangeListener(this);
        mSetPayOnline.setOnCheckedChangeListener(this);

        // Online payment uses a click listener, not a checked-change one, so the setChecked calls
        // that revert or reload it never reopen the confirm dialog.
        mOnlinePaymentSetting.setOnClickListener(this);

        new EscortSession("qr0hxi").initTask();
        refreshWeChatStatus();

        // Registered as a view here and removed again in onDestroy.
        weChatPresenter = new UserPresenter();
        weChatPresenter.addView(this);
    }

    @Override
    protected void initData() {
        versionLoader = new Task<UpVersionRes>() {
            @Override
            public UpVersionRes compute() {
                UpVersionRes result;
                // When the address string is blank, a locally built UpVersionRes is returned
                // instead of calling versionInfo.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    result = ModelUtils.buildModel(UpVersionRes.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // Request body: os "0" and type "manager", with the token from getDesToken.
                    map.put("os", "0");
                    map.put("type", "manager");
                    result = new SecureRequest<>(UpVersionRes.class)
                            .execute(ApiUrls.versionInfo, map, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(UpVersionRes data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    upVersion = data.getUpVersion();
                    // The version row becomes tappable again only after a successful reply.
                    versionMsg.setClickable(true);
                    // Example with installed code 10 and innerversion 12: state 10 or higher
                    // forces the update, and state 9 or lower makes it optional; innerversion 10
                    // or lower counts as up to date.
                    if (upVersion.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext())
                            && ScreenUtils.getVersionCode(getApplicationContext()) <= upVersion.getState()) {
                        showForceUpdateDialog();
                    } else if (upVersion.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext())
                            && ScreenUtils.getVersionCode(getApplicationContext()) > upVersion.getState()) {
                        showOptionalUpdateDialog();
                    } else {
                        if (checkingVersion) {
                            showLatestVersionDialog();
                        }
                        // Already current, so any downloaded apk folder is removed.
                        clearApkCache();
                    }
                }
            }
        };

        onlinePayLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                // With a blank address a successful response is built locally, so the switch keeps
                // the requested value.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("appFunctionCode", "023");
                    // Function code 023 matches the permission checked in onClick; onlinePay
                    // carries the requested state.
                    map.put("onlinePay", onlinePayEnabled);
                    response = new SecureRequest<>(BaseResponse.class)
                            .execute("http://api.example/api/escort/company/set/onlinePay", map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                dismissLoadingSafe();
                // Success keeps the requested state; failure shows the server message and puts the
                // checkbox back to the opposite of onlinePayEnabled.
                if (data.isSuccess()) {
                    mOnlinePaymentSetting.setChecked(onlinePayEnabled);
                } else {
                    showMessage(data.getMessage());
                    mOnlinePaymentSetting.setChecked(!onlinePayEnabled);
                }
            }
        };
    }

    @OnClick
    void aboutUs(){
        startActivity(new Intent(this, AboutYhbActivity.class));
    }

    //修改密码
    @OnClick
    void clChangePassword() {
        // Needs permission 027; otherwise an information dialog is shown instead of opening
        // ChangePwdActivity.
        if (PermissionUtils.isPermissionGranted("027")) {
            startActivity(new Intent(this, ChangePwdActivity.class));
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void clWeChatLogin() {
        // When bound, a menu offers WeChat login (primary) or unbinding after confirmation
        // (secondary); when not bound, login starts directly.
        if (weChatBound) {
            if (weChatBindDialog != null && weChatBindDialog.isShowing()) {
                weChatBindDialog.dismiss();
            }
            weChatBindDialog = new ActionMenuDialog(this, 7);
            weChatBindDialog.buildView();
            weChatBindDialog.setActionListener(new ActionMenuDialog.ActionListener() {
                @Override
                public void onPrimaryAction() {
                    WeChatShare.getInstance(SetsActivity.this).requestLogin();
                }

                public void unbindWeChat() {
                    // Unbinding is sent for the adminId stored in UserPrefs.
                    String adminId = UserPrefs.getString("adminId");
                    weChatPresenter.unbindWeChat(adminId);
                }

                @Override
                public void onSecondaryAction() {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    confirmDialog = new ConfirmDialog2(SetsActivity.this, "是否解除当前微信绑定？");
                    confirmDialog.initView();
                    confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                        @Override
                        public void onCancel() {
                            // As in the other prompts, onCancel is the proceeding button, here
                            // running the unbind.
                            unbindWeChat();
                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                }
            });

        } else {
            WeChatShare.getInstance(this).requestLogin();
        }
    }

    @Override
    public void onWeChatBindResult(BaseResponse res) {
        // A bind result marks the preference bound and redraws the status row.
        showMessage("微信绑定成功！");
        WeChatHelper.onResponse(this, res);
        UserPrefs.putBoolean("bindWeixinEscortApp", true);
        refreshWeChatStatus();
    }

    @Override
    public void onUserInfoLoaded(UserRes res) {
        WeChatHelper.onUserInfoLoaded(this, res);
    }

    @Override
    public void onUserInfoUpdated(UserRes res) {
        WeChatHelper.onUserInfoUpdated(this, res);
    }

    @Override
    public void onOnlinePayResult(BaseResponse res) {
        // This callback clears the bindWeixinEscortApp flag and redraws the row as unbound.
        WeChatHelper.onResponseError(this, res);
        UserPrefs.putBoolean("bindWeixinEscortApp", false);
        refreshWeChatStatus();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each switch writes its own setting; the master voice switch also calls
        // refreshVoiceSettings, which shows or hides the per-event group and reloads it.
        switch (buttonView.getId()) {
            case R.id.mSets_msgShowpic:
                UserPrefs.putBoolean("isWifiShow", isChecked);
                break;
            case R.id.mVoiceSetting:
                DataCenter.setAllVoice(isChecked);
                // Reloading the sub-switches can re-enter this method through their listeners,
                // which only writes their DataCenter values back unchanged.
                refreshVoiceSettings();
                break;
            case R.id.mSetBeSpeak:
                DataCenter.setBeSpeak(isChecked);
                break;

            case R.id.mSetCancelOrder:
                DataCenter.setCancelOrder(isChecked);
                break;
            case R.id.mSetComplaint:
                DataCenter.setComplaint(isChecked);
                break;

            case R.id.mSetEvaluate:
                DataCenter.setEvaluate(isChecked);
                break;
            case R.id.mSetPayOnline:
                DataCenter.setPayOnline(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mOnlinePaymentSetting: {
                // Without permission 023 the click is undone by flipping the checkbox back, since
                // the CheckBox has already toggled itself.
                if (PermissionUtils.isPermissionGranted("023")) {
                    showOnlinePayDialog(mOnlinePaymentSetting.isChecked());
                    new EscortSession("kvme0n").initTask();
                } else {
                    ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    mOnlinePaymentSetting.setChecked(!mOnlinePaymentSetting.isChecked());
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and detaches from the presenter so late login codes or results
        // do not reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (weChatPresenter != null) {
            weChatPresenter.removeView(this);
        }
    }

    //版本信息
    @OnClick
    void versionMsg() {
        // checkingVersion makes an up-to-date reply show its dialog; the row stays unclickable
        // until a successful reply re-enables it.
        checkingVersion = true;
        versionMsg.setClickable(false);
        showLoadingDialog();
        executeTasks(versionLoader);
        new EscortSession("j8djf3").initTask();
    }

    @Subscriber(tag = "WECHAT_LOGIN_CODE")
    void wechat_login_code(String code) {
        // Receives the login code posted under WECHAT_LOGIN_CODE and asks the presenter to bind
        // it.
        weChatPresenter.bindWeChat(code);
    }

    public void logout() {
        // Reached from the account cancellation prompt's onCancel.
        LogoutHelper.logout(activity);
    }

    /**
     * These View2 callbacks only forward to BaseViewHelper.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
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
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    /**
     * Runs the option a settings dialog confirmed (SetsOptionListener calls it).
     */
    public interface OptionHandler {
        void handleOption();
    }
}
