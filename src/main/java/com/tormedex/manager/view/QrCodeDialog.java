/*
 * Bottom-anchored dialog that shows a QR code for the given content under a title. It lets the
 * user save a capture of it as an image, or save it and then share it. display inflates the views,
 * stretches the window to full width, shows the dialog, draws the code and binds the buttons. Both
 * buttons set shareAfterSave and then request storage permission. Once the permission is granted,
 * captureAndSave snapshots captureArea after a 400 ms delay, writes it to a new JPEG file, and
 * either shares it or reports the result in a toast.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;

import app.widget.shadow.CardStyler;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.WeChatShare;

import java.util.UUID;

public class QrCodeDialog extends Dialog {

    private Context context;
    /**
     * Text encoded into the QR code.
     */
    private String content;
    private String title;
    private ImageView closeView;
    private ImageView qrCodeImage;
    private TextView titleText;
    private TextView saveButton;
    private ConstraintLayout shareButton;
    private LinearLayout qrContainer;
    private ConstraintLayout captureArea;

    private TextView successHint;
    private TextView progressText;

    public QrCodeDialog(Context context, String content, String title) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.content = content;
        this.title = title;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        closeView.setOnClickListener(v -> dismiss());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save alone: the delayed capture reads this flag and only shows the result toast.
                shareAfterSave = false;
                requestStoragePermission();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save then share: the same permission and capture path is used, with the flag
                // telling captureAndSave to share the saved file.
                shareAfterSave = true;
                requestStoragePermission();
            }
        });
    }

    private Bitmap qrBitmap;
    /**
     * Set by whichever button was clicked, and read later when the delayed capture runs.
     */
    private boolean shareAfterSave;

    private void captureAndSave() {
        // The close button and hint are hidden and the progress text shown. The capture runs 400
        // ms later on the calling thread's looper, and the three views are restored afterwards
        // whatever the outcome.
        progressText.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.GONE);
        successHint.setVisibility(View.GONE);

        new Handler().postDelayed(() -> {
            if (captureArea != null) {
                qrBitmap = ViewCapture.captureView(captureArea);
            }

            if (qrBitmap != null) {
                // The directory is created before saving, and each save gets a random UUID file
                // name, so earlier images are kept.
                String dirPath = PathHelper.getDirPath("careapp/nurse/saveQrCode");
                PathHelper.createDir(dirPath);
                String filePath = PathHelper.getDirPath("careapp/nurse/saveQrCode") + UUID.randomUUID().toString() + ".jpg";
                boolean saved = BitmapSaver.saveBitmap(qrBitmap, (Activity) context, filePath, dirPath);
                // If the save succeeded and sharing was requested, the image is shared to a chat
                // session when WeChat is installed. A successful save without sharing shows the
                // success toast, and a failed save shows the failure toast even if sharing was
                // requested.
                if (saved && shareAfterSave) {
                    WeChatShare wechat = WeChatShare.getInstance((Activity) context);
                    if (wechat.checkWeChatInstalled()) {
                        wechat.shareImage(context, filePath, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
                    }
                    // This session task starts whether or not WeChat is installed.
                    new EscortSession("uphvt6").initTask();
                } else {
                    TopAnimatedToast.create(context).setMessage(saved ? "图片保存成功！" : "图片保存失败！").show();
                    new EscortSession("qw6c1r").initTask();
                }
            }
            closeView.setVisibility(View.VISIBLE);
            successHint.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.GONE);

        }, 400);
    }

    /**
     * Must be called to show the dialog. The views are found before show, and renderQrCode and
     * bindListeners depend on them.
     */
    public void display() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shop_qr_code, null);
        closeView = view.findViewById(R.id.iv_qr_close);
        qrCodeImage = view.findViewById(R.id.iv_qr_image);
        saveButton = view.findViewById(R.id.tv_save_button);
        shareButton = view.findViewById(R.id.cl_share_btn);
        qrContainer = view.findViewById(R.id.ll_qr_container);
        titleText = view.findViewById(R.id.tv_center_title);
        captureArea = view.findViewById(R.id.cl_capture_area);
        successHint = view.findViewById(R.id.tv_3);
        progressText = view.findViewById(R.id.tv_5);
        setContentView(view);


        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full-width window; the constructor has already anchored it to the bottom.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams);

        show();
        renderQrCode();
        bindListeners();
    }

    private void renderQrCode() {
        titleText.setText(title);
        CardStyler.apply(qrContainer, context.getResources().getColor(R.color.white),
                (int) DisplayUtils.dpToPx(context, 15), context.getResources()
                .getColor(R.color.OnlyWhite), (int) DisplayUtils.dpToPx(context, 9), 0, 0);
        // The code is drawn 230 dp square in black on white from content, with the encoding
        // options passed to QrCodeUtils as strings.
        Bitmap codeBitmap = QrCodeUtils.createQrCodeWithOptions(content,
                (int) DisplayUtils.dpToPx(context, 230),
                (int) DisplayUtils.dpToPx(context, 230), "UTF-8", "H", "0",
                Color.BLACK, Color.WHITE);
        qrCodeImage.setImageBitmap(codeBitmap);
    }

    /**
     * Requests the storage permission group. If it is granted, the capture and save run; if
     * denied, a confirm dialog offers a button that opens the page given by PermissionPageManager.
     */
    private void requestStoragePermission() {
        AndPermission.with(context)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(list -> captureAndSave())
                .onDenied(list -> ConfirmDialog.create(
                        context,
                        "申请权限",
                        "需要储存权限才能使用!",
                        "开启权限",
                        () -> PermissionPageManager.getInstance(context).openPermissionPage()).show())
                .start();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
