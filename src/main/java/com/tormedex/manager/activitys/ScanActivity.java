/*
 * Scans QR codes continuously with the camera, decrypts each hit, and passes its fields to
 * CompanyRatePresenter, which reports back through the ReduceRateView callbacks. A hit pauses the
 * scanner and beeps. If decoding fails it shows a toast and resumes; if it succeeds it stores
 * sceneType and calls clearCache. onCacheCleared refreshes rates and closes the screen for scene
 * type 1, and the other callbacks forward to CompanyRateActions. The scanner is resumed in
 * onResume and after camera permission is granted, and paused in onPause.
 */
package com.tormedex.manager.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.google.zxing.ResultPoint;

import com.google.gson.Gson;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.tormedex.manager.R;
import com.tormedex.manager.contract.CompanyRateActions;
import com.tormedex.manager.contract.ReduceRateView;
import com.tormedex.manager.model.ScanCode;
import com.tormedex.manager.model.reduceRates.CompanyRateBean;
import com.tormedex.manager.presenter.CompanyRatePresenter;
import com.tormedex.manager.utils.DesCipher;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.LoadingDialog;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.List;

@ContentView(R.layout.activity_scan)
public class ScanActivity extends BaseActivity implements ReduceRateView {

    @BindView
    DecoratedBarcodeView barcode_scanner;

    private CompanyRatePresenter presenter;

    private final BarcodeCallback scanCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Results with null text are ignored and leave the scanner running.
            if (result.getText() != null) {
                // Pausing first keeps the same code from being decoded again while this one is
                // handled. On success the scanner stays paused until the next onResume.
                barcode_scanner.pause();
                playBeepSound();
                String scanString = null;
                try {
                    // The text is decrypted and then parsed as JSON; an exception from either
                    // step, or from reading fields of a null result, goes to the catch below.
                    scanString = DesCipher.decryptRaw(result.getText(), "YOUR_QRCODE_DES_KEY");
                    Gson gson = new Gson();
                    ScanCode scanCode = gson.fromJson(scanString, ScanCode.class);
                    // Stored before clearCache so that onCacheCleared can decide whether to close
                    // the screen.
                    sceneType = scanCode.getSceneType();
                    presenter.clearCache(scanCode.getRedisKey(), scanCode.getSceneType(), scanCode.getToUrl());
                } catch (Exception e) {
                    // The toast shows the raw scanned text, and scanning resumes so the user can
                    // try again.
                    Toast.makeText(ScanActivity.this, "错误的扫码\n" + result.getText(), Toast.LENGTH_SHORT).show();
                    barcode_scanner.resume();
                }

            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void initView() {
        // The callback is registered before the permission check, but the camera starts only when
        // the scanner is resumed.
        barcode_scanner.decodeContinuous(scanCallback);
        checkCameraPermission();
        new EscortSession("fdbz3f").initTask();
    }

    @Override
    protected void initData() {
        presenter = new CompanyRatePresenter(this);
        // The view is attached here and detached in onDestroy.
        presenter.setView(this);
    }


    /**
     * Created lazily by whichever of the two methods below runs first.
     */
    LoadingDialog scanLoadingDialog;

    @Override
    public void hideLoading() {
        if (scanLoadingDialog == null) {
            scanLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        scanLoadingDialog.showWithMessage("");
    }

    @Override
    public void showEmpty() {
        if (scanLoadingDialog == null) {
            scanLoadingDialog = new LoadingDialog(this, R.style.LoadingDialog);
        }
        scanLoadingDialog.dismiss();
    }

    @OnClick
    void iv_back() {
        finish();
    }

    @Override
    public void showError(String message) {
        TopAnimatedToast.create(this).setMessage(message).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // A null check is needed because initData may not have created the presenter.
            presenter.clearView(this);
        }
    }

    //避免退后台扫码仍可用,先定义在onPause()中停止;然后再onResume()
    //中继续
    @Override
    protected void onPause() {
        super.onPause();
        barcode_scanner.pause();
    }

    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            barcode_scanner.resume();
        } else {
            // Request code 1 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    //权限处理回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, as when the request is cancelled, counts as a denial and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                barcode_scanner.resume();
            } else {
                Toast.makeText(this, "需获得摄像头权限！", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also resumes after a permission grant, so resume can be called twice in a row.
        barcode_scanner.resume();
    }

    /**
     * 播放声音
     */
    private void playBeepSound() {
        // A new player is made for each beep and released when playback completes.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.beep);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * Set by the scan callback from the last decoded code; only the value 1 makes onCacheCleared
     * close the screen.
     */
    private int sceneType;

    @Override
    public void onCacheCleared() {
        CompanyRateActions.refreshRates(this);
        if (sceneType == 1) {
            finish();
        }
    }

    @Override
    public void onApplySubmitted() {
        CompanyRateActions.loadRates(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showRateDetail(CompanyRateBean bean) {
        CompanyRateActions.saveRate(this, bean);
    }

    @Override
    public void onVerifyCodeSent() {
        CompanyRateActions.clearRates(this);
    }

    @Override
    public void showRateItems(List<CompanyRateBean> items) {
        CompanyRateActions.showRateList(this, items);
    }

    @Override
    public void showLatestRecord(CompanyRateBean bean) {
        CompanyRateActions.deleteRate(this, bean);
    }
}
