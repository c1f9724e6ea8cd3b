/*
 * Shows a promotion QR code for one business and agent and lets the user save it as an image.
 * start stores the toolbar title in a static field and passes businessId and agentId as extras.
 * initView reads them, styles the centre card, shows a loading dialog and runs codeLoader. The
 * task's compute step sends both ids with the token from UserPrefs.getDesToken() to
 * ApiUrls.businessItemSpreadCode, and deliverResult loads the returned background with Glide and
 * renders the returned string as a 500x500 QR bitmap. Saving first requests the storage permission
 * group, then captures rl_save_view and writes it as a JPEG.
 */
package com.tormedex.manager.activitys.promote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.BeanGetPromotionCode;
import com.tormedex.manager.model.modelUtils.ModelUtils;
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

@ContentView(R.layout.activity_transit_promotion_code)
public class TransitPromotionCodeActivity extends BaseActivity implements ToolBarBackListener {
    /**
     * This field is static, so every instance sees the title from the latest start call, not a
     * per-launch value.
     */
    private static String title;
    /**
     * Read from the intent in initView and sent by codeLoader as request parameters.
     */
    private String businessId;
    private String agentId;
    /**
     * Holds the last captured bitmap; if rl_save_view is null on a later save, the earlier capture
     * is written again.
     */
    private Bitmap codeBitmap;

    /**
     * businessId and agentId travel as intent extras. toolbarTitle goes into the static field that
     * initView reads.
     */
    public static void start(Context context, String toolbarTitle, String businessId,
                              String agentId) {
        title = toolbarTitle;
        Intent intent = new Intent(context, TransitPromotionCodeActivity.class);
        intent.putExtra("agentId" , agentId);
        intent.putExtra("businessId" , businessId);
        context.startActivity(intent);
    }

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    ImageView iv_bg;
    @BindView
    RelativeLayout rl_center;
    @BindView
    ImageView tv_qr_code;
    @BindView
    RelativeLayout rl_save_view;

    /**
     * Created in initData and run through executeTasks in initView; its deliverResult updates the
     * bound views.
     */
    private Task<BeanGetPromotionCode> codeLoader;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        Intent intent = getIntent();
        agentId = intent.getStringExtra("agentId");
        businessId = intent.getStringExtra("businessId");

        // A null or empty title keeps the layout's toolbar text; otherwise a title such as "Air"
        // shows as "Air推广码".
        if (!TextUtils.isEmpty(title)) {
            mSimpleToolBar.setTitleText(title + "推广码");
        }
        CardStyler.apply(rl_center,
                getResources().getColor(R.color.white_color),
                (int) DisplayUtils.dpToPx(this , 25),
                getResources().getColor(R.color.color_shadow),
                (int) DisplayUtils.dpToPx(this, 25),
                (int) DisplayUtils.dpToPx(this, 0),
                (int) DisplayUtils.dpToPx(this, 0));

        // The loading dialog opened here is dismissed first thing in deliverResult, on both
        // success and failure.
        showLoadingDialog();
        executeTasks(codeLoader);
    }

    @Override
    protected void initData() {
        codeLoader = new Task<BeanGetPromotionCode>() {
            @Override
            public BeanGetPromotionCode compute() {
                BeanGetPromotionCode code;
                if (TextUtils.isEmpty("http://api.example")) {
                    code = ModelUtils.buildModel(BeanGetPromotionCode.class);
                } else {
                    // Both ids come from the intent extras read in initView; a missing extra is
                    // sent as a null value.
                    Map<String, Object> params = new HashMap<>();
                    params.put("businessId", businessId);
                    params.put("agentId", agentId);
                    // Parses the response into BeanGetPromotionCode and sends the token from
                    // UserPrefs.getDesToken() with the request.
                    code = new SecureRequest<>(BeanGetPromotionCode.class)
                            .execute(ApiUrls.businessItemSpreadCode, params, UserPrefs.getDesToken());
                }
                return code;
            }

            @Override
            public void deliverResult(BeanGetPromotionCode data) {
                // Dismissed before branching, so the dialog closes whatever the server answers.
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Each view is checked for null before use, so an unbound view skips its
                    // update instead of throwing.
                    if (iv_bg != null) {
                        Glide.with(TransitPromotionCodeActivity.this)
                                .load(data.getBackGround())
                                .into(iv_bg);
                    }
                    if (tv_qr_code != null) {
                        // Encodes the returned string as a QR image of 500 by 500 pixels.
                        Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(data.getQrCodeString(), 500, 500);
                        tv_qr_code.setImageBitmap(qrCodeBitmap);
                    }
                } else {
                    // On failure, shows the server's message and leaves the images unchanged.
                    showMessage(data.getMessage());
                }
            }
        };
    }

    @OnClick
    void tv_save_image() {
        // Asks at runtime for the storage permission group; a grant leads to saveQrCodeImage, and
        // a denial shows a message and calls openPermissionPage on PermissionPageManager.
        AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        saveQrCodeImage();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                showMessage("相册权限被拒绝，前往开启拍照和录像权限");
                PermissionPageManager.getInstance(TransitPromotionCodeActivity.this).openPermissionPage();
            }
        }).start();

    }


    private void saveQrCodeImage() {
        if (rl_save_view != null) {
            // Captures the whole rl_save_view container, so the saved image is what that container
            // currently shows.
            codeBitmap = ViewCapture.captureViewCache(rl_save_view);
        }
        if (codeBitmap != null) {
            // The same directory path is computed again for the file name, and createDir is called
            // before writing.
            String saveDir = PathHelper.getDirPath("tormedex/saveQrCode"); // 保存的确切位置
            PathHelper.createDir(saveDir);
            // A random UUID names each file, so repeated saves add new files instead of
            // overwriting earlier ones.
            String filePath = PathHelper.getDirPath("tormedex/saveQrCode") + UUID.randomUUID().toString() + ".jpg";
            boolean result = BitmapSaver.saveBitmap(codeBitmap, this, filePath, saveDir);
            // Only success is reported; a false result from saveBitmap shows nothing.
            if (result) {
                showMessage("二维码已保存到相册！");
            }
        }
    }
 }
