/*
 * Drives the main screen shown to a nurse. Presenters load the profile, unread messages,
 * in-progress orders and the pending-order count, and call back into showNur and the other view
 * methods, which render them. Click handlers in the layout and the drawer start other activities.
 * Each showNur may start a permission chain, checkOverlayPermission then checkStoragePermission
 * then checkForUpdate; system settings screens return through onActivityResult, which continues
 * the chain. checkForUpdate runs upVersionLoader, and its result picks a forced dialog, an
 * optional dialog, or clearing the downloaded packages. EventBus subscribers, registered in
 * initView and removed in onDestroy, reload parts of the screen when tagged events arrive.
 */
package com.tormedex.manager.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.event.bus.EventBusHelper;
import app.widget.shadow.CardStyler;
import app.sysinfo.DisplayUtils;
import app.sysinfo.FileListUtils;
import app.sysinfo.NumberFormats;
import app.sysinfo.ScreenUtils;
import com.tormedex.manager.utils.UiUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.gcssloop.widget.RCRelativeLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.accounts.HomepageCodeActivity;
import com.tormedex.manager.activitys.authentication.CertificationCompletedActivity;
import com.tormedex.manager.activitys.authentication.RechargeActivity;
import com.tormedex.manager.activitys.companyPolicy.NurCompanyReleaseActivity;
import com.tormedex.manager.activitys.form.MInvestmentDetailsActivity;
import com.tormedex.manager.activitys.gift.ReceivedGiftActivity;
import com.tormedex.manager.activitys.instantService.RealTimeOrderActivity;
import com.tormedex.manager.activitys.insuranceServices.NurseInsuranceServiceActivity;
import com.tormedex.manager.activitys.insuranceServices.TaInsuranceActivity;
import com.tormedex.manager.activitys.nurs.MyNursePurseActivity;
import com.tormedex.manager.activitys.nurs.MySalaryActivity;
import com.tormedex.manager.activitys.nurs.NotificationActivity;
import com.tormedex.manager.activitys.nurs.NurseClockActivity;
import com.tormedex.manager.activitys.nurs.NursePersonalInformationActivity;
import com.tormedex.manager.activitys.nurs.SettingActivity;
import com.tormedex.manager.activitys.nurse.InpatientCareTaskActivity;
import com.tormedex.manager.activitys.studyPlan.LearningClassroomActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.HospitalSelectListener;
import com.tormedex.manager.contract.NurOrderView;
import com.tormedex.manager.contract.PolicyView;
import com.tormedex.manager.contract.SelectionView;
import com.tormedex.manager.home.CertificationFragment;
import com.tormedex.manager.home.HospitalChoiceFragment;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.UpVersion;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.IntentionHospitalChosenBean;
import com.tormedex.manager.model.nursr.order.NumberMessageBean;
import com.tormedex.manager.model.nursr.order.OrderProgressBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.IntentionHospitalPresenter;
import com.tormedex.manager.presenter.PolicyPresenter;
import com.tormedex.manager.presenter.WaitOrderPresenter;
import com.tormedex.manager.presenter.promoter.StatusView;
import com.tormedex.manager.res.NurRes;
import com.tormedex.manager.res.UpVersionRes;
import com.tormedex.manager.utils.AddressManager;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.DataCenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.GlideImageLoader;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.CustomDialog2;
import com.tormedex.manager.view.DialogListenerBinder;
import com.tormedex.manager.view.LogoutHelper;
import com.tormedex.manager.view.NurResManager;
import com.tormedex.manager.view.NurseOperationDialog;
import com.tormedex.manager.view.PushRouter;
import com.tormedex.manager.view.SaveBxDialogManager;
import com.tormedex.manager.view.UpdateDownloadDialog;
import com.tormedex.widget.single.GifMovieView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements several presenter view contracts, so presenters deliver their results straight into
 * this activity's show and on methods.
 */
