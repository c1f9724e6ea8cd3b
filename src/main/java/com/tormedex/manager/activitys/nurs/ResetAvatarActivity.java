/*
 * Lets the user pick a new avatar from the camera or the album, crop it, compress it, upload it
 * and hand the uploaded result back to other screens. The action sheet offers the two sources. A
 * camera shot comes back as an EDIT_AVATAR_ADD event and an album pick comes back through
 * onActivityResult; both open CropPictureActivity. The crop result arrives as a CROP_PICTURE
 * event, which starts compression and then the upload through OssUploader. onUploadFinished either
 * posts the result map under EDIT_AVATAR and closes, or offers a retry; photoPaths holds the one
 * path so that a retry can reuse it.
 */
package com.tormedex.manager.activitys.nurs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import core.lib.base.compress.CompressListener;
import core.lib.base.compress.ImageCompressor;
import lib.core.kit.dialog.ActionSheet;
import lib.core.kit.dialog.ViewHolderListener;
import app.base.kit.util.AlbumUtils;
import app.sysinfo.FileListUtils;
import app.sysinfo.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.common.CropPictureActivity;
import com.tormedex.manager.activitys.common.TakePictureActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.image.ImageRotator;
import com.tormedex.manager.utils.MediaUploadManager.OssUploader;
import com.tormedex.manager.utils.MediaUploadManager.UploadCallback;
import com.tormedex.manager.view.CustomDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_reset_avatar)
public class ResetAvatarActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, UploadCallback, ViewHolderListener {

