/*
 * Shows a receivables QR code for an agent and lets the user save it as an image. initView reads
 * agentId, styles the centre card and runs qrCodeTask, which requests the QR string for that agent
 * and draws it into mZxingImage. The save action first asks for storage permission. Once it is
 * granted, the centre container is captured as a bitmap, written to a jpg file, and the user is
 * sent back to MyPurseActivity. A denied permission shows a message and opens the permission
 * settings page.
 */
package com.tormedex.manager.activitys.promote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.BeanGetPromotionCode;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import app.sysinfo.DisplayUtils;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import app.widget.shadow.CardStyler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@ContentView(R.layout.activity_bind_to_we_chat)
public class BindToWeChatActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    LinearLayout mLl_center;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView mZxingImage;
    private Task<BeanGetPromotionCode> qrCodeTask;
    /**
     * Holds the last capture; it is only replaced when mLl_center is not null.
     */
    private Bitmap screenshot;
    private String agentId;

    /**
     * Entry point that passes agentId under the same extra key initView reads back.
     */
    public static void start(Context context, String agentId) {
        Intent intent = new Intent(context, BindToWeChatActivity.class);
        intent.putExtra("agentId", agentId);
        context.startActivity(intent);
    }

    private void saveQrCodeToAlbum() {
        //保存二维码到相册
        if (mLl_center != null) {
            // The capture covers the whole centre container, not just the QR image.
            screenshot = ViewCapture.captureViewCache(mLl_center);
        }
        if (screenshot != null) {
            //保存图片到文件
            String saveQRCodePath = PathHelper.getDirPath("tormedex/savePayeeQrCode");
            // The directory is created before the write, and each save uses a random UUID file
            // name, so every save writes a new file.
            PathHelper.createDir(saveQRCodePath);
            String filePath = PathHelper.getDirPath("tormedex/savePayeeQrCode") + UUID.randomUUID().toString() + ".jpg";

            //保存图片
            boolean isSuccess = BitmapSaver.saveBitmap(screenshot, this, filePath, saveQRCodePath);
            if (isSuccess) {
                showMessage("二维码已保存到相册！");
                //跳转到我的钱包页面
                Intent intent = new Intent(this, MyPurseActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing MyPurseActivity in the task,
                // finishing the screens above it and handing the intent to that instance rather
                // than creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        Intent intent = getIntent();
        agentId = intent.getStringExtra("agentId");

        //设置阴影
        CardStyler.apply(mLl_center, getResources().getColor(R.color.white_ffffff), (int) DisplayUtils.dpToPx(this, 15), getResources().getColor(R.color.black_1A2B71FF), (int) DisplayUtils.dpToPx(this, 15), (int) DisplayUtils.dpToPx(this, 0), (int) DisplayUtils.dpToPx(this, 0));

        // qrCodeTask must already have been built by initData when this runs.
        showLoadingDialog();
        executeTasks(qrCodeTask);

    }

    @Override
    protected void initData() {
        qrCodeTask = new Task<BeanGetPromotionCode>() {
            @Override
            public BeanGetPromotionCode compute() {

                BeanGetPromotionCode bean;
                if (TextUtils.isEmpty("http://eoms.example")) {
                    bean = ModelUtils.buildModel(BeanGetPromotionCode.class);
                } else {
                    // The QR code is requested for the agentId read in initView.
                    Map<String, Object> params = new HashMap<>();
                    params.put("agentId", agentId);
                    bean = new SecureRequest<>(BeanGetPromotionCode.class)
                            .execute(ApiUrls.receivablesQrcode, params, UserPrefs.getDesToken());
                }
                return bean;
            }

            @Override
            public void deliverResult(BeanGetPromotionCode result) {
                if (result.isSuccess()) {//成功
                    if (mZxingImage != null) {
                        // The QR string is drawn as a 500x500 bitmap whatever the view size.
                        Bitmap bitmap = QrCodeUtils.createQrCode(result.getQrCodeString(), 500, 500);
                        mZxingImage.setImageBitmap(bitmap);
                    }
                } else {
                    showMessage(result.getMessage());
                }
                // The loading dialog is closed after either branch.
                dismissLoadingSafe();
            }
        };

    }

    @OnClick
    void tv_save_album() {
        // Saving only happens in the granted callback; the runtime request covers the whole
        // storage permission group.
        AndPermission.with(this)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        saveQrCodeToAlbum();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showMessage("相册权限被拒绝，前往开启拍照和录像权限");
                        PermissionPageManager permissionPageManager = PermissionPageManager.getInstance(BindToWeChatActivity.this);
                        permissionPageManager.openPermissionPage();
                    }
                })
                .start();



    }

}
