/*
 * Shows a receivables QR card for the signed-in user and saves it as an image. initView binds the
 * back button, fills the avatar and name from UserPrefs, then runs qrCodeCallback, which fetches
 * the QR string and draws it as a 480 by 480 bitmap. The save button asks for the STORAGE group.
 * On a grant the whole centre layout is captured to a JPEG, and the success dialog leads back to
 * MyNursePurseActivity.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.nursr.order.Qrcode;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.GlideImageLoader;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.QrCodeUtils;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.UUID;

@ContentView(R.layout.nurs_share_to_file)
public class ShareToFileActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    LinearLayout mLl_center;
    @BindView
    CircleImageView mIv_image;
    @BindView
    ImageView mZxingImage;
    @BindView
    TextView mTv_name;

    /**
     * Built in initData and run from initView; its successful result fills mZxingImage.
     */
    Task<Qrcode> qrCodeCallback;

    /**
     * Holds the last captured card; because it is a field, a null mLl_center leaves an earlier
     * capture to be saved again.
     */
    private Bitmap qrBitmap;

    /**
     * Kept so a second save can dismiss the dialog left open by the first.
     */
    private MessageDialog2 saveSuccessDialog;


    private void saveQrCodeToFile(){
        if (mLl_center != null) {
            // Captures the centre layout rather than the QR bitmap alone, so the saved image shows
            // the avatar and name along with the code.
            qrBitmap = ViewCapture.captureViewCache(mLl_center);
        }
        if (qrBitmap != null) {
            String dirPath = StorageUtils.PathHelper.
                    getDirPath("appfiles/saveQrCode");
            StorageUtils.PathHelper.createDir(dirPath);
            // A random UUID names each file, so repeated saves add new files instead of
            // overwriting one.
            final String carrierFilePath = StorageUtils.PathHelper.
                    getDirPath("appfiles/saveQrCode") + UUID.randomUUID().toString() + ".jpg";
            boolean saveBitmapSuccess = BitmapSaver.saveBitmap(qrBitmap, this, carrierFilePath, dirPath);
            // A failed save shows nothing to the user.
            if (saveBitmapSuccess) {
                if (saveSuccessDialog!=null && saveSuccessDialog.isShowing()){
                    saveSuccessDialog.dismiss();
                }
                saveSuccessDialog  = new MessageDialog2(this,"保存成功","我知道了");
                saveSuccessDialog.showDialog();
                saveSuccessDialog.setHighlightText("");
                saveSuccessDialog.setConfirmListener(new MessageDialog2.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(ShareToFileActivity.this, MyNursePurseActivity.class);
                        // 清除其上的Activity，将MyNursePurseActivity置于栈顶
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @OnClick
    void mBtn_open(){
        // Saving goes ahead only once the STORAGE group is granted.
        AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        saveQrCodeToFile();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showMessage("相册权限被拒绝，前往开启拍照和录像权限！");
                        // 权限拒绝后跳转到设置界面
                        PermissionPageManager.getInstance(ShareToFileActivity.this).openPermissionPage();
                    }
                })
                .start();
    }


    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // 获取用户的头像，用户的姓名
        loadUserInfo();
        // 获取二维码
        showLoadingDialog();
        // The loading dialog shown here is closed in deliverResult on both outcomes.
        executeTasks(qrCodeCallback);
    }

    /**
     * 加载用户信息：头像和名称
     */
    private void loadUserInfo() {
        // 1. 加载头像
         String avatarUrl = UserPrefs.getString("avater");
        // Each view is null-checked, so a missing binding skips that field instead of throwing.
        if (null != mIv_image) {
            GlideImageLoader.loadWithPlaceholder(
                    this,
                    avatarUrl,
                    R.drawable.my_head,
                    mIv_image
            );
        }
        // 2. 获取并显示用户信息（姓名或手机号）
        String name = UserPrefs.getString("name");
        if (null != mTv_name) {
            // The stored name wins; the masked phone from "callPhone" is used only when the name
            // is empty.
            if (!TextUtils.isEmpty(name)) {
                mTv_name.setText(name);
            } else {
                // 无姓名时显示打码的手机号
                String phone = UserPrefs.getString("callPhone");
                if (!TextUtils.isEmpty(phone) && phone.length() >= 11){
                    // Keeps the first 3 and last 4 digits, so "12345678901" becomes "123****8901".
                    // Numbers shorter than 11 characters are not shown.
                    String head = phone.substring(0, 3);
                    String end = phone.substring(7, 11);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(head)
                            .append("****").append(end);
                    mTv_name.setText(buffer);
                }
            }
        }
    }

    @Override
    protected void initData() {
        qrCodeCallback = new Task<Qrcode>() {

            @Override
            public Qrcode compute() {
                Qrcode res;
                // With a blank service address a local Qrcode marked successful is returned with
                // no network call. Otherwise the receivables QR endpoint is requested with no
                // parameters and the DES token.
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    res = new Qrcode();
                    res.setSuccess(true);
                } else {
                    res = (Qrcode) new SecureRequest(Qrcode.class)
                            .execute(
                                    "https://service.example/api/escorter/finice/receivables/qrcode",
                                    null,
                                    UserPrefs.getDesToken()
                            );
                }
                return res;
            }

            @Override
            public void deliverResult(Qrcode result) {
                // Dismissed first, so the loading dialog closes whether or not the request
                // succeeded.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The QR string is always rendered into a fixed 480 by 480 bitmap, whatever
                    // the view's size.
                    final int width = 480;
                    final int height = 480;
                    Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(
                            result.getQrCodeString(),
                            width,
                            height
                    );
                    mZxingImage.setImageBitmap(qrCodeBitmap);
                } else {
                    // On failure the server message is shown and the QR image stays empty.
                    showMessage(result.getMessage());
                }
            }
        };
    }
}
