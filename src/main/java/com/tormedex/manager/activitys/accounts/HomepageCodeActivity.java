/*
 * Shows a QR code leading to a person's mini-program home page and lets the user refresh, save or
 * share it. initData builds qrcodeLoader, which picks an endpoint by pageType and loads the
 * returned image URL into ivCode with Glide; initView styles the card and starts the first load.
 * The save and share buttons go through checkPermissionAndRun, which requests storage permission
 * and, once it is granted, captures clCenter as a bitmap, writes it to a jpg and then shows a
 * toast or hands the file to WeChat. Most user actions also start an EscortSession with a code
 * chosen by account type.
 */
package com.tormedex.manager.activitys.accounts;

import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.widget.shadow.CardStyler;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.Qrcode;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.manager.view.SingleButtonDialog;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.manager.wxapi.MiniProgramLauncher;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@ContentView(R.layout.activity_homepage_code)
public class HomepageCodeActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener {

    @Extra(value = "nurs")
    Nur nurs;
    @BindView
    ImageView ivCode;
    @BindView
    ConstraintLayout clCenter;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    LinearLayout llCode;
    @BindView
    TextView tvName;
    @Extra(value = "pageType")
    String pageType;

    /**
     * Last captured image of clCenter; if clCenter is null, a previous capture is reused.
     */
    private Bitmap qrBitmap;
    /**
     * Storage-permission explanation dialog, kept so it can be dismissed when the permission
     * request answers or replaced on the next tap.
     */
    private SingleButtonDialog dialog;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        // Opens the mini program for this person's id, then starts an EscortSession whose code
        // differs for admin accounts.
        MiniProgramLauncher.openNurseDetailMiniProgram(this, nurs.getcId());
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            EscortSession escortSession = new EscortSession("3m4iai");
            escortSession.initTask();
        } else {
            EscortSession escortSession = new EscortSession("4i8zub");
            escortSession.initTask();
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        tvName.setText(highlightName("识别二维码进入 " + nurs.getName() + " 主页"));
        // The 16 and 5 dp values are converted to pixels for this screen before the card is
        // styled.
        CardStyler.apply(llCode,
                getResources().getColor(R.color.color_white),
                (int)DisplayUtils.dpToPx(this,16),
                getResources().getColor(R.color.color_shadow),
                (int)DisplayUtils.dpToPx(this,5),
                0,
                (int)DisplayUtils.dpToPx(this,0));

        showLoadingMessage("");
        executeTasks(qrcodeLoader);
    }

    private SpannableString highlightName(String text) {
        SpannableString spannableString = new SpannableString(text);

        int highlightColor = ContextCompat.getColor(this, R.color.yellow_nightmode);
        // The prefix before the name is 8 characters (seven characters plus a space), so the span
        // covers just the name: a 3-character name is coloured from 8 to 11.
        spannableString.setSpan(new ForegroundColorSpan(highlightColor), 8, 8 + nurs.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Sent with every QR request; it is false for the first load and set true by a tap on the
     * code, after which it is never reset.
     */
    private boolean recreate;

    @Override
    protected void initData() {
        qrcodeLoader = new Task<Qrcode>() {

            @Override
            public Qrcode compute() {
                Qrcode res = null;
                // A blank address would return a locally built Qrcode; the non-blank literal sends
                // a request.
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    res = ModelUtils.buildModel(Qrcode.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("recreate", recreate);
                    SecureRequest<Qrcode> secureRequest;
                    // NurseMainActivity requests a code without an id, while
                    // NurInformationActivity adds the person's id as escorterId; any other
                    // pageType leaves res null.
                    if (pageType.equals("NurseMainActivity")) {
                        secureRequest = new SecureRequest<>(Qrcode.class);
                        res = secureRequest.execute("http://eoms.example/api/escorter/get/hgdpXcxQrcodePath", params, UserPrefs.getDesToken());
                    } else if (pageType.equals("NurInformationActivity")) {
                        params.put("escorterId", nurs.getcId());
                        secureRequest = new SecureRequest<>(Qrcode.class);
                        res = secureRequest.execute("http://eoms.example/api/buz/get/hgdpXcxQrcodePath", params, UserPrefs.getDesToken());
                    }
                }
                return res;
            }

            @Override
            public void deliverResult(Qrcode data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Guards against an unbound ivCode before the image is loaded.
                    if (ivCode != null) {
                        Glide.with(HomepageCodeActivity.this).load(data.getHgdpXcxQrcodePath()).into(ivCode);
                    }
                } else {
                    showMessage(data.getMessage());
                }
            }
        };
    }

    Task<Qrcode> qrcodeLoader;

    @OnClick
    void llCode() {
        // Marking recreate sends recreate=true on this and every later load.
        recreate = true;
        showLoadingMessage("");
        executeTasks(qrcodeLoader);
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            EscortSession escortSession = new EscortSession("h3f3di");
            escortSession.initTask();
        } else {
            EscortSession escortSession = new EscortSession("cdmdel");
            escortSession.initTask();
        }
    }

    @OnClick
    void llSaveAlbum() {
        checkPermissionAndRun(QrCodeShareDialog.ShareTarget.SAVE_IMAGE);
    }

    @OnClick
    void llShareFriends() {
        checkPermissionAndRun(QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION);
    }

    @OnClick
    void llCircleFriends() {
        checkPermissionAndRun(QrCodeShareDialog.ShareTarget.WX_SCENE_TIME_LINE);
    }

    private void saveOrShareQrCode(QrCodeShareDialog.ShareTarget shareTarget) {
        if (clCenter != null) {
            // llCode is hidden while clCenter is captured and is shown again only after a
            // successful save.
            llCode.setVisibility(View.GONE);
            qrBitmap = ViewCapture.captureViewCache(clCenter);
        }

        if (qrBitmap != null) {
            String savePath = PathHelper.getDirPath("appdata/saveQrCode/个人小程序主页码");
            PathHelper.createDir(savePath);
            // The file name is the directory path plus a random UUID, so each save creates a new
            // jpg instead of overwriting an earlier one.
            String filename = PathHelper.getDirPath("appdata/saveQrCode/个人小程序主页码") + UUID.randomUUID().toString() + ".jpg";
            boolean save = BitmapSaver.saveBitmap(qrBitmap, this, filename, savePath);
            if (save) {
                switch (shareTarget) {
                    case SAVE_IMAGE:
                        TopAnimatedToast.create(this).setMessage("保存成功！").show();
                        if (UserPrefs.getAccountType() == AccountType.Admin) {
                            new EscortSession("e654d0").initTask();
                        } else {
                            new EscortSession("ptcb1a").initTask();
                        }
                        break;
                    case WX_SCENE_SESSION:
                        WeChatShare instance = WeChatShare.getInstance(this);
                        // The image is shared only when WeChat is installed, but the EscortSession
                        // below starts either way.
                        if (instance.checkWeChatInstalled()) {
                            instance.shareImage(this, filename, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
                        }

                        if (UserPrefs.getAccountType() == AccountType.Admin) {
                            new EscortSession("pfi5ib").initTask();
                        } else {
                            new EscortSession("n7cqfw").initTask();
                        }
                        break;
                    case WX_SCENE_TIME_LINE:
                        WeChatShare instance2 = WeChatShare.getInstance(this);
                        if (instance2.checkWeChatInstalled()) {
                            instance2.shareImage(this, filename, QrCodeShareDialog.ShareTarget.WX_SCENE_TIME_LINE.getType());
                        }

                        if (UserPrefs.getAccountType() == AccountType.Admin) {
                            new EscortSession("9gv154").initTask();
                        } else {
                            new EscortSession("vjy7ox").initTask();
                        }
                        break;
                }
                llCode.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkPermissionAndRun(QrCodeShareDialog.ShareTarget shareTarget) {
        // Without storage permission, a buttonless explanation dialog is shown at the top of the
        // screen before the request.
        if (!AndPermission.hasPermissions(this, Group.STORAGE)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new SingleButtonDialog(this, "存储权限场景使用说明\n\n开启访问系统相册权限用于展示，上传，分享，保存等，更好的提供功能体验", "我知道了", null);
            dialog.inflateAndShow();
            dialog.setButtonVisible(false);
            dialog.setWindowGravity(Gravity.TOP);
            dialog.setDismissible(true);
        }

        // The request runs in both cases: a grant dismisses the explanation and performs the save
        // or share, and a denial dismisses it and offers to open the permission settings page.
        AndPermission.with(this).runtime().
                permission(Group.STORAGE).
                onGranted(
                        permissions -> {
                            dismissDialog();
                            saveOrShareQrCode(shareTarget);
                        }).onDenied(
                permissions -> {
                    dismissDialog();
                    ConfirmDialog.create(this, "申请权限",
                            "需要储存权限才能使用!", "开启权限", () -> {
                                PermissionPageManager.getInstance(this).openPermissionPage();
                            }).show();
                }
        ).start();
    }

    private void dismissDialog() {
        // Only the explanation dialog is dismissed; it is null until the first tap made without
        // storage permission.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
