/*
 * Bottom dialog that shows the current user's promotion QR code and lets the user save it or share
 * it to a WeChat session or timeline target. showDialog inflates and shows a full-screen window,
 * then attaches the shared promotion presenter, which is asked for QR data by user id. The reply
 * in showQrCode renders the code into qrImage. Each action button dismisses the dialog and asks
 * for storage permission. Once permission is granted, qrContainer is captured to a JPEG on disk,
 * and that file is then saved or shared. Dismissal hands the dialog to the presenter's onFailure.
 */
package com.tormedex.manager.view.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseView2;
import com.tormedex.manager.model.promoter.CollectionTimeBean;
import com.tormedex.manager.model.promoter.MyPromotionBean;
import com.tormedex.manager.model.promoter.RedEnvelopeAmountBean;
import com.tormedex.manager.model.promoter.TransshipmentPromotionBean;
import com.tormedex.manager.presenter.promoter.EditView;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.QrCodeShareDialog.ShareTarget;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.Objects;
import java.util.UUID;

public class ShareQrDialog extends Dialog implements BaseView2 {

    /**
     * Must be an Activity deriving from BaseActivity: saveOrShare casts it to Activity, and the
     * loading hooks cast it to BaseActivity.
     */
    private Context context;
    private Button cancelButton;
    private ImageView qrImage;
    private LinearLayout saveButton, wxSessionButton, wxTimelineButton;
    private EditView presenter;
    private ConstraintLayout qrContainer;
    /**
     * Raw QR content string from the most recent showQrCode reply.
     */
    private String agentQrCode;
    /**
     * Last captured bitmap. If qrContainer is null, the previous capture is reused, and the field
     * stays null until a first capture.
     */
    private Bitmap qrBitmap;

    public ShareQrDialog(Context context) {
        super(context, R.style.BaseDialog);

        Window window = getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);

        this.context = context;

    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(v -> dismiss());

        // dismiss runs first and passes the dialog to presenter.onFailure. The later capture still
        // reads the qrContainer reference held in the field.
        saveButton.setOnClickListener(v -> {
            dismiss();
            requestPermissionAndShare(ShareTarget.SAVE_IMAGE);
        });

        wxSessionButton.setOnClickListener(v -> {
            dismiss();
            requestPermissionAndShare(ShareTarget.WX_SCENE_SESSION);
        });

