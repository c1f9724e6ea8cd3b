/*
 * Shows a payment QR code for one order and lets the user save a capture of it or share that
 * capture to WeChat. initView chooses by pageType: two page types build a link locally from
 * orderId (and, for one of them, amount) and draw it at once. Any other type shows a loading
 * message and runs payCodeLoader, which fetches the pay code from the backend and draws it in
 * deliverResult. The save and share buttons set shareToWeChat and then request storage permission,
 * and only the granted path reaches saveQrCodeImage.
 */
package com.tormedex.manager.activitys;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.GetDecoderBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.view.QrCodeShareDialog;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog3;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@ContentView(R.layout.activity_qr_code_collection)
public class QRCodeCollectionActivity extends BaseActivity {

    @BindView
    ConstraintLayout cl_share;
    /**
     * Defaults to empty, which matches neither named page type, so initView takes the
     * backend-loading branch.
     */
    @Extra("pageType")
    String pageType = "";
    @BindView
    ImageView ivCode;
    @BindView
    TextView tvLabel;
    @BindView
    TextView tvClient;
    @BindView
    TextView tvPrice;
    @BindView
    ImageView ivBack;
    /**
     * Kept as the caller's string and never parsed; it is shown in tvPrice, sent in the pay-code
     * request and embedded in the scan-to-pay link.
     */
    @Extra("amount")
    String amount;
    @Extra("patientName")
    String patientName;
    @BindView
    TextView tvValidityPeriod;
    @Extra("orderId")
    String orderId;

    /**
     * Holds the latest capture of cl_share; it is reassigned only when cl_share is non-null.
     */
    private Bitmap qrBitmap;
    /**
     * Set by the two click handlers just before the permission request, and read later in
     * saveQrCodeImage once storage access is granted.
     */
    private boolean shareToWeChat;
    /**
     * Assigned in initData, so initData must run before initView reaches executeTasks for
     * non-local page types.
     */
    Task<GetDecoderBean> payCodeLoader;

    @Override
    protected void initView() {
        //如果是收款码

        if (pageType.equals("CollectionDialog")) {
            tvLabel.setVisibility(View.GONE);
            tvValidityPeriod.setVisibility(View.GONE);
            // Both sides are 230 dp converted to pixels, so the bitmap is square; for example, it
            // is 690 px when one dp is 3 px. The order id, price and auto flag are placed between
            // the literal marker segments of the path.
            Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeWithOptions("https://pages.example/page/to/all/order/scanCodePay/H_K_Q\"id\"%3A\"" + orderId + "\"%2C\"price\"%3A\"" + amount + "\"%2C\"auto\"%3A\"true\"H_K_H",
                    (int) DisplayUtils.dpToPx(QRCodeCollectionActivity.this, 230), (int) DisplayUtils.dpToPx(QRCodeCollectionActivity.this, 230), "UTF-8",
                    "H", "0", Color.BLACK, Color.WHITE);
            ivCode.setImageBitmap(qrCodeBitmap);
        } else if (pageType.equals("附加费_出示微信收款码")) {
            tvLabel.setVisibility(View.GONE);
            tvValidityPeriod.setVisibility(View.GONE);
            // Only orderId goes into this link; the surcharge amount is shown in tvPrice but is
            // not encoded.
            Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeWithOptions("https://pages.example/page/to/all/order/surchargePay/%22" + orderId+"%22",
                    (int) DisplayUtils.dpToPx(QRCodeCollectionActivity.this, 230), (int) DisplayUtils.dpToPx(QRCodeCollectionActivity.this, 230), "UTF-8",
                    "H", "0", Color.BLACK, Color.WHITE);
            ivCode.setImageBitmap(qrCodeBitmap);
        } else {
            // The loading message stays up until deliverResult dismisses it.
            showLoadingMessage("");
            executeTasks(payCodeLoader);
        }


        // This runs after every branch, including the asynchronous one, so the order details
        // appear before the code has loaded.
        initStatusBar();

        showOrderInfo();

    }

