/*
 * Centered dialog that renders a meal share poster with a cover image, the meal name and a QR
 * code, and lets the user save it or send it to WeChat. display() inflates and shows the dialog,
 * fills the poster and binds the clicks. Both actions first ask for storage permission. Once
 * permission is granted the button row is hidden, and 200 ms later performShare captures the
 * poster layout to a bitmap, saves it as a JPEG, then either reports the save or hands the file to
 * WeChatShare. The context must be both an Activity and a BaseActivity, since it is cast to each.
 */
package com.tormedex.manager.view.dialogs.identity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.instantService.StandardList;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.QrCodeShareDialog;

import java.util.Objects;
import java.util.UUID;

/**
 * 短时服务，专属套餐码分享海报
 */
public class ShareMealPosterDialog extends Dialog {
    private final Context context;
    private ConstraintLayout posterLayout;
    private LinearLayout wechatShareButton;
    private LinearLayout saveImageButton;
    private LinearLayout actionRow;
    private ImageView closeButton;
    private ImageView posterImage;
    private ImageView qrCodeImage;
    private TextView mealNameText;

    /**
     * Holds the last captured poster; it is kept between shares and reused if posterLayout is
     * missing.
     */
    private Bitmap posterBitmap;

    private StandardList meal;
    private String hospitalId;

    public ShareMealPosterDialog(@NonNull Context context, StandardList meal, String hospitalId) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        getWindow().setGravity(Gravity.CENTER);
        this.meal = meal;
        this.hospitalId = hospitalId;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(view -> dismiss());
        wechatShareButton.setOnClickListener(view -> requestPermissionAndShare(QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION));
        saveImageButton.setOnClickListener(view -> requestPermissionAndShare(QrCodeShareDialog.ShareTarget.SAVE_IMAGE));
    }

    private void shareAfterDelay(QrCodeShareDialog.ShareTarget target) {
        // The row is hidden before the capture. performShare shows it again only after a
        // successful save, so a failed capture or save leaves it hidden.
        actionRow.setVisibility(View.GONE);
        // The Handler is bound to the calling thread's looper, so when the click runs on the UI
        // thread, performShare runs there too, 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                performShare(target);
            }
        }, 200);
    }

    private void fillContent() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.image_default);
        // The cover loads asynchronously, and image_default shows until it arrives.
        Glide.with(context).load(meal.getCover()).apply(requestOptions).into(posterImage);

        mealNameText.setText(meal.getMealName());
        // The organ id comes from stored preferences. The meal id, hospital id and organ id are
        // spliced into fixed encoded text, and the result is rendered as a 550 x 550 QR bitmap.
        String escortOrganId = UserPrefs.getString("organId");
        Bitmap qrCode = QrCodeUtils.createQrCode("https://share.example/page/to/all/forthwith/submit/H_K_Q%22id%22%3A%22" + meal.getMealId()
                + "%22%2C%22hid%22%3A%22" + hospitalId
                + "%22%2C%22ecid%22%3A%22" + escortOrganId
                + "%22H_K_H", 550, 550);
        qrCodeImage.setImageBitmap(qrCode);
    }

    private void performShare(QrCodeShareDialog.ShareTarget type) {
        // posterLayout is assigned in display(), so a fresh capture needs display() to have run.
        if (posterLayout != null) {
            posterBitmap = ViewCapture.captureViewCache(posterLayout);
        }
        if (posterBitmap != null) {
            // The directory is created if needed, then a random UUID names the file, so each share
            // writes a new JPEG instead of replacing an earlier one.
            String picDir = PathHelper.getDirPath("demoapp/短时服务-专属套餐码");
            PathHelper.createDir(picDir);
            String picPath = PathHelper.getDirPath("demoapp/短时服务-专属套餐码")
                    +  UUID.randomUUID().toString() + ".jpg";
            // Nothing after this runs unless saving reports success, and no message is shown for a
            // failed save.
            boolean saved = BitmapSaver.saveBitmap(posterBitmap, (Activity) context, picPath, picDir);
            if (saved) {
                switch (type) {
                    case SAVE_IMAGE:
                        ((BaseActivity)context).showMessage("保存成功！");
                        new EscortSession("4bbnsq").initTask();
                        break;
                    case WX_SCENE_SESSION:
                        // If WeChat is missing nothing is shared, but the session task still
                        // starts and the button row comes back.
                        WeChatShare weChatShare = WeChatShare.getInstance((Activity) context);
                        boolean wxInstalled = weChatShare.checkWeChatInstalled();
                        if (wxInstalled) {
                            weChatShare.shareImage(context, picPath, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
                        }
                        new EscortSession("dx1fq5").initTask();
                        break;
                    default:
                        break;
                }
                actionRow.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestPermissionAndShare(QrCodeShareDialog.ShareTarget target) {
        // On denial a confirm dialog offers the page that PermissionPageManager opens. The share
        // is not retried afterwards, so the user has to tap again.
        AndPermission.with(context).runtime().permission(Group.STORAGE).onGranted(permissions -> shareAfterDelay(target))
                .onDenied(datas -> {
                    ConfirmDialog dialog = ConfirmDialog.create(context,
                            "申请权限",
                            "需要储存权限才能使用!",
                            "开启权限", () -> {
                                PermissionPageManager pm = PermissionPageManager.getInstance(context);
                                pm.openPermissionPage();
                            });
                    dialog.show();
                }).start();
    }

    public void display() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_share_meal_poster, null);
        posterImage = view.findViewById(R.id.iv_poster);
        qrCodeImage = view.findViewById(R.id.iv_qr_code);
        mealNameText = view.findViewById(R.id.tv_meal_name);
        wechatShareButton = view.findViewById(R.id.btn_wechat_share);
        saveImageButton = view.findViewById(R.id.btn_save_image);
        actionRow = view.findViewById(R.id.layout_btn_share);
        posterLayout = view.findViewById(R.id.layout_poster);
        closeButton = view.findViewById(R.id.btn_close);

        setContentView(view);
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width and alpha are written back through setAttributes so the changed window parameters
        // take effect.
        layoutParams.alpha = 1F;
        getWindow().setAttributes(layoutParams);
        show();
        fillContent();
        bindListeners();
    }
}