        wxTimelineButton.setOnClickListener(v -> {
            dismiss();
            requestPermissionAndShare(ShareTarget.WX_SCENE_TIME_LINE);
        });
    }

    /**
     * Takes the shared presenter from ServiceRegistry, registers this view with onSuccess, then
     * calls loadPromotionQrCode with the stored user id.
     */
    private void attachPresenter() {
        presenter = ServiceRegistry.getInstance().getPromotionPresenter();
        presenter.onSuccess(this);
        if (presenter != null) presenter.loadPromotionQrCode(UserPrefs.getUserId());
    }

    private void saveOrShare(ShareTarget target) {

        if(qrContainer!= null) qrBitmap = ViewCapture.captureView(qrContainer);

        // Without a bitmap there is nothing to write, so neither save nor share happens and no
        // message is shown.
        if (qrBitmap == null) return;

        // The UUID file name is appended straight to the directory string, so getDirPath is
        // expected to return a path ending in a separator. For example, the result is dir +
        // <random uuid> + ".jpg", a new file for each tap.
        String dirPath = StorageUtils.PathHelper.getDirPath("tormedex/saveQrCode");
        String localPath = StorageUtils.PathHelper.getDirPath("tormedex/saveQrCode")
                + UUID.randomUUID().toString() + ".jpg";

        // The switch runs only when saveBitmap returns true; on false the user gets no feedback.
        if (BitmapSaver.saveBitmap(qrBitmap, (Activity) context, localPath, dirPath)) {
            switch (target) {
                case SAVE_IMAGE:
                    TopAnimatedToast.create(context)
                            .setMessage("保存成功！")
                            .show();
                    break;

                // If WeChat is not installed, this case ends without a message, and the saved file
                // stays on disk.
                case WX_SCENE_SESSION:
                    final WeChatShare instanceSession = WeChatShare.getInstance((Activity) context);
                    if (instanceSession.checkWeChatInstalled()) {
                        // Shares the saved file by its path, with the enum's getType value
                        // choosing the WeChat scene.
                        instanceSession.shareImage(context, localPath, ShareTarget.WX_SCENE_SESSION.getType());
                    }
                    break;

                case WX_SCENE_TIME_LINE:
                    final WeChatShare instanceTimeline = WeChatShare.getInstance((Activity) context);
                    if (instanceTimeline.checkWeChatInstalled()) {
                        instanceTimeline.shareImage(context, localPath, ShareTarget.WX_SCENE_TIME_LINE.getType());
                    }
                    break;
            }
        }
    }

    private void requestPermissionAndShare(ShareTarget target) {
        // Asks at runtime for the STORAGE permission group through AndPermission. The grant
        // callback does the save or share. A denial shows a toast and opens the page given by
        // PermissionPageManager.
        AndPermission.with(context)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(granted -> {
                    saveOrShare(target);
                })
                .onDenied(denied -> {
                    TopAnimatedToast.create(context)
                            .setMessage("相册权限被拒绝，前往开启权限！")
                            .show();
                    PermissionPageManager.getInstance(context).openPermissionPage();
                })
                .start();
    }

    @Override
    public void showEmpty() {
        ((BaseActivity) context).dismissLoadingSafe();
    }

    @Override
    public void dismiss() {
        // Cancel from the back key or an outside touch also lands here. The null check covers a
        // dismiss before attachPresenter has run.
        super.dismiss();

        if(presenter != null) presenter.onFailure(this);

    }

    public void showDialog(){
        // 填充布局
        View view = LayoutInflater.from(context).inflate(R.layout.share_dialog_layout, null);

        // 视图绑定
        cancelButton = view.findViewById(R.id.cancelButton);
        qrImage = view.findViewById(R.id.qrcode);
        saveButton = view.findViewById(R.id.saveButton);
        qrContainer = view.findViewById(R.id.qrContainer);

        wxSessionButton = view.findViewById(R.id.wxSessionButton);
        wxTimelineButton = view.findViewById(R.id.wxTimelineButton);

        // 绑定视图
        setContentView(view);

        // 可以按返回键关闭
        setCancelable(true);
        // 可以点击边缘返回
        setCanceledOnTouchOutside(true);

        // 绑定事件
        bindClickListeners();

        // 自设布局样式
        Window window = getWindow();
        // Fails fast with NullPointerException if the dialog has no window.
        Objects.requireNonNull(window);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1f; // 窗口透明度
        window.setAttributes(params);

        // The dialog is shown before the presenter is attached, so the QR request goes out while
        // the dialog is visible and qrImage is already bound for the reply.
        show();

        // 绑定presenter
        attachPresenter();

    }

    @Override
    public void showError(String errorMsg) {
        TopAnimatedToast.create(context)
                .setMessage(errorMsg)
                .show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showQrCode(TransshipmentPromotionBean data) {

        // data must be non-null. Its agent QR content is kept in agentQrCode.
        agentQrCode = data.getAgentQRCode();

        // Renders a 500 by 500 bitmap through QrCodeUtils, passing "UTF-8", "H", "0", Color.BLACK
        // and Color.WHITE as its options. The saved or shared image comes from capturing
        // qrContainer, not from this bitmap.
        Bitmap bitmap = QrCodeUtils.createQrCodeWithOptions(agentQrCode, 500, 500, "UTF-8", "H", "0", Color.BLACK, Color.WHITE);

        qrImage.setImageBitmap(bitmap);
    }

    @Override
    public void showMyPromotion(MyPromotionBean data) {

    }

    @Override
    public void showRedEnvelopeAmount(RedEnvelopeAmountBean data) {

    }

    /**
     * Loading hooks go straight to the hosting BaseActivity: hideLoading calls showLoadingDialog, and
     * showEmpty calls dismissLoadingSafe.
     */
    @Override
    public void hideLoading() {
        ((BaseActivity) context).showLoadingDialog();
    }

    @Override
    public void show() {

        super.show();

    }

    @Override
    public void showCollectionTime(CollectionTimeBean data) {

    }
}