    @Override
    protected void initData() {

        payCodeLoader = new Task<GetDecoderBean>() {
            @Override
            public GetDecoderBean compute() {
                GetDecoderBean entity;
                // The address tested is a non-blank literal, so the request branch runs and the
                // locally built model is not used.
                if (StringUtils.isNullOrBlank("http://backend.example")) {
                    entity = ModelUtils.buildModel(GetDecoderBean.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("appFunctionCode", "004004");
                    map.put("orderId", orderId);
                    map.put("amount", amount);
                    // Nurse accounts call the escortor endpoint and all others call the pay
                    // endpoint; both get the same three parameters and the DES token.
                    if (UserPrefs.getAccountType() == AccountType.Nurse) {
                        entity = new SecureRequest<>(GetDecoderBean.class)
                                .execute("http://backend.example/api/escortor/order/create/weixin/pay/qrCode", map, UserPrefs.getDesToken());
                    } else {
                        entity = new SecureRequest<>(GetDecoderBean.class)
                                .execute("http://backend.example/api/pay/create/weixin/pay/qrCode", map, UserPrefs.getDesToken());
                    }
                }
                return entity;
            }

            @Override
            public void deliverResult(GetDecoderBean data) {
                // Dismissed before the branch, so both the success path and the failure path clear
                // the loading message.
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeWithOptions(data.getPayCode(),
                            (int) DisplayUtils.dpToPx(QRCodeCollectionActivity.this, 230), (int) DisplayUtils.dpToPx(QRCodeCollectionActivity.this, 230),
                            "UTF-8",
                            "H", "0", Color.BLACK, Color.WHITE);
                    ivCode.setImageBitmap(qrCodeBitmap);

                    // The response time is formatted with the minute pattern into the validity
                    // label; if parsing fails, the label keeps its previous text.
                    final long time = data.getTime();
                    try {
                        String createdTime = DateUtil2.reformatDate(time, DateUtil2.minutePattern);
                        tvValidityPeriod.setText("二维码生成时间：" + createdTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the server message is shown, and the dialog's button closes this
                    // screen.
                    ConfirmDialog3.create(QRCodeCollectionActivity.this,
                            data.getMessage(),
                            "我知道了",
                            () -> QRCodeCollectionActivity.this.finish());
                }
            }
        };
    }

    /**
     * Values are shown as passed in; for example, amount "50" is shown as "￥50元".
     */
    private void showOrderInfo() {
        tvClient.setText("客户：" + patientName);
        tvPrice.setText("￥" + amount + "元");
    }

    @OnClick
    void ivBack() {
        finish();
    }

    private void saveQrCodeImage() {
        // The back arrow is hidden so it is left out of the captured image, and both later
        // branches show it again.
        ivBack.setVisibility(View.GONE);
        if (cl_share != null) {
            qrBitmap = ViewCapture.captureView(cl_share);
        }

        if (qrBitmap != null) {
            // The directory is created before writing, so the first save on a device has somewhere
            // to go.
            String saveDir = PathHelper.getDirPath("appfiles/nurse/saveQrCode");
            PathHelper.createDir(saveDir);

            // A random UUID name makes every save a new file, so earlier captures are never
            // overwritten.
            String imagePath = PathHelper.getDirPath("appfiles/nurse/saveQrCode") + UUID.randomUUID().toString() + ".jpg";
            boolean isSuccess = BitmapSaver.saveBitmap(qrBitmap, this, imagePath, saveDir);

            // When sharing was requested and the file was saved, no message is shown; if WeChat is
            // not installed, nothing further happens.
            if (isSuccess && shareToWeChat) {
                ivBack.setVisibility(View.VISIBLE);
                WeChatShare weChatShare = WeChatShare.getInstance(this);
                boolean weChatInstalled = weChatShare.checkWeChatInstalled();
                if (weChatInstalled) {
                    weChatShare.shareImage(this, imagePath, QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION.getType());
                }
            } else {
                ivBack.setVisibility(View.VISIBLE);
                QRCodeCollectionActivity.this.showMessage(isSuccess ? "图片保存成功！" : "图片保存失败！");
            }
        }
    }

    private void requestStoragePermission() {
        // Only a grant leads to saving. A denial offers to open the permission page, and the save
        // is not retried afterwards.
        AndPermission.with(this).runtime().permission(Group.STORAGE).onGranted(permissions -> {
            saveQrCodeImage();
        }).onDenied(permissions -> {
            ConfirmDialog.create(QRCodeCollectionActivity.this, "申请权限", "需要储存权限才能使用!",
                    "开启权限",
                    () -> {
                        PermissionPageManager.getInstance(this).openPermissionPage();
                    }).show();

        }).start();
    }

    @OnClick
    void tv_collection_result() {
        shareToWeChat = false;
        requestStoragePermission();
    }

    @OnClick
    void tv_we_chat() {
        shareToWeChat = true;
        requestStoragePermission();
    }
}
