/*
 * Shows a bottom-anchored, full-window dialog with a QR code generated from the given string and
 * three actions. One action saves a snapshot of the QR layout as a JPEG; the other two save it and
 * share the file to a WeChat chat or to Moments. Callers construct the dialog, then call
 * showDialog, which inflates the layout, binds the views, fills them and attaches listeners, in
 * that order, before showing. Each action dismisses the dialog, asks for the storage permission
 * group, and on grant runs saveOrShareImage with the chosen ShareTarget. Tapping the QR itself
 * opens BigQrCodeImageActivity with the same content.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.promote.BigQrCodeImageActivity;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.WeChatShare;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class QrCodeShareDialog extends Dialog {

    /**
     * type is handed to WeChatShare.shareImage as the scene value for the two WeChat targets (0
     * and 1); SAVE_IMAGE's 10 is never passed on in this class.
     */
    public enum ShareTarget {
        SAVE_IMAGE(10),
        WX_SCENE_SESSION(0),
        WX_SCENE_TIME_LINE(1);

        private int type;

        ShareTarget(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Enum constants are single shared instances, so a change here alters the type seen by
         * every user of that constant for the rest of the process.
         */
        public void setType(int type) {
            this.type = type;
        }
    }

    // 控件引用
    private Button cancelButton;
    private ImageView qrCodeView;
    private LinearLayout saveImageLayout, sessionShareLayout, timelineShareLayout;
    private RelativeLayout captureLayout;
    private TextView saveImageText, sessionShareText, timelineShareText;

    // 数据参数
    private String qrCodeContent;
    /**
     * Kept as given and cast to Activity when saving and sharing, so the dialog must be created
     * with an Activity context or those casts throw ClassCastException.
     */
    private Context context;
    /**
     * Holds the last captured snapshot. If captureLayout were null, saveOrShareImage would reuse
     * whatever this already held, and would do nothing while it is still null.
     */
    private Bitmap qrBitmap;

    // 构造方法
    public QrCodeShareDialog(Context context, String qrCodeContent) {
        super(context, R.style.DialogTheme);
        // Anchors the window to the bottom; requireNonNull throws here, at construction, if the
        // dialog has no window.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.qrCodeContent = qrCodeContent;
    }

    private void setClickListeners() {
        // 取消按钮
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 保存图片
        saveImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first leaves the fields bound, so captureLayout still refers to the
                // same view when the permission callback later runs.
                dismiss();
                requestPermissionAndShare(ShareTarget.SAVE_IMAGE);
            }
        });

        // 微信会话分享
        sessionShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                requestPermissionAndShare(ShareTarget.WX_SCENE_SESSION);
            }
        });

        // 朋友圈分享
        timelineShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                requestPermissionAndShare(ShareTarget.WX_SCENE_TIME_LINE);
            }
        });

        // 二维码点击放大
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw content string under the key qrCode, not the generated bitmap.
                Intent intent = new Intent(getContext(), BigQrCodeImageActivity.class);
                intent.putExtra("qrCode", qrCodeContent);
                getContext().startActivity(intent);
            }
        });
    }

    private void saveOrShareImage(ShareTarget shareTarget) {
        // 捕获二维码截图
        if (captureLayout != null) {
            // Captures the whole QrCodeBackground layout rather than only the generated bitmap, so
            // whatever that layout shows around the code is saved too.
            qrBitmap = ViewCapture.captureViewCache(captureLayout);
        }
        if (qrBitmap != null) {
            String saveDir = PathHelper.getDirPath("examplecare/saveQrCode");
            // A random UUID file name gives each save a new file in the same folder, so repeated
            // saves do not overwrite each other.
            String filePath = PathHelper.getDirPath("examplecare/saveQrCode") + UUID.randomUUID().toString() + ".jpg";
            boolean saved = BitmapSaver.saveBitmap(qrBitmap, (Activity) context, filePath, saveDir);
            // If saving fails, no message is shown and no share is attempted. Both WeChat targets
            // save the file first and share it by path; if checkWeChatInstalled reports false,
            // nothing further happens here.
            if (saved) {
                switch (shareTarget) {
                    case SAVE_IMAGE:
                        TopAnimatedToast.create(context).setMessage("保存成功！").show();
                        break;
                    case WX_SCENE_SESSION:
                        WeChatShare sessionShare = WeChatShare.getInstance((Activity) context);
                        if (sessionShare.checkWeChatInstalled()) {
                            sessionShare.shareImage(context, filePath, ShareTarget.WX_SCENE_SESSION.getType());
                        }
                        break;
                    case WX_SCENE_TIME_LINE:
                        WeChatShare timelineShare = WeChatShare.getInstance((Activity) context);
                        if (timelineShare.checkWeChatInstalled()) {
                            timelineShare.shareImage(context, filePath, ShareTarget.WX_SCENE_TIME_LINE.getType());
                        }
                        break;
                }
            }
        }
    }

    private void populateContent() {
        // Fixed 500×500 px, black on white; the remaining string options are passed through to
        // QrCodeUtils as they stand.
        int width = 500;
        int height = 500;
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeWithOptions(qrCodeContent,
                width, height,
                "UTF-8", "H", "0", Color.BLACK, Color.WHITE);
        // 显示二维码
        qrCodeView.setImageBitmap(qrCodeBitmap);

        // 设置文字
        saveImageText.setText("保存到相册\n以后分享");
        sessionShareText.setText("分享给\n微信好友下单");
        timelineShareText.setText("分享到\n朋友圈下单");
    }

    // 权限申请并执行分享
    private void requestPermissionAndShare(final ShareTarget shareTarget) {
        // The callback given to onGranted saves or shares. The one given to onDenied shows a
        // message and opens the permission page.
        AndPermission.with(context).runtime()
                .permission(Group.STORAGE)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // shareTarget is declared final so these anonymous callbacks can capture
                        // it. Saving or sharing runs only after AndPermission reports the storage
                        // group granted.
                        saveOrShareImage(shareTarget);
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        TopAnimatedToast.create(context).setMessage("相册权限被拒绝，前往开启权限！").show();
                        PermissionPageManager permissionPageManager = PermissionPageManager.getInstance(context);
                        // After a denial the user is sent to the permission settings page; this
                        // dialog does not retry the action on return.
                        permissionPageManager.openPermissionPage();
                    }
                })
                .start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showDialog() {
        // Views are looked up here rather than in the constructor, so populateContent and
        // setClickListeners, which dereference them, must run only after this binding.
        View view = LayoutInflater.from(context).inflate(R.layout.share_qr_code_get, null);
        cancelButton = view.findViewById(R.id.cancel_button);
        qrCodeView = view.findViewById(R.id.qr_code_view);
        saveImageLayout = view.findViewById(R.id.save_image_layout);
        captureLayout = view.findViewById(R.id.QrCodeBackground);
        sessionShareLayout = view.findViewById(R.id.session_share_layout);
        timelineShareLayout = view.findViewById(R.id.timeline_share_layout);
        saveImageText = view.findViewById(R.id.save_image_text);
        sessionShareText = view.findViewById(R.id.session_share_text);
        timelineShareText = view.findViewById(R.id.timeline_share_text);

        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        populateContent();
        setClickListeners();
        // 设置布局参数
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1f;
        getWindow().setAttributes(params);
        show();
    }

    @Override
    public void show() {
        super.show();
    }
}
