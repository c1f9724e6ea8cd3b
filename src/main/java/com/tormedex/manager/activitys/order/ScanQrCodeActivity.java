/*
 * Runs a camera preview that decodes barcodes on a background thread and acts on the decoded text
 * in one of two modes chosen by the "pageType" extra. CaptureHandler lives on the main thread and
 * drives a PREVIEW/SUCCESS/DONE state: it asks the camera for a frame, which goes to
 * DecodeThread's handler, and decodeFrame reports success or failure back to it. On failure the
 * next frame is requested; on success handleDecodeResult runs and scanning pauses until a
 * restart_preview message arrives. In admin mode the text is decrypted into a ScanCode and passed
 * to the rate presenter; otherwise a 12-digit code is sent to the device-bind presenter. onResume
 * opens the camera once a surface exists, and onPause stops the decode thread and closes the
 * camera.
 */
package com.tormedex.manager.activitys.order;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.zxing.decoding.IdleTimer;

import com.vondear.rxfeature.module.scaner.CameraManager;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.vondear.rxui.view.dialog.RxDialogSure;
import com.tormedex.manager.R;
import com.tormedex.manager.contract.ClickView;
import com.tormedex.manager.contract.CompanyRateActions;
import com.tormedex.manager.contract.ReduceRateView;
import com.tormedex.manager.model.ScanCode;
import com.tormedex.manager.model.reduceRates.CompanyRateBean;
import com.tormedex.manager.presenter.CompanyRatePresenter;
import com.tormedex.manager.presenter.promoter.ImageUploadView;
import com.tormedex.manager.utils.DesCipher;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialog;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.TopAnimatedToast;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanQrCodeActivity extends FragmentActivity implements ClickView, ReduceRateView {

    private MultiFormatReader reader;
    /**
     * Tracks whether the preview surface currently exists, so initCamera runs at most once per
     * created surface.
     */
    private boolean hasSurface;
    private CaptureHandler captureHandler;
    private RxDialogSure resultDialog;
    private RelativeLayout scanFrame = null;


    private ImageView toggleButton;

    private RelativeLayout previewFrame = null;

    /**
     * Mirrored into the static CameraManager.FRAME_WIDTH / FRAME_HEIGHT by the setters below.
     */
    private int cropWidth = 0;
    private int cropHeight = 0;

    private boolean beepEnabled = true;
    private boolean lightOff = true;
    /**
     * Static, so it is shared by all instances; while null, photo results appear in the result
     * dialog instead of this listener. Cleared in onDestroy.
     */
    private static com.vondear.rxfeature.module.scaner.OnRxScanerListener pictureCallback;
    private ImageUploadView presenter;
    private IdleTimer idleTimer;

    private LinearLayout bottomLayout;

    private TextView tipText;
    private CompanyRatePresenter bindPresenter;
    private String pageType;
    private int sceneType;
    LoadingDialog loadingDialog;

    MessageDialog2 bindSuccessDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.vondear.rxtool.RxBarTool.setNoTitle(this);
        setContentView(R.layout.scan_qr_code);
        com.vondear.rxtool.RxBarTool.setTransparentStatusBar(this);

        // The decoder must be ready before any frame arrives. CameraManager.init must run here
        // because onResume and initCamera call CameraManager.get().
        initDecoder();

        initViews();
        requestPermissions();
        initImmersive();

        CameraManager.init(this);

        hasSurface = false;
        idleTimer = new IdleTimer(this);

        initPresenter();
    }

    private void initPresenter() {
        // The registry may return null, so every later use of presenter is null-checked.
        presenter = ServiceRegistry.getInstance().getDeviceBindPresenter();
        if(presenter != null){
            presenter.attachView(this);
        }
    }

    /**
     * 初始化沉浸模式
     */
    private void initImmersive() {
        ImageView imageView = (ImageView) findViewById(R.id.capture_top_mask);
        com.vondear.rxtool.RxAnimationTool.ScaleUpDowm(imageView);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        toggleButton = (ImageView) findViewById(R.id.capture_flashlight);
        scanFrame = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        previewFrame = (RelativeLayout) findViewById(R.id.capture_scan_line);
        bottomLayout = findViewById(R.id.capture_bottom_mask);
        tipText = findViewById(R.id.txTip);

        Intent intent = getIntent();
        if (intent != null) {
            pageType = intent.getStringExtra("pageType");
            if (pageType != null) {
                // The "AdminMainActivity" page type also switches handleDecodeResult into the
                // decrypt-and-clear-cache branch; any other non-null value uses the device-binding
                // branch.
                if (pageType.equals("AdminMainActivity")) {
                    tipText.setText("扫一扫当前支持的场景：\n1.扫码登录Web端");
                    EscortSession escortSession = new EscortSession("fdbz3f");
                    escortSession.initTask();
                } else {
                    tipText.setText("扫描【绑定床垫】");
                }
            }
        }

        bindPresenter = new CompanyRatePresenter(this);
        bindPresenter.setView(this);
    }

    /**
     * 初始化二维码解码器
     */
    private void initDecoder() {
        reader = new MultiFormatReader();
        // The new Vector is always empty, so the block always runs and registers 10 formats: four
        // product codes, four more 1D codes, QR and Data Matrix.
        Hashtable hints = new Hashtable(2);
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            Vector productFormats = new Vector(5);
            productFormats.add(BarcodeFormat.UPC_A);
            productFormats.add(BarcodeFormat.UPC_E);
            productFormats.add(BarcodeFormat.EAN_13);
            productFormats.add(BarcodeFormat.EAN_8);
            Vector oneDFormats = new Vector(productFormats.size() + 4);
            oneDFormats.addAll(productFormats);
            oneDFormats.add(BarcodeFormat.CODE_39);
            oneDFormats.add(BarcodeFormat.CODE_93);
            oneDFormats.add(BarcodeFormat.CODE_128);
            oneDFormats.add(BarcodeFormat.ITF);
            Vector qrCodeFormats = new Vector(1);
            qrCodeFormats.add(BarcodeFormat.QR_CODE);
            Vector dataMatrixFormats = new Vector(1);
            dataMatrixFormats.add(BarcodeFormat.DATA_MATRIX);
            decodeFormats.addAll(oneDFormats);
            decodeFormats.addAll(qrCodeFormats);
            decodeFormats.addAll(dataMatrixFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // These hints are kept by the reader and reused by each decodeWithState call in
        // decodeFrame.
        reader.setHints(hints);
    }

    /**
     * 弹出扫描结果
     *
     * @param result 识别的结果
     */
    private void showResultDialog(Result result) {
        BarcodeFormat format = result.getBarcodeFormat();
        String resultString = result.getText();
        // The dialog is created once and reused; only its title, content and listeners are
        // replaced on each call.
        if (resultDialog == null) {
            resultDialog = new RxDialogSure(this);
        }

        if (BarcodeFormat.QR_CODE.equals(format)) {
            resultDialog.setTitle("二维码扫描结果");
        } else if (BarcodeFormat.EAN_13.equals(format)) {
            resultDialog.setTitle("条形码扫描结果");
        } else {
            resultDialog.setTitle("扫描结果");
        }

        resultDialog.setContent(resultString);
        resultDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.cancel();
            }
        });
        // The sure button cancels the dialog, so both closing paths end here and send
        // restart_preview, which resumes frame requests.
        resultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(captureHandler != null)
                    captureHandler.sendEmptyMessage(R.id.restart_preview);
            }
        });
        if (!resultDialog.isShowing()) {
            resultDialog.show();
        }

        //扫码次数
        com.vondear.rxtool.RxSPTool.putContent(this, "SCAN_CODE", String.valueOf(com.vondear.rxtool.RxDataTool.stringToInt(com.vondear.rxtool.RxSPTool.getContent(this, "SCAN_CODE")) + 1));
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();

        // If the surface already exists, the camera is opened at once; otherwise the callback
        // opens it when the surface is created, and the hasSurface check keeps repeated
        // surfaceCreated calls from opening it twice.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (!hasSurface) {
                        hasSurface = true;
                        initCamera(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    hasSurface = false;
                }
            });
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // quitSynchronously waits for the decode thread to end before the handler is dropped, so
        // no late decode message reaches a discarded handler; the camera is closed only after
        // that.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler.removeCallbacksAndMessages(null);
            captureHandler = null;
        }

        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        idleTimer.shutdown();
        pictureCallback = null;
        super.onDestroy();

        if (presenter != null) {
            presenter.onFailure(this);
        }

        if(bindPresenter != null){
            bindPresenter.clearView(this);
        }
    }

    /**
     * 从相册选取图片后识别其中的二维码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A failed bitmap load is logged and otherwise ignored.
        if (resultCode == RESULT_OK) {
            ContentResolver resolver = getContentResolver();
            Uri uri = data.getData();
            try {
                Result result = com.vondear.rxfeature.tool.RxQrBarTool.decodeFromPhoto(MediaStore.Images.Media.getBitmap(resolver, uri));
                if (result != null) {
                    if (pictureCallback == null) {
                        showResultDialog(result);
                    } else {
                        pictureCallback.onSuccess("From to Picture", result);
                    }
                } else if (pictureCallback == null) {
                    com.vondear.rxtool.view.RxToast.error("图片识别失败.");
                } else {
                    pictureCallback.onFail("From to Picture", "图片识别失败");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理二维码消息
     *
     * @param rawResult 识别的结果
     */
    public void handleDecodeResult(Result rawResult) {
        // Notifies the idle timer of activity on every successful decode.
        idleTimer.onActivity();

        com.vondear.rxtool.RxBeepTool.playBeep(this, beepEnabled);

        // 返回的内容
        String qrCode = rawResult.getText();

        // Admin mode: the text is decrypted, parsed as JSON into ScanCode, and its sceneType is
        // kept for onCacheCleared. Any failure, including bad ciphertext or bad JSON, shows a
        // toast containing the raw text. Either way, scanning resumes three seconds later.
        if (pageType != null && pageType.equals("AdminMainActivity")) {
            try {
                String decrypt = DesCipher.decryptRaw(qrCode, "YOUR_QRCODE_KEY");
                Gson gson = new Gson();
                ScanCode scanCode = gson.fromJson(decrypt, ScanCode.class);
                Log.i("aaaaa", "sceneType: " + scanCode.getSceneType());
                Log.i("aaaaa", "toUrl: " + scanCode.getToUrl());
                Log.i("aaaaa", "bizId: " + scanCode.getBizId());
                sceneType = scanCode.getSceneType();
                bindPresenter.clearCache(scanCode.getRedisKey(), scanCode.getSceneType(), scanCode.getToUrl());
            } catch (Exception e) {
                Log.i("aaaaa", "五哦呜: " + e);
                Toast.makeText(this, "错误的扫码" + "\n" + qrCode, Toast.LENGTH_SHORT).show();
            }
            // This Handler is created on the main thread, so the delayed restart runs there and
            // checks captureHandler again, since onPause may have cleared it meanwhile.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (captureHandler != null)
                        captureHandler.sendEmptyMessage(R.id.restart_preview);
                }
            }, 3000);
            return;
        }

        // The device code must be exactly 12 characters and all digits, e.g. "123456789012" passes
        // and "12345678901A" fails. A rejected code shows a hint and restarts scanning after three
        // seconds; until then the state stays SUCCESS, so no frames are requested.
        if (qrCode.length() != 12) {
            //不是有效的床垫码地址
            TopAnimatedToast.create(this).setMessage("请扫描床垫！").show();
            if (captureHandler != null)
                captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 3000);
            return;
        } else {
            if (!isNumeric(qrCode)) {
                //不是数字
                TopAnimatedToast.create(this).setMessage("请扫描床垫！").show();
                if (captureHandler != null)
                    captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 3000);
                return;
            }
        }

        // A valid code does not restart the preview; the presenter reports back through this
        // activity's view callbacks.
        if (presenter != null) {
            presenter.bindSmartDevice(qrCode);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String message) {
        // Dismisses any open loading dialog before showing the message.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        TopAnimatedToast.create(this).setMessage(message).show();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void hideLoading() {
        // Creates the loading dialog once and shows it with an empty message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.waitDialog);
        }
        loadingDialog.showWithMessage("");
    }

    /**
     * 初始化相机设备
     *
     * @param surfaceHolder SurfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // The resolution's x and y are swapped because frames are rotated 90 degrees in
        // decodeFrame. The crop size is the preview-frame view size scaled by camera size over
        // scan-frame view size, using integer division; e.g. 600 * 1080 / 1080 = 600.
        try {
            CameraManager.get().openDriver(surfaceHolder);

            // 设置预览区和识别区的距离
            Point point = CameraManager.get().getCameraResolution();
            int width = point.y;
            int height = point.x;

            int cropWidth = previewFrame.getWidth() * width / scanFrame.getWidth();
            int cropHeight = previewFrame.getHeight() * height / scanFrame.getHeight();

            setCropWidth(cropWidth);
            setCropHeight(cropHeight);

        } catch (IOException | RuntimeException e) {
            // An open failure, or an ArithmeticException when scanFrame still has zero width,
            // returns here, so no CaptureHandler is created and nothing is decoded.
            return;
        }

        // Creating the handler starts the decode thread and the first frame request, so this is
        // where scanning actually begins.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler();
        }
    }

    /**
     * 设置实际识别区的宽度
     *
     * @param cropWidth 宽度
     */
    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        // The static field is shared by every CameraManager user in the process, not just this
        // screen.
        CameraManager.FRAME_WIDTH = cropWidth;
    }

    /**
     * 设置实际识别区的高度
     *
     * @param cropHeight 高度
     */
    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        CameraManager.FRAME_HEIGHT = cropHeight;
    }

    /**
     * 按钮监听
     *
     * @param v 当前控件
     */
    public void btn(View v) {
        // Dispatches by view id: the flashlight id toggles the torch, the back id closes the
        // screen, and any other id is ignored.
        switch (v.getId()) {
            case R.id.capture_flashlight:
                toggleLight();
                break;
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeviceBound() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Any success dialog still showing is dismissed and replaced, so only one is ever visible.
        if (bindSuccessDialog != null && bindSuccessDialog.isShowing()) {
            bindSuccessDialog.dismiss();
        }
        bindSuccessDialog = new MessageDialog2(this, "绑定成功", "我已知晓");
        bindSuccessDialog.showDialog();
        bindSuccessDialog.setConfirmListener(new MessageDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(ScanQrCodeActivity.this, OrderDetailActivity.class);
                // The order number comes from the "new_order_id" preference, defaulting to an
                // empty string. FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
                // OrderDetailActivity instance in the task.
                intent.putExtra("orderNum", UserPrefs.getString("new_order_id", ""));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                EscortSession escortSession = new EscortSession("9tz19k");
                escortSession.initTask();
            }
        });
    }

    /**
     * 处理二维码
     */
    final class CaptureHandler extends Handler {
        /**
         * Built from initCamera on the main thread, so its messages and state changes run there;
         * decodeThread is its only decode worker.
         */
        private ScanState state;
        DecodeThread decodeThread = null;

        public CaptureHandler() {
            decodeThread = new DecodeThread();
            decodeThread.start();
            // The state starts at SUCCESS so that the restartPreview guard below passes and sends
            // the first frame request.
            state = ScanState.SUCCESS;
            CameraManager.get().startPreview();
            restartPreview();
        }

        private void restartPreview() {
            // Acts only from SUCCESS, so duplicate restart messages during PREVIEW are ignored,
            // and none act after DONE.
            if (state == ScanState.SUCCESS) {
                state = ScanState.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        }

        public void quitSynchronously() {
            // DONE is set first so auto-focus and restart messages that are still queued do
            // nothing; the quit message then ends the decode looper, and join waits for the thread
            // to finish.
            state = ScanState.DONE;
            decodeThread.interrupt();
            CameraManager.get().stopPreview();
            Message message = Message.obtain(decodeThread.getHandler(), R.id.quit);
            message.sendToTarget();
            try {
                decodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Clears messages queued before shutdown so none are handled after the camera is
                // closed.
                removeMessages(R.id.decode_succeeded);
                removeMessages(R.id.decode_failed);
                removeMessages(R.id.decode);
                removeMessages(R.id.auto_focus);
            }

        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case R.id.auto_focus:
                    // Re-arms auto focus only while previewing, which keeps focus cycling during a
                    // scan and stops it once a code is found.
                    if (state == ScanState.PREVIEW) {
                        CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
                    }
                    break;
                case R.id.restart_preview:
                    restartPreview();
                    break;
                case R.id.decode_succeeded:
                    // SUCCESS pauses frame requests until something sends restart_preview.
                    state = ScanState.SUCCESS;
                    handleDecodeResult((Result) message.obj);
                    break;
                case R.id.decode_failed:
                    state = ScanState.PREVIEW;
                    // A frame with no code immediately requests the next one, keeping the decode
                    // loop running.
                    CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                    break;
                default:
                    break;
            }
        }
    }

    private enum ScanState {
        PREVIEW, //预览
        SUCCESS, //解码成功
        DONE,    //解码完成
    }

    final class DecodeThread extends Thread {
        private Handler handler;
        /**
         * The latch makes getHandler block until run has created the handler, so callers never see
         * it before it exists. If the wait is interrupted, the returned handler may still be null.
         */
        private final CountDownLatch decodeLatch = new CountDownLatch(1);

        Handler getHandler() {
            try {
                decodeLatch.await();
            } catch (InterruptedException e) {

            }
            return handler;
        }

        @Override
        public void run() {
            // Looper.prepare must come before the handler is built so that DecodeHandler binds to
            // this thread's queue and not the caller's.
            Looper.prepare();
            handler = new DecodeHandler();
            decodeLatch.countDown();
            Looper.loop();
        }
    }

    final class DecodeHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case R.id.decode:
                    // The frame bytes come from obj, and the width and height from arg1 and arg2.
                    decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                    break;
                case R.id.quit:
                    // Quitting the looper lets Looper.loop and run return, which is what join in
                    // quitSynchronously waits for.
                    Looper.myLooper().quit();
                    break;
                default:
                    break;
            }
        }
    }

    private void decodeFrame(byte[] data, int width, int height) {
        long currentTimeMillis = System.currentTimeMillis();
        // 将预览帧旋转90度
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[((x * height) + height) - y - 1] = data[(y * width) + x];
            }
        }
        com.vondear.rxfeature.module.scaner.PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, height, width);
        HybridBinarizer hybridBinarizer = new HybridBinarizer(source);
        BinaryBitmap binaryBitmap = new BinaryBitmap(hybridBinarizer);

        Result rawResult = null;
        try {
            // NotFoundException just means no code was found in this frame. The reset in finally
            // clears the reader's state after every attempt, whether it succeeded or not.
            rawResult = reader.decodeWithState(binaryBitmap);
        } catch (NotFoundException e) {
        } finally {
            reader.reset();
        }

        if (rawResult != null) {
            Log.d("ContentValues", "Found barcode (" + (System.currentTimeMillis() - currentTimeMillis) + " ms):\n" + rawResult.toString());
            // The result goes to the main-thread captureHandler, together with a cropped greyscale
            // bitmap stored under "barcode_bitmap".
            Message message = Message.obtain(captureHandler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
            return;
        }
        Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
    }

    @Override
    public void onApplySubmitted() {
        CompanyRateActions.loadRates(this);
    }

    @Override
    public void onCacheCleared() {
        CompanyRateActions.refreshRates(this);
        // sceneType comes from the last admin-mode scan; a value of 1 closes the screen after the
        // cache is cleared.
        if (sceneType == 1) {
            finish();
        }
    }

    @Override
    public void onVerifyCodeSent() {
        //清空
        CompanyRateActions.clearRates(this);
    }

    @Override
    public void showRateItems(List<CompanyRateBean> list) {
        //展示列表
        CompanyRateActions.showRateList(this, list);
    }

    @Override
    public void showRateDetail(CompanyRateBean detail) {
        //点击保存
        CompanyRateActions.saveRate(this, detail);
    }

    @Override
    public void showLatestRecord(CompanyRateBean rate) {
        //点击删除
        CompanyRateActions.deleteRate(this, rate);
    }

    private void toggleLight() {
        // lightOff mirrors the torch state; each call flips it and switches the light to match.
        if (lightOff) {
            lightOff = false;
            CameraManager.get().openLight();
            return;
        } else {
            lightOff = true;
            CameraManager.get().offLight();
        }

    }

    /**
     * 请求 相机 和 读取内存权限
     */
    private void requestPermissions() {
        // If either permission is missing, both are requested together with request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public boolean isNumeric(String str) {
        // matches() needs the whole string to be digits; the pattern also accepts an empty string,
        // but here it is only called on 12-character text.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

}