    /**
     * Holds the single path being uploaded. Each compression callback clears it before adding, and
     * the retry button in onUploadFinished sends this same list again.
     */
    List<String> photoPaths = new ArrayList<>();
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ImageView mNurse_iv_head;
    /**
     * Created in initViewsAndData. It is shown from the toolbar menu, from a click on the avatar
     * and from onResume.
     */
    ActionSheet actionSheet;
    /**
     * Current avatar passed in by the caller. When it is null, nothing is loaded into the image
     * view.
     */
    @Extra
    String avatar;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // The null check covers a click that comes before initViewsAndData has built the sheet;
        // the isShowing check avoids showing it twice.
        if (actionSheet != null && !actionSheet.isShowing()) {
            actionSheet.show();
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        initViewsAndData();
        // Registration must happen here so that the EDIT_AVATAR_ADD and CROP_PICTURE events reach
        // the subscriber methods below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    private void initViewsAndData() {
        mNurse_iv_head.getLayoutParams().height = ScreenUtils.getScreenSize(this)[0];

        if (avatar != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.push_normal);
            Glide.with(this)
                    .load(avatar)
                    .apply(options)
                    .into(mNurse_iv_head);
        }
        // The buttons array fixes the indexes that onActionSheetClick switches on: 0 is camera and
        // 1 is album.
        actionSheet = new ActionSheet(null, null, "取消", null, new String[]{"拍照", "相册"}, this, ActionSheet.Style.ActionSheet, this, null);

    }

    /**
     * The menu icon is cleared and the avatar is made unclickable while this runs. The loading
     * dialog opened in onStart is dismissed only in the non-empty branch of onUploadFinished.
     */
    private void uploadAvatar(final File imageFile) {
        mSimpleToolBar.setMoreDrawable(0);
        mNurse_iv_head.setClickable(false);
        ImageCompressor imageCompressor = ImageCompressor.with(this);
        imageCompressor.load(imageFile);
        imageCompressor.setCompressLevel(3);
        imageCompressor.setTargetDir(AppConstants.empty);
        imageCompressor.setCompressListener(new CompressListener() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(File file) {
                // If compression produced no file, the uncompressed original is previewed and
                // uploaded instead, so the upload still goes ahead.
                if (file.exists()) {
                    mNurse_iv_head.setImageBitmap(ImageRotator.getRotatedBitmap(file));
                    photoPaths.clear();
                    photoPaths.add(file.getPath());
                    // Passing this activity as the UploadCallback routes the outcome to
                    // onUploadFinished.
                    OssUploader.getInstance().upload(ApiUrls.imageBucket, null, photoPaths, ResetAvatarActivity.this);
                } else {
                    mNurse_iv_head.setImageBitmap(ImageRotator.getRotatedBitmap(imageFile));
                    photoPaths.clear();
                    photoPaths.add(imageFile.getPath());
                    OssUploader.getInstance().upload(ApiUrls.imageBucket, null, photoPaths, ResetAvatarActivity.this);
                }


            }

            @Override
            public void onError(Throwable e) {
                // A compression error does not stop the flow: the original cropped file is
                // previewed and uploaded as it is.
                mNurse_iv_head.setImageBitmap(ImageRotator.getRotatedBitmap(imageFile));
                photoPaths.clear();
                photoPaths.add(imageFile.getPath());
                OssUploader.getInstance().upload(ApiUrls.imageBucket, null, photoPaths, ResetAvatarActivity.this);

            }
        });
        imageCompressor.launch();
    }

    @Override
    public void onActionSheetClick(Object actionSheet, int whichButton) {
        switch (whichButton) {
            case 0:
                // Camera use needs both the camera and storage groups. When they are granted,
                // TakePictureActivity opens with purpose EDIT_AVATAR_ADD, the same tag that
                // onEvent subscribes to.
                AndPermission
                        .with(this)
                        .runtime()
                        .permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> strings) {
                                Intent intent = new Intent(ResetAvatarActivity.this, TakePictureActivity.class);
                                intent.putExtra("purpose", "EDIT_AVATAR_ADD");
                                startActivity(intent);
                            }

                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                showMessage("拍照权限被拒绝，前往开启拍照和录像权限");
                                // On denial the user sees a message and is sent to the system
                                // permission page instead.
                                PermissionPageManager.getInstance(ResetAvatarActivity.this).openPermissionPage();
                            }
                        }).start();
                break;
            case 1:
                AndPermission.with(this)
                        .runtime()
                        .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> strings) {
                                // The picked image returns through onActivityResult with
                                // AlbumUtils.REQUEST_ALBUM.
                                AlbumUtils.openAlbum(ResetAvatarActivity.this);
                            }

                        }) .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                showMessage("相册权限被拒绝，前往开启拍照和录像权限");
                                PermissionPageManager.getInstance(ResetAvatarActivity.this).openPermissionPage();
                            }
                        }).start();
                break;
        }
    }

    @OnClick
    void mNurse_iv_head() {
        if (actionSheet != null && !actionSheet.isShowing()) {
            actionSheet.show();
        }
    }

    /**
     * Only a successful album pick is handled here. The path goes to the cropper, whose output
     * arrives later as a CROP_PICTURE event.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16：从相册选图返回
        if (resultCode == Activity.RESULT_OK && requestCode == AlbumUtils.REQUEST_ALBUM) {
            // 读取相册中图片的uri
            Uri uri = data.getData();
            // 将图片的uri转成绝对路径
            String imagePath = MediaFileUtils.getRealPathFromUri(this, uri);
            Intent intent = new Intent(this, CropPictureActivity.class);
            intent.putExtra("imagePath", imagePath);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the path of the photo just taken. The cropper opens only when external storage is
     * available.
     */
    @Subscriber(tag = "EDIT_AVATAR_ADD")
    public void onEvent(String photoPath) {
        if (FileListUtils.isExternalStorageAvailable()) {
            Intent intent = new Intent(this, CropPictureActivity.class);
            intent.putExtra("imagePath", photoPath);
            startActivity(intent);
        } else {
            showMessage("没有SDCard!");
        }


    }

    /**
     * 裁剪完成后的事件
     *
     * @param imagePath 裁剪后的图片路径
     */
    @Subscriber(tag = "CROP_PICTURE")
    void crop(String imagePath) {
        // An empty path means the crop was not saved, so a failure message is shown and nothing is
        // uploaded.
        if (!TextUtils.isEmpty(imagePath)) {
            uploadAvatar(new File(imagePath));
            actionSheet.dismiss();
        } else {
            showMessage("保存失败");
        }
    }


    /**
     * A non-empty files map counts as success: it is posted under the EDIT_AVATAR tag and the
     * screen closes. An empty map opens a dialog. Yes uploads photoPaths again with the same
     * callback, so the result comes back here. No cancels all uploads and closes the screen.
     */
    @Override
    public void onUploadFinished(final Map<String, Object> files, List<String> success) {
        if (!files.isEmpty()) {
            dismissLoadingSafe();
            EventBus.getDefault().post(files, "EDIT_AVATAR");
            finish();

        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("头像上传失败，是否重试？");
            builder.setTitle("提示");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OssUploader.getInstance().upload(ApiUrls.imageBucket, null, photoPaths, ResetAvatarActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    OssUploader.getInstance().cancelAll();
                    finish();
                }
            });
            builder.create().showFullWidth(this);
        }
    }

    /**
     * The sheet is shown on every resume unless it is already showing, so it appears on first open
     * and again after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (actionSheet != null && !actionSheet.isShowing()) {
            actionSheet.show();
        }
    }

}
