/*
 * Loads the image at the imagePath extra into a crop view with a square target ratio, an oval
 * dimmed overlay and scaling but no rotation. When the path is empty, the file is missing or
 * loading throws, initView shows a message and closes the screen. mUse saves the crop as a PNG and
 * posts its path on the event bus under the "CROP_PICTURE" tag.
 */
package com.tormedex.manager.activitys.common;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.UCropView;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.utils.image.ImageRotator;

import java.io.File;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.view_crop_picture)
public class CropPictureActivity extends BaseActivity {
    @Extra
    String imagePath;

    @BindView
    UCropView mCropView;

    @BindView
    Button mUse;
    GestureCropImageView cropImageView;
    OverlayView overlayView;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setStatusBarTintResource(2131100354);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cropImageView = mCropView.getCropImageView();
        overlayView = mCropView.getOverlayView();
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);
        // Caps the cropped result at 400 by 400 pixels, and the 1:1 target ratio below keeps the
        // crop frame square.
        cropImageView.setMaxResultImageSizeX(400);
        cropImageView.setMaxResultImageSizeY(400);
        cropImageView.setTargetAspectRatio(1 / 1f);
        overlayView.setDimmedColor(Color.parseColor("#AA000000"));
        overlayView.setOvalDimmedLayer(true);
        overlayView.setShowCropFrame(true);
        overlayView.setShowCropGrid(false);
        // The existence check runs before setImageUri, so a missing file ends the screen with a
        // message instead of leaving an empty crop view.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            try {
                cropImageView.setImageUri(Uri.fromFile(new File(imagePath)));
            } catch (Exception e) {
                showMessage("获取图片异常");
                finish();
            }
        } else {
            showMessage("未找到该图片");
            finish();
        }
    }

    @OnClick
    void mUse() {
        // The file name is the current time in milliseconds, so each crop gets its own file in the
        // cameraPic folder under AppConstants.empty. The path is posted only after saveToFile
        // returns.
        String path = AppConstants.empty + "cameraPic/" + System.currentTimeMillis() + ".png";
        ImageRotator.saveToFile(cropImageView.cropImage(), new File(path));
        EventBus.getDefault().post(path, "CROP_PICTURE");
        finish();
    }
}