@ContentView(R.layout.activity_nurse_main)
public class NurseMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, NurOrderView, HospitalSelectListener,
        SelectionView, SwipeRefreshLayout.OnRefreshListener, AttendanceView, PolicyView {

    /**
     * Set to this in initView. It is passed to PolicyPresenter, PushRouter and LogoutHelper and
     * used as the Intent context in some click handlers, so it must be set before any of them
     * runs.
     */
    private Activity activity;
    /**
     * Obtained from ServiceRegistry in initPresenters rather than created here. It is null until
     * initView has run, which is why the subscribers check it first.
     */
    private StatusView messagePresenter;
    /**
     * Latest profile response, assigned at the start of showNur. It stays null until the first
     * response, so click handlers that read it return early or show a message before then.
     */
    private NurRes nurRes;
    @BindView
    DrawerLayout mMain_dl;
    @BindView
    RelativeLayout mMain_rl_left;
    @BindView
    TextView mMain_username;
    @BindView
    FrameLayout layout;
    @BindView
    LinearLayout include_nurse_content;
    @BindView
    ImageView iv_message;
    @BindView
    GifMovieView mGif;
    @BindView
    LinearLayout llCode;
    @BindView
    CircleImageView iv_user_head;
    @BindView
    CircleImageView iv_avatar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    TextView tvNum;
    @BindView
    TextView tvNoticeLabel;
    @BindView
    ConstraintLayout clTopNotice;
    @BindView
    ConstraintLayout clGif;
    @BindView
    View careTaskDian;
    @BindView
    ImageView ivInsure;
    @BindView
    RelativeLayout clCareTask;
    @BindView
    RelativeLayout rlClockCard;
    @BindView
    RelativeLayout rlInsurance;
    @BindView
    private TextView tv_certification_status;
    @BindView
    TextView tv_home;
    @BindView
    RelativeLayout rl_intention_hospital;
    /**
     * Set only inside showNur, after nurRes is assigned, so any code that sees it true can also
     * read nurRes.
     */
    private boolean isCertified;

    /**
     * Replaced by each showNur response and refilled in onIntentionHospitalsLoaded. It feeds the
     * hospital dialog and decides which layout a certified, editable profile shows.
     */
    private List<IntentionHospitalChosenBean> intentionHospitals;
    @BindView
    TextView tvDataLabel;
    @BindView
    TextView tvDate;
    @BindView
    TextView tv_amount_btn;
    @BindView
    RelativeLayout rl_my_salary;
    @BindView
    View view_red_dian;
    @BindView
    View red_dian;
    @BindView
    TextView tvBindState;

    /**
     * Created only in showNur when canEdit is false, so it stays null for editable profiles;
     * onDestroy clears its view only when it exists.
     */
    private PolicyPresenter companyReleasePresenter;
    /**
     * Created in initView; results of loadWaitOrderNum come back through onWaitOrderNum or
     * showEmpty.
     */
    private WaitOrderPresenter pendingQuantityPresenter;
    private IntentionHospitalPresenter intentionHospitalPresenter;
    /**
     * Kept so that an open completion dialog is dismissed before a newer profile response builds
     * another one.
     */
    private NurseOperationDialog infoCompletionDialog;
    /**
     * Set when the version check succeeds and passed on to SettingActivity; null before that.
     */
    private UpVersion upVersion;
    /**
     * Shared by the overlay request and the all-files request. Each one dismisses a showing dialog
     * before replacing it, so only one of them is open at a time.
     */
    private ConfirmDialog2 permissionDialog;
    /**
     * Request code for the overlay settings screen, matched in onActivityResult. The all-files
     * screen uses 2333 instead.
     */
    public static int overlayPermissionRequestCode = 1234;

    @BindView
    RCRelativeLayout rlNum;

    /**
     * Becomes true when the optional upgrade is declined and is never reset here, so
     * checkForUpdate does nothing for the rest of this activity instance.
     */
    private boolean upgradeDeferred = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the boolean extra sessionOut matters here. When it is absent it reads as false and
        // nothing happens.
        boolean sessionOut = intent.getBooleanExtra("sessionOut", false);
        if (sessionOut) {
            showSessionExpired();
        }

    }

    /**
     * Used when the installed version code is at or below the server's state value. The positive
     * button goes through UpgradeClickListener, which downloads with forceUpdate true on a storage
     * grant and finishes the activity on denial. The negative button deletes the downloaded
     * packages, shows a message and finishes the activity.
     */
    private void showForcedUpgradeDialog(UpVersion version) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
        builder.setTitle("当前最新版本：V" + version.getVersion());
        builder.setMessage(version.getVersion_info());
        builder.setPositiveButton("立即升级", new UpgradeClickListener(this, version));
        builder.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearDownloadedApk();
                showMessage("版本过旧，请升级后再使用！");
                dialog.dismiss();
                finishWithAnimation(false);
            }
        });
        builder.create().showWithSize(this);
    }

    /**
     * Checks again that innerversion is above the installed version code, so a version that is not
     * newer shows nothing. Accepting downloads with forceUpdate false. Declining deletes the old
     * packages and sets upgradeDeferred, which stops later checks.
     */
    private void showOptionalUpgradeDialog(UpVersion version) {
        if (version.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext())) {
            CustomDialog2.Builder builder = new CustomDialog2.Builder(this);
            builder.setTitle("当前最新版本：V" + version.getVersion());
            builder.setMessage(version.getVersion_info());

            builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startUpdate(version, false);
                }
            });

            builder.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 清理旧版本安装包
                    clearDownloadedApk();
                    // 标记已选择延迟升级
                    upgradeDeferred = true;
                }
            });

            builder.create().showWithSize(this);
        }
    }

    /**
     * Replaces whatever fragment sits in R.id.fragment. commit() throws if the activity state has
     * already been saved, so this only works while the activity is active.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Shows the fragment container and hides the regular nurse content. showNur pairs it with
     * switchFragment.
     */
    private void showDefaultLayout() {
        layout.setVisibility(View.VISIBLE);
        include_nurse_content.setVisibility(View.GONE);
    }

    /**
     * Package-private entry point used by StoragePermissionGrantedAction and by the optional
     * dialog. forceUpdate is passed through unchanged to UpdateDownloadDialog.
     */
    final void startUpdate(UpVersion version, boolean forceUpdate) {
        this.downloadUpdate(version, forceUpdate);
    }

    /**
     * First link of the permission chain. Below API 23, or when the overlay permission is already
     * granted, it moves straight on to checkStoragePermission. Otherwise it builds the explanation
     * dialog. Its confirm callback stores cancelSuspendedWindowInfo and moves on; its cancel
     * callback opens the system overlay settings, which return through onActivityResult.
     */
    private void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                permissionDialog = new ConfirmDialog2(this, "悬浮窗权限申请\n\n用于弹窗提示查看陪护订单消息");
                permissionDialog.initView();
                permissionDialog.setButtonTexts("去授权", "拒绝");
                permissionDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        DataCenter.putBoolean("cancelSuspendedWindowInfo", true);
                        checkStoragePermission();
                    }

                    @Override
                    public void onCancel() {
                        requestOverlayPermission();
                    }
                });
            } else {
                checkStoragePermission();
            }
        } else {
            checkStoragePermission();
        }
    }

    /**
     * canEdit shows the intention-hospital selector and hides tv_home; false does the reverse, so
     * exactly one of the two is visible.
     */
    private void toggleHospitalView(boolean canEdit) {
        if (canEdit) {
            rl_intention_hospital.setVisibility(View.VISIBLE);
            tv_home.setVisibility(View.GONE);
        } else {
            rl_intention_hospital.setVisibility(View.GONE);
            tv_home.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any open dialog is dismissed first. A new one is built only when the profile text or the
     * video URL is empty. With both filled, nothing replaces it and the field keeps the dismissed
     * instance.
     */
    private void showInfoCompletionDialog(String personalProfile, String videoUrl, Nur nur) {
        if (infoCompletionDialog != null && infoCompletionDialog.isShowing()) {
            infoCompletionDialog.dismiss();
        }
        if (TextUtils.isEmpty(personalProfile) || TextUtils.isEmpty(videoUrl)) {
            infoCompletionDialog = new NurseOperationDialog(this, personalProfile, videoUrl, nur);
            infoCompletionDialog.setupView();
        }
    }

    private void clearDownloadedApk() {
        // Deletes the carehub/apk folder under the public Downloads directory. It runs when an
        // upgrade is declined and when the server reports nothing newer.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "carehub/apk";
        File apks = new File(path);
        FileListUtils.deleteFile(apks);
    }

    /**
     * Last step of the permission chain. Nothing happens once an optional upgrade has been
     * declined. The loading shown here is dismissed in upVersionLoader.deliverResult.
     */
    private void checkForUpdate() {
        if (upgradeDeferred) return;
        showLoadingMessage("");
        // upVersionLoader is assigned in initData, so the chain must not reach this point before
        // initData has run.
        executeTasks(this.upVersionLoader);
        // The SaveBxDialogManager check is skipped only for the one hard-coded user id.
        if (!UserPrefs.getUserId().equals("50d59ccc-1a8d-4fe5-b9ea-5399e9169c5e")) {
            SaveBxDialogManager dialogManager = new SaveBxDialogManager();
            dialogManager.checkAndShow(this);
        }
    }

    /**
     * Second link of the chain. On API 30 and up without all-files access it builds the second
     * explanation dialog, whose cancel callback opens the all-files settings screen. With access
     * already held, or on a lower API, it goes straight to checkForUpdate.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                permissionDialog = new ConfirmDialog2(this, "访问所有文件权限申请\n\n用于app升级下载更新包，拍摄头像保存，保存待分享的图片等");
                permissionDialog.initView();
                permissionDialog.setButtonTexts("去授权", "拒绝");
                permissionDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        DialogListenerBinder.bindListener(this);
                    }

                    @Override
                    public void onCancel() {
                        requestAllFilesPermission();
                    }
                });
            } else {
                checkForUpdate();
            }
        } else {
            checkForUpdate();
        }

    }

    private void showSessionExpired() {
        // Handler() binds to the current thread's looper, so the expiry toast appears 100 ms
        // later. LogoutHelper.logout runs at once with the activity field, which initView must
        // already have set.
        Handler handler = new Handler();
        Runnable r = () -> showMessage("登录过期，请重新登录！");
        handler.postDelayed(r, 100);
        LogoutHelper.logout(activity);
    }

    /**
     * Called from initView and again from onResume whenever "value_type" is stored, so attachView
     * can run more than once. Each call triggers loadNurseInfo, loadUnreadMessageCount and
     * loadOrderInProgress for the current user id.
     */
    private void initPresenters() {
        messagePresenter = ServiceRegistry.getInstance().getEscortPresenter();
        messagePresenter.attachView(this);
        messagePresenter.loadNurseInfo(UserPrefs.getUserId());

        if (messagePresenter != null) {
            messagePresenter.loadUnreadMessageCount();
        }
        if (messagePresenter != null) {
            messagePresenter.loadOrderInProgress();
        }
        // A new IntentionHospitalPresenter is created and attached on every call; earlier
        // instances are not detached here.
        intentionHospitalPresenter = new IntentionHospitalPresenter(this);
        intentionHospitalPresenter.attachView(this);
    }

    //    下载最新版
    private void downloadUpdate(final UpVersion version, final boolean forceUpdate) {
        final String url = version.getUrl();
        // An empty URL, or one that is exactly ".apk", only shows the resource message and stops.
        if (TextUtils.isEmpty(url) || url.equals(".apk")) {
            showMessage(getResources().getString(R.string.updateApkExceptionPromptInformation));
            return;
        }

        // When external storage is unavailable the URL is only logged, and the download still goes
        // ahead.
        if (!FileListUtils.isExternalStorageAvailable()) {
            ScreenUtils.printLog("777", url);
        }
        if (url != null) {
            // Requests the STORAGE runtime group. A grant opens UpdateDownloadDialog with the
            // version and the force flag. A denial only shows a toast, so an optional upgrade
            // simply stops.
            AndPermission.with(this)
                    .runtime()
                    .permission(Group.STORAGE)
                    .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            UpdateDownloadDialog dialog = new UpdateDownloadDialog(NurseMainActivity.this, R.style.dialog);
                            dialog.applyVersion(version);
                            dialog.setForceUpdate(forceUpdate);
                            dialog.show();
                        }
                    })
                    .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            Toast.makeText(NurseMainActivity.this, "没有存储权限，无法更新!", Toast.LENGTH_SHORT).show();
                        }
                    }).start();
        }
    }

    /**
     * 查询最新版
     */
    Task<UpVersionRes> upVersionLoader;

    @Override
    public void showNur(NurRes _nurRes) {
        // Stored before anything else so the click handlers and user_certification can use it.
        nurRes = _nurRes;
        dismissLoadingSafe();
        // canEdit splits the screen into two modes. False loads pending company notices, which
        // arrive in onPendingNotices. True hides the clock-in card and the top notice.
        boolean canEdit = _nurRes.getNurs().isCanEdit();
        if (!canEdit) {
            companyReleasePresenter = new PolicyPresenter(activity);
            companyReleasePresenter.setView(this);
            companyReleasePresenter.loadToBeChecked();
        } else {
            rlClockCard.setVisibility(View.GONE);
            clTopNotice.setVisibility(View.GONE);
        }

        // For users other than the fixed id whose canEdit is false, the overlay chain runs on
        // every profile response. For everyone else it runs only until cancelSuspendedWindowInfo
        // has been stored as true.
        if (!UserPrefs.getUserId().equals("50d59ccc-1a8d-4fe5-b9ea-5399e9169c5e") && !canEdit) {
            checkOverlayPermission();
        } else if (!DataCenter.getBoolean("cancelSuspendedWindowInfo", false)) {
            checkOverlayPermission();
        }

        PushRouter.routeByValueType(activity, nurRes);

        if (nurRes != null) {
            String headIcon = _nurRes.getNurs().getAvater();
            // Both avatars load only when the avatar view exists and the URL is non-empty;
            // otherwise the previous images stay.
            if (iv_avatar != null && !TextUtils.isEmpty(headIcon)) {
                GlideImageLoader.loadWithPlaceholder(this, headIcon, R.mipmap.algorithmic_nurse, iv_avatar);
                GlideImageLoader.loadWithPlaceholder(this, headIcon, R.mipmap.algorithmic_nurse, iv_user_head);
            }


            String name = _nurRes.getNurs().getName();
            if (mMain_username != null) {
                if (!TextUtils.isEmpty(name)) {
                    mMain_username.setText(name);
                } else {
                    // Without a name the phone number is masked. The first three characters and
                    // characters 7 to 10 are kept, so 12345678901 becomes 123****8901. The number
                    // must have at least 11 characters.
                    String phoneStr = _nurRes.getNurs().getPhone();
                    if (!TextUtils.isEmpty(phoneStr)) {
                        StringBuffer maskedPhone = new StringBuffer();
                        String head = phoneStr.substring(0, 3);
                        String tail = phoneStr.substring(7, 11);

                        maskedPhone.append(head).append("****").append(tail);
                        mMain_username.setText(maskedPhone);
                    }
                }
            }


            String personalProfile = _nurRes.getNurs().getPersonalProfile();
            String videoUrl = _nurRes.getNurs().getVideoUrl();


            isCertified = _nurRes.getNurs().isCertificationStatus();
            if (tv_certification_status != null) {
                if (isCertified) {
                    tv_certification_status.setText("已认证");
                    tv_certification_status.setTextColor(getResources().getColor(R.color.ldxMain));
                } else {
                    tv_certification_status.setText("未认证");
                    tv_certification_status.setTextColor(getResources().getColor(R.color.colorWxRed));
                }
            }
            // 资料不完整时显示红点
            int workAge = _nurRes.getNurs().getWorkAge();
            int education = _nurRes.getNurs().getEducation();
            int skill = _nurRes.getNurs().getSkill();
            int certificate = _nurRes.getNurs().getCertificate();
            // The red dots appear when any part of the profile is missing: an empty profile, video
            // or avatar URL, no certification, or a zero work age, education, skill or certificate
            // value.
            if (TextUtils.isEmpty(personalProfile) || TextUtils.isEmpty(videoUrl) || !isCertified || TextUtils.isEmpty(headIcon)
                    || workAge == 0 || education == 0 || skill == 0 || certificate == 0) {
                view_red_dian.setVisibility(View.VISIBLE);
                red_dian.setVisibility(View.VISIBLE);
            } else {
                view_red_dian.setVisibility(View.GONE);
                red_dian.setVisibility(View.GONE);
            }

            float balance = _nurRes.getNurs().getAvailableAmount();
            if (tv_amount_btn != null) {
                // The balance is formatted by NumberFormats.formatFloatSimple and suffixed with 元.
                tv_amount_btn.setText(NumberFormats.formatFloatSimple(balance) + "元");
            }

            // This runs on every response, so the completion dialog comes back after each refresh
            // until the profile and the video are both filled.
            showInfoCompletionDialog(personalProfile, videoUrl, _nurRes.getNurs());

            this.intentionHospitals = _nurRes.getNurs().getIntentionHospital();
            // canEdit is also saved to UserPrefs under the key canEdit.
            UserPrefs.putBoolean("canEdit", canEdit);

            // For editable profiles, an uncertified nurse sees CertificationFragment, a certified
            // nurse with no intention hospitals sees HospitalChoiceFragment, and one with
            // hospitals sees the regular content. Non-editable profiles show the salary row and
            // keep the current layout.
            if (canEdit) {
                tvDataLabel.setText("点击完善个人资料");
                rl_my_salary.setVisibility(View.GONE);
                toggleHospitalView(canEdit);

                if (isCertified) {
                    if (intentionHospitals != null && intentionHospitals.size() > 0) {
                        layout.setVisibility(View.GONE);
                        include_nurse_content.setVisibility(View.VISIBLE);
                    } else {
                        showDefaultLayout();
                        switchFragment(new HospitalChoiceFragment());
                    }

                } else {
                    showDefaultLayout();
                    switchFragment(new CertificationFragment());
                }
            } else {
                toggleHospitalView(canEdit);
                tvDataLabel.setText("点击完善个人资料");
                rl_my_salary.setVisibility(View.VISIBLE);
            }

            boolean hasSafe = _nurRes.getNurs().isHasSafe();
            ivInsure.setVisibility(hasSafe ? View.VISIBLE : View.GONE);

        }

        // This runs outside the nurRes check above, and the walletId of each response is saved to
        // UserPrefs.
        String walletId = _nurRes.getNurs().getWalletId();
        UserPrefs.putString("walletId", walletId);
        int num = _nurRes.getNurs().getUnOpenGiftNum();
        String cId = _nurRes.getNurs().getcId();
        // When cId equals the fixed id, the care-task and insurance tiles are hidden; nothing here
        // makes them visible again.
        if (cId.equals("50d59ccc-1a8d-4fe5-b9ea-5399e9169c5e")) {
            clCareTask.setVisibility(View.GONE);
            rlInsurance.setVisibility(View.GONE);
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        try {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, overlayPermissionRequestCode);
            }
        } catch (Exception e) {
        }
    }

    public void requestAllFilesPermission() {
        // With all-files access already held, or below API 30, it goes on to checkForUpdate.
        // Otherwise it opens the system screen with request code 2333.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // 注意：用户必须手动在系统设置中开启
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2333);
            } else {
                checkForUpdate();
            }
        } else {
            checkForUpdate();
        }
    }

    @Override
    public void onWaitOrderNum(int count) {
        // Stops the spinner started by onRefresh, since this callback ends that reload.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        tvNum.setText("待接" + count);
        // A count of 0 hides the badge; 3, for example, shows it with the text 待接3.
        rlNum.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initView() {

        MyApplication.getInstance().initPushIfMainProcess();
        // Must be set before initPresenters, because the presenter callbacks pass this field on.
        activity = this;
        // Registered here and unregistered in onDestroy; the Subscriber methods only receive
        // events in between.
        EventBus.getDefault().register(this);
        mMain_dl.addDrawerListener(this);
        mRefreshLayout.setColorSchemeResources(
                R.color.refreshColor,
                R.color.colorAppPrimary
        );
        mRefreshLayout.setOnRefreshListener(this);

        initPresenters();

        // Styles the llCode card with the given colours. The dp values 19, 3 and 2 are converted
        // to pixels first.
        CardStyler.apply(llCode, getResources().getColor(R.color.ldx_fffff9), (int) DisplayUtils.dpToPx(this, 19), getResources().getColor(R.color.ldxYellow), (int) DisplayUtils.dpToPx(this, 3), 0, (int) DisplayUtils.dpToPx(this, 2));

        // 待接订单
        pendingQuantityPresenter = new WaitOrderPresenter();
        pendingQuantityPresenter.addView(this);
        // Starts the first load of the pending-order count; later loads come from onRefresh and
        // REFRESH_PENDING_QUANTITY.
        pendingQuantityPresenter.loadWaitOrderNum(this);

        AddressManager.getInstance().getProvinces();

        Handler handler = new Handler();
        // EventBusHelper.init is deferred by 1500 ms on this thread's Handler.
        Runnable r = () -> EventBusHelper.init();
        handler.postDelayed(r, 1500);

    }

    @Override
    protected void initData() {
        // compute builds the version request. When the literal checked by isNullOrBlank is blank,
        // a model comes from ModelUtils. Otherwise os=0 and type=manager are sent to
        // ApiUrls.versionInfo with the token from UserPrefs.getDesToken. deliverResult then
        // receives that value.
        upVersionLoader = new Task<UpVersionRes>() {
            @Override
            public UpVersionRes compute() {
                UpVersionRes upVersionRes;
                if (StringUtils.isNullOrBlank("http://api.carehub.example")) {
                    upVersionRes = ModelUtils.buildModel(UpVersionRes.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("os", "0");
                    params.put("type", "manager");
                    upVersionRes = new SecureRequest<UpVersionRes>(UpVersionRes.class)
                            .execute(ApiUrls.versionInfo, params, UserPrefs.getDesToken());

                }
                return upVersionRes;
            }

            @Override
            public void deliverResult(UpVersionRes upVersionRes) {
                // First dismisses the loading shown by checkForUpdate. A failed response changes
                // nothing else.
                dismissLoadingSafe();
                if (upVersionRes.isSuccess()) {
                    upVersion = upVersionRes.getUpVersion();
                    // Let v be the installed version code. A newer innerversion with v at or below
                    // state forces the upgrade; a newer innerversion with v above state only
                    // offers it. For example, with v=40 and innerversion=45, state 42 gives the
                    // forced dialog and state 38 the optional one; innerversion 40 only clears the
                    // old packages.
                    if (upVersion.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext()) && ScreenUtils.getVersionCode(getApplicationContext()) <= upVersion.getState()) {
                        showForcedUpgradeDialog(upVersion);
                    } else if (upVersion.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext()) && ScreenUtils.getVersionCode(getApplicationContext()) > upVersion.getState()) {
                        showOptionalUpgradeDialog(upVersion);
                    } else {
                        clearDownloadedApk();
                    }
                }
            }
        };
    }

    @Override
    public void hideLoading() {
        showLoadingDialog();
    }

    @Override
    public void showOrderProgress(OrderProgressBean progressBean) {
        dismissLoadingSafe();
        // The care-task dot mirrors isProgress on every response.
        if (progressBean.isProgress()) {
            careTaskDian.setVisibility(View.VISIBLE);
        } else {
            careTaskDian.setVisibility(View.GONE);
        }
    }

    @Subscriber(tag = "CHANGE_BINDING_STATE")
    void change_binding_state(NurRes nurRes) {
        // The payload is a NurRes, and its isBindWeixin flag sets both the text and the colour of
        // tvBindState.
        tvBindState.setText(nurRes.getNurs().isBindWeixin() ? "已绑定" : "未绑定");
        tvBindState.setTextColor(nurRes.getNurs().isBindWeixin() ?
                getResources().getColor(R.color.ldxGreen)
                : getResources().getColor(R.color.colorWxRed));
    }

    @Override
    public void showEmpty() {
        // Only stops the refresh spinner; the pending count keeps its last value.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(String error) {
        dismissLoadingSafe();
        showMessage(error);
    }

    @Override
    public void onPendingNotices(ToBeChecked toBeChecked) {
        PolicyView.super.onPendingNotices(toBeChecked);
        // The label is reset to hidden first, then shown if any of the pending policy,
        // notification or announcement flags is set.
        tvNoticeLabel.setVisibility(View.GONE);
        if (toBeChecked.isPendingPolicy() || toBeChecked.isPendingNotification() || toBeChecked.isPendingAnnouncement()) {
            tvNoticeLabel.setVisibility(View.VISIBLE);
        }
    }

    @Subscriber(tag = "SESSION_OUT")
    void sessionOut(Object obj) {
        // Unlike onNewIntent, this path also finishes the activity.
        showSessionExpired();
        finish();
    }

    @Subscriber(tag = "REFRESH_NURSE_COMPANY_RELEASE")
    void refresh_nurse_company_release(Object obj) {
        // Relies on companyReleasePresenter, which showNur creates only when canEdit is false.
        companyReleasePresenter.loadToBeChecked();
    }

    @Subscriber(tag = "NURSE_INFORMATION_REFRESH")
    void nurse_information_refresh(Object obj) {
        if (messagePresenter != null) {
            // Re-fetches the profile. The result returns through showNur, which may run the
            // permission chain again.
            messagePresenter.loadNurseInfo(UserPrefs.getUserId());
        }
    }

    @Subscriber(tag = "NURSE_HOME_MSG_RED")
    void nurse_home_msg_red(Object obj) {
        if (messagePresenter != null) {
            messagePresenter.loadUnreadMessageCount();
        }

    }

    @Subscriber(tag = "NURSE_ORDER_IN_PROGRESS")
    void nurse_order_in_progress(Object obj) {
        if (messagePresenter != null) {
            messagePresenter.loadOrderInProgress();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == overlayPermissionRequestCode) {
            // Both outcomes continue to checkStoragePermission; a refusal only adds a message.
            if (Settings.canDrawOverlays(this)) {
                checkStoragePermission();
            } else {
                showMessage("悬浮窗权限未授予，部分功能可能受限！");
                checkStoragePermission();
            }
        }

        // Only a grant continues to checkForUpdate; a refusal stops the chain until the next
        // showNur.
        if (requestCode == 2333 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // 权限已授予，立即重新执行文件操作
                checkForUpdate();
            } else {
                showMessage("未授权所有文件权限，部分功能受影响！");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (messagePresenter != null) {
            messagePresenter.onFailure(this);
        }

        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
        if (pendingQuantityPresenter != null) {
            pendingQuantityPresenter.removeView(this);
        }
        if (companyReleasePresenter != null) {
            companyReleasePresenter.clearView(this);
        }


    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        // A clickable drawer consumes touches, so they do not reach the views underneath it.
        drawerView.setClickable(true);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onRefresh() {
        // Reloads the pending-order count and the status. The spinner stops in onWaitOrderNum or
        // showEmpty.
        pendingQuantityPresenter.loadWaitOrderNum(this);
        nurse_information_refresh(new Object());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(UserPrefs.getString("value_type", ""))) {
            initPresenters();
        }
    }

    @Subscriber(tag = "REFRESH_PENDING_QUANTITY")
    void refresh_pending_quantity(Object o) {
        // Same reload as onRefresh, triggered by an event; the spinner is only stopped if it was
        // running.
        pendingQuantityPresenter.loadWaitOrderNum(this);
    }

    @OnClick
    void ivInsure() {
        // Returns before the profile has loaded. Like most handlers below, it records an
        // EscortSession with its own fixed code after starting its screen.
        if (nurRes == null) return;
        startActivity(new Intent(this, TaInsuranceActivity.class)
                .putExtra("pageType", "NurseMainActivity")
                .putExtra("nurs", nurRes.getNurs()));
        EscortSession escortSession = new EscortSession("jnvd2b");
        escortSession.initTask();
    }

    @OnClick
    void iv_avatar() {
        mMain_dl.openDrawer(mMain_rl_left);
        NurResManager.getInstance().startLoading();
        EscortSession escortSession = new EscortSession("7e68vr");
        escortSession.initTask();
    }

    @OnClick
    void iv_message() {
        startActivity(new Intent(this, NotificationActivity.class));
        EscortSession escortSession = new EscortSession("p7z1bk");
        escortSession.initTask();
    }

    @OnClick
    void llCode() {
        // The Nurs object and the page type go with the intent, so the profile must have loaded
        // first.
        if (nurRes == null) return;
        Intent intent = new Intent(this, HomepageCodeActivity.class);
        intent.putExtra("nurs", nurRes.getNurs());
        intent.putExtra("pageType", "NurseMainActivity");
        startActivity(intent);
        EscortSession escortSession = new EscortSession("43xeo5");
        escortSession.initTask();
    }

    @OnClick
    void clTopNotice() {
        startActivity(new Intent(this, NurCompanyReleaseActivity.class));
    }


    @OnClick
    void rlBindWeChat() {
        mMain_dl.closeDrawers();
        startActivity(new Intent(this, BindWeChatActivity.class));
        EscortSession escortSession = new EscortSession("9anhw2");
        escortSession.initTask();
    }

    @OnClick
    void rl_intention_hospital() {
        if (intentionHospitalPresenter != null) {
            // Opens the dialog with the current list, which may still be null before the first
            // profile response.
            intentionHospitalPresenter.showHospitalDialog(intentionHospitals);
        }
    }


    @Override
    public void onIntentionHospitalsLoaded(List<IntentionHospitalChosenBean> intentionHospitalBeans) {
        // Creates the list if needed, replaces its contents in place, then reloads the profile;
        // the next showNur reassigns the field from the server response.
        if (intentionHospitals == null) {
            intentionHospitals = new ArrayList<>();
        }
        intentionHospitals.clear();
        intentionHospitals.addAll(intentionHospitalBeans);
        if (messagePresenter != null) {
            messagePresenter.loadNurseInfo(UserPrefs.getUserId());
        }
    }

    @Override
    public void showNumberMessage(NumberMessageBean numberMessageBean) {
        dismissLoadingSafe();
        if (numberMessageBean != null) {
            int unReadMsgNum = numberMessageBean.getUnReadMsgNum();
            // The red-point icon replaces the normal one whenever there is at least one unread
            // message.
            iv_message.setImageResource(unReadMsgNum > 0 ? R.mipmap.red_point_message : R.mipmap.ic_home_message);
        }
    }

    @OnClick
    void tv_setting() {
        mMain_dl.closeDrawers();
        // upVersion is null until a version check has succeeded.
        startActivity(new Intent(this, SettingActivity.class).putExtra("upVersion", upVersion));
        EscortSession escortSession = new EscortSession("7bpzzx");
        escortSession.initTask();
    }

    @OnClick
    void rl_cover_name() {
        // Returns before the profile has loaded, because the intent carries nurRes.getNurs().
        if (nurRes == null) return;
        Intent intent = new Intent(this, NursePersonalInformationActivity.class);
        intent.putExtra("Nur", nurRes.getNurs());
        startActivity(intent);
        mMain_dl.closeDrawers();
        EscortSession escortSession = new EscortSession("85xan9");
        escortSession.initTask();
    }

    @OnClick
    void rl_amount() {
        mMain_dl.closeDrawers();
        startActivity(new Intent(this, MyNursePurseActivity.class));
        EscortSession escortSession = new EscortSession("1ea9lo");
        escortSession.initTask();
    }

    @OnClick
    void rl_my_salary() {
        startActivity(new Intent(this, MySalaryActivity.class));
        mMain_dl.closeDrawers();
        EscortSession escortSession = new EscortSession("41hhsl");
        escortSession.initTask();
    }

    //    对账明细
    @OnClick
    void rl_reconciliation() {
        mMain_dl.closeDrawers();
        Intent intent = new Intent(this, MInvestmentDetailsActivity.class);
        intent.putExtra("nurseId", UserPrefs.getUserId());
        // The ClockTimer time goes along as the date extra.
        intent.putExtra("date", ClockTimer.getInstance().getTime());
        startActivity(intent);
        EscortSession escortSession = new EscortSession("zpsd3v");
        escortSession.initTask();
    }


    /**
     * 用户认证
     */
    @OnClick
    void user_certification() {
        // isCertified is only true after showNur has stored nurRes, so nurRes is set on this
        // branch.
        if (isCertified) {
            startActivity(new Intent(activity, CertificationCompletedActivity.class).putExtra("pageType", "NurseMainActivity").putExtra("name", nurRes.getNurs().getName()).putExtra("idCardNum", nurRes.getNurs().getIdCardNum()));
        } else {
            startActivity(new Intent(activity, RechargeActivity.class));
        }
        EscortSession escortSession = new EscortSession("m6g0ev");
        escortSession.initTask();
    }

    /**
     * 跳转 公共课堂
     */
    @OnClick
    void tvLearningClassroom() {
        startActivity(new Intent(this, LearningClassroomActivity.class));
        EscortSession escortSession = new EscortSession("e7ku4a");
        escortSession.initTask();
    }

    /**
     * 跳转 领取的礼物
     */
    @OnClick
    void rlReceivedGifts() {
        mMain_dl.closeDrawers();
        startActivity(new Intent(this, ReceivedGiftActivity.class));
    }


    @OnClick
    void tv_customer_hot_line() {
        UiUtils.callPhone(this, "02800000000");
        EscortSession escortSession = new EscortSession("0iisrk");
        escortSession.initTask();
    }

    /**
     * 即时接单
     */
    @OnClick
    void tvInstantOrder() {
        startActivity(new Intent(this, RealTimeOrderActivity.class));
        EscortSession escortSession = new EscortSession("fa764h");
        escortSession.initTask();
    }


    /**
     * 护工任务
     */
    @OnClick
    void tvCareTasks() {
        // The whole NurRes is passed along; without it, only a message is shown.
        if (nurRes != null) {
            startActivity(new Intent(this, InpatientCareTaskActivity.class).putExtra("nurRes", nurRes));
            EscortSession escortSession = new EscortSession("mvucxz");
            escortSession.initTask();
        } else {
             showMessage("未获取到护工数据！");
        }
    }

    /**
     * 打卡
     */
    @OnClick
    void rlClockCard() {
        startActivity(new Intent(activity, NurseClockActivity.class));
    }

    /**
     * 保险服务
     */
    @OnClick
    void rlInsurance() {
        startActivity(new Intent(activity, NurseInsuranceServiceActivity.class));
    }

    @Override
    public void showLoading() {

    }
}
