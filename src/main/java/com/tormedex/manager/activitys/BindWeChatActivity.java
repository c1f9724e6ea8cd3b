/*
 * Shows a QR code for binding a WeChat account and lets the user save it to storage or share it to
 * a WeChat chat. initData builds qrcodeLoader, which picks the admin binding endpoint or the
 * escorter receivables endpoint by account type, and initView runs it. deliverResult renders the
 * returned string as a 480 by 480 bitmap. Save and share both go through requestStoragePermission;
 * once storage access is granted, it captures the cl_qr_code layout, writes it as a uniquely named
 * JPEG and then reports success or hands the file to WeChat. unbindWeChat runs unbindTask, and the
 * toolbar menu builds a confirm dialog for it.
 */
package com.tormedex.manager.activitys;

import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.nursr.order.Qrcode;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.manager.view.SingleButtonDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@ContentView(R.layout.activity_bind_we_chat)
public class BindWeChatActivity extends BaseActivity implements ToolBarBackListener,ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView mZxingImage;
    @BindView
    ConstraintLayout cl_qr_code;

    /**
     * Both tasks are assigned in initData. initView executes qrcodeLoader, and unbindWeChat
     * executes unbindTask.
     */
    Task<Qrcode> qrcodeLoader;
    Task<BaseResponse> unbindTask;

    private ConfirmDialog2 unbindDialog;
    /**
     * Holds the most recent capture of cl_qr_code. saveOrShareQrCode writes this field, not the QR
     * image set by deliverResult.
     */
    private Bitmap qrBitmap;
    /**
     * The storage explanation dialog. It stays referenced so that both permission callbacks can
     * close it.
     */
    private SingleButtonDialog permissionDialog;
    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Any confirm dialog that is still showing is dismissed first. The new one asks whether to
     * confirm unbinding and gets a listener built around this activity.
     */
    @Override
    public void MenuClick(View v) {
        if (unbindDialog != null && unbindDialog.isShowing()){
            unbindDialog.dismiss();
        }
        unbindDialog = new ConfirmDialog2(this,"是否确认解除绑定？");
        unbindDialog.initView();
        unbindDialog.setOnConfirmListener(new BindWeChatActivityListener(this));

    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this,this);
        // The toolbar's more view is hidden as soon as the screen is set up.
        mSimpleToolBar.getMoreView().setVisibility(View.GONE);
        showLoadingDialog();
        executeTasks(qrcodeLoader);
        new EscortSession("gnt81i").initTask();
    }

    @Override
    protected void initData() {
        qrcodeLoader = new Task<Qrcode>() {
            @Override
            public Qrcode compute() {
                Qrcode qrcode;
                if (StringUtils.isNullOrBlank("http://api.example")){
                    qrcode = new Qrcode();
                    qrcode.setSuccess(true);
                } else {
                    // Admins get the account binding endpoint, and every other account type gets
                    // the receivables QR endpoint. Neither request sends parameters.
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        qrcode = new SecureRequest<>(Qrcode.class).execute("http://api.example/api/user/bind/weixin", null, UserPrefs.getDesToken());
                    } else {
                        qrcode = new SecureRequest<>(Qrcode.class).execute("http://api.example/api/escorter/finice/receivables/qrcode", null, UserPrefs.getDesToken());
                    }
                }
                return qrcode;
            }

            @Override
            public void deliverResult(Qrcode qrcode) {
                dismissLoadingSafe();
                if (qrcode.isSuccess()){
                    // The QR string is encoded at a fixed size of 480 by 480 pixels into a local
                    // bitmap, not into the qrBitmap field.
                    Bitmap qrBitmap = QrCodeUtils.createQrCode(qrcode.getQrCodeString(),480,480);
                    mZxingImage.setImageBitmap(qrBitmap);
                } else {
                    showMessage(qrcode.getMessage());
                }
            }
        };

        unbindTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                if (StringUtils.isNullOrBlank("http://api.example")){
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("accountId","");
                    // The user type is sent as 0 for admin accounts and 1 for all others.
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        params.put("userType", 0);
                    } else {
                        params.put("userType", 1);
                    }
                    baseResponse = null;
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                dismissLoadingSafe();
                // Only a failure produces a message, so a successful unbind leaves the screen
                // without feedback.
                if (!baseResponse.isSuccess()){
                    showMessage(baseResponse.getMessage());
                }
            }
        };
    }

    /**
     * Shows a loading message that unbindTask's deliverResult later dismisses.
     */
    public void unbindWeChat(){
        showLoadingMessage("");
        executeTasks(unbindTask);
    }


    @OnClick
    void tvSave() {
        // Save and share differ only in the target passed through the permission request.
        requestStoragePermission(QrCodeShareDialog.ShareTarget.SAVE_IMAGE);
    }

    @OnClick
    void tvShare() {
        requestStoragePermission(QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION);
    }
    private void dismissPermissionDialog() {
        // Safe to call before any explanation dialog has been created.
        if (permissionDialog != null) permissionDialog.dismiss();
    }

    private void requestStoragePermission(final QrCodeShareDialog.ShareTarget target) {
        // The explanation dialog appears only when AndPermission.hasPermissions returns false for Group.STORAGE. It shows no
        // button and can be cancelled; both callbacks below dismiss it.
        if (!AndPermission.hasPermissions(this, Group.STORAGE)) {
            if (permissionDialog != null && permissionDialog.isShowing()) permissionDialog.dismiss();
            permissionDialog = new SingleButtonDialog(this, "存储权限场景使用说明\n\n开启访问系统相册权限用于展示，上传，分享，保存等，更好的提供功能体验", "我知道了", null);
            permissionDialog.inflateAndShow();
            permissionDialog.setButtonVisible(false);
            permissionDialog.setWindowGravity(Gravity.TOP);
            permissionDialog.setDismissible(true);

        }
        // The runtime request starts whether or not the explanation dialog was shown. The chosen
        // target is carried into the granted callback.
        AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(permissions -> {
                    dismissPermissionDialog();
                    saveOrShareQrCode(target);
                })
                .onDenied(permissions -> {
                    dismissPermissionDialog();
                    // When permission is denied, a dialog explains that storage access is required
                    // and offers to open the app's permission settings page.
                    ConfirmDialog.create(BindWeChatActivity.this, "申请权限", "需要储存权限才能使用!", "开启权限", () -> PermissionPageManager.getInstance(BindWeChatActivity.this).openPermissionPage()).show();
                })
                .start();
    }

    private void saveOrShareQrCode(QrCodeShareDialog.ShareTarget shareTarget) {
        // The whole cl_qr_code layout is captured rather than the raw QR bitmap, so the file
        // matches what is on screen.
        if (cl_qr_code != null) qrBitmap = ViewCapture.captureViewCache(cl_qr_code);
        if (qrBitmap != null) {
            String dirPath = StorageUtils.PathHelper.getDirPath("exampleapp/关注公众号绑定微信");
            // The directory is created before the file path is built under it. Each save gets a
            // new random UUID name, so earlier images are kept.
            StorageUtils.PathHelper.createDir(dirPath);
            String path = StorageUtils.PathHelper.getDirPath("exampleapp/关注公众号绑定微信") + UUID.randomUUID().toString() + ".jpg";
            // The save or share step runs only when saveBitmap returns true. A failed write shows
            // nothing.
            if (BitmapSaver.saveBitmap(qrBitmap, this, path, dirPath))
                switch (shareTarget) {
                    case SAVE_IMAGE:
                        showMessage("保存成功！");
                        if (UserPrefs.getAccountType() == AccountType.Admin) {
                            new EscortSession("71shkv").initTask();
                        } else {
                            new EscortSession("vzx5s1").initTask();
                        }
                        break;
                    case WX_SCENE_SESSION:
                        WeChatShare wc = WeChatShare.getInstance(this);
                        // The image is shared only when WeChat is installed. The session task
                        // below is still started in either case.
                        if (wc.checkWeChatInstalled())
                            wc.shareImage(this, path, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
                        if (UserPrefs.getAccountType() == AccountType.Admin) {
                            new EscortSession("nto75z").initTask();
                        } else {
                            new EscortSession("8l2nsj").initTask();
                        }
                        break;
                    default:
                        break;
                }
        }
    }

}
