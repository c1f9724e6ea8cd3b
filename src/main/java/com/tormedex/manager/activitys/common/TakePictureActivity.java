/*
 * Takes a photo, lets the user keep or retake it, and posts the saved file path on the event bus
 * under the tag named by the purpose extra. onResume starts the camera when the permission is held
 * and asks for it otherwise. cameraCallback saves each capture through PhotoFileManager and swaps
 * the take and switch buttons for confirm and cancel. Cancel deletes the saved file and starts the
 * camera again; confirm posts the path and closes.
 */
package com.tormedex.manager.activitys.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.google.android.cameraview.CameraView;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.view_picture)
public class TakePictureActivity extends BaseActivity {

    /**
     * Created on the first capture and reused after that, so it is null until a picture has been
     * taken.
     */
    PhotoFileManager photoSaver;

    @BindView
    CameraView mCamera;

    @BindView
    ImageView mTake;

    @BindView
    ImageView mSwitch;

    @BindView
    ImageView mCancle;

    @BindView
    ImageView mSure;

    @BindView
    ImageView mBack;

    @Extra
    String purpose;

    @Override
    protected void initView() {
        initStatusBar();
        if (mCamera != null) {
            mCamera.addCallback(cameraCallback);
        }
    }

    /**
     * 照相回调方法
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // Saving and the button changes are posted to mainHandler; data is final so the lambda
            // can capture it.
            mainHandler.post(() -> {
                if (photoSaver == null) {
                    photoSaver = new PhotoFileManager();
                }
                photoSaver.savePicture(data, cameraView.getPictureSize());
                // mTake() made the button unclickable; it is re-enabled only once the capture
                // arrives, so one capture runs at a time.
                mTake.setClickable(true);
                mTake.setVisibility(View.GONE);
                mSure.setVisibility(View.VISIBLE);
                mCancle.setVisibility(View.VISIBLE);
                mSwitch.setVisibility(View.GONE);
                // Read from the saver after saving; mSure posts this value.
                picturePath = photoSaver.getPicturePath();
            });
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {

        }

        @Override
        public void onCameraClosed(CameraView cameraView) {

        }
    };
    String picturePath;

    @OnClick
    void mBack() {
        finish();
    }

    @OnClick
    void mCancle() {
        // Cancel is only visible after a capture, when photoSaver exists. It restores the capture
        // buttons, deletes the saved file and starts the camera for a new shot.
        mSure.setVisibility(View.GONE);
        mCancle.setVisibility(View.GONE);
        mSwitch.setVisibility(View.VISIBLE);
        mTake.setVisibility(View.VISIBLE);
        photoSaver.deletePicture();
        mCamera.start();
    }

    @OnClick
    void mSure() {
        // Disabling confirm first keeps a second tap from posting the path twice.
        mSure.setEnabled(false);
        // Only these four purposes post, each under a tag equal to the purpose string; any other
        // purpose closes without posting.
        if (purpose.equals("CARE_TAKE_PICTURES")) {
            EventBus.getDefault().post(picturePath, "CARE_TAKE_PICTURES");
        } else if (purpose.equals("DIARY_PICTURE")) {
            EventBus.getDefault().post(picturePath, "DIARY_PICTURE");
        } else if (purpose.equals("EDIT_AVATAR_ADD")) {
            EventBus.getDefault().post(picturePath, "EDIT_AVATAR_ADD");
        } else if (purpose.equals("ADD_CERTIFICATE")) {
            EventBus.getDefault().post(picturePath, "ADD_CERTIFICATE");
        }
        finish();
    }

    @OnClick
    void mSwitch() {
        if (mCamera != null) {
            int facing = mCamera.getFacing();
            // Toggles facing between 1 and 0, and any value other than 1 becomes 1.
            mCamera.setFacing(facing == 1 ? 0 : 1);
        }
        // no picture has been taken yet before the first capture
        if (photoSaver != null) {
            photoSaver.deletePicture();
        }
    }

    @OnClick
    void mTake() {
        if (mCamera != null) {
            // The button stays unclickable until onPictureTaken makes it clickable again.
            mCamera.takePicture();
            mTake.setClickable(false);
        }
    }

    @Override
    protected void onPause() {
        // The camera stops before super.onPause, and onResume starts it again.
        mCamera.stop();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 111 matches the request in onResume. A grant starts the camera, a denial closes the
        // screen with the same message on both branches, and an empty result changes nothing.
        switch (requestCode) {
            case 111: {
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mCamera.start();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        showMessage("拍照权限被拒绝");
                        finish();
                    } else {
                        showMessage("拍照权限被拒绝");
                        finish();
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission is checked on every resume. An exception from mCamera.start() is treated as a
        // denied permission and closes the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    111);

        } else {
            try {
                mCamera.start();
            } catch (Exception e) {
                showMessage("拍照权限被拒绝，前往权限管理修改");
                finish();
            }
        }
    }

    @Override
    protected void initData() {

    }
}
