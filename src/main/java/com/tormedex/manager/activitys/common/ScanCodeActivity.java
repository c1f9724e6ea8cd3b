/*
 * Scans a payment code with the camera and charges the order in the scanInfo extra, using the
 * decoded text as the trade number. onDecoded shows a loading dialog, disables back, runs
 * payRequest and schedules timeoutTask. A successful payRequest stores the server's cId in payId,
 * and timeoutTask then polls payResultRequest until the payment is confirmed or the retries run
 * out. A "PAY_RESULT" event with the same id can end the wait early, and both paths report through
 * showResult, which opens ScanPayResultActivity. The camera opens only once a surface exists and
 * the camera permission is granted, and it is closed in onPause.
 */
package com.tormedex.manager.activitys.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.task.Task;
import app.zxing.ScanController;
import app.zxing.camera.ScanCamera;
import app.zxing.decoding.DecodeHandler;
import app.zxing.decoding.IdleTimer;

import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.model.ScanInfo;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.ScanPayRes;
import com.tormedex.manager.res.ScanPayResultRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.netty.Msg;
import com.tormedex.manager.view.LoadingAnimationDialog;
import com.tormedex.manager.view.PayMethodPopup;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;
import com.tormedex.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.view_scancode)
public class ScanCodeActivity extends BaseActivity implements ToolBarBackListener,
        ToolBarMenuListener, View.OnClickListener, SurfaceHolder.Callback, ScanController.DecodeListener {
    IdleTimer inactivityTimer;
    DecodeHandler captureHandler;
    ScanController captureController;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    boolean hasSurface;
    /**
     * Only ever assigned null in this class, so DecodeHandler always receives null formats and a
     * null character set.
     */
    Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    String characterSet;

    @BindView
    SurfaceView mPreview;

    @BindView
    ViewfinderView mFinderView;

    @BindView
    RelativeLayout mFinderLayout;

    @BindView
    TextView mScanHint;

    @BindView
    SimpleToolBar mSimpleToolBar;

    SurfaceHolder surfaceHolder;
    PayMethodPopup menuPopup;

    /**
     * The payment id (cId) from a successful payRequest. It is null until then and reset for each
     * new scan; timeoutTask gives up when it is still empty.
     */
    String payId;

    @Extra
    ScanInfo scanInfo;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        menuPopup.showAtLocation(getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        menuPopup = new PayMethodPopup(this, this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFinderLayout.getLayoutParams();
        // Makes the finder frame square: its side is the first screen-size value minus twice
        // dimen_42, e.g. 1080 − 2 × 60 = 960 if that dimension were 60 px.
        layoutParams.height = layoutParams.width = ScreenUtils.getScreenSize(this)[0] - getResources().getDimensionPixelOffset(R.dimen.dimen_42) * 2;
        ScanCamera.init(getApplication());
        hasSurface = false;
        inactivityTimer = new IdleTimer(this);
        // Registration pairs with the unregister in finish and is what lets payResult receive
        // "PAY_RESULT" events.
        EventBus.getDefault().register(this);
        payLoadingDialog = new LoadingAnimationDialog(this);
        if (scanInfo != null) {
            // Only the WeChat pay type gets the first hint; any other pay type gets the second.
            if (scanInfo.getPayType() == PayType.WECHAT_PAY.getPay()) {
                mScanHint.setText("请对准微信的付款码");
            } else {
                mScanHint.setText("请对准支付宝的付款码");
            }
        }
    }

    @Override
    protected void initData() {
        // compute sends the scanned trade number, order id, pay type and price to ApiUrls.micropay
        // along with UserPrefs.getDesToken(); deliverResult handles the reply.
        payRequest = new Task<ScanPayRes>() {
            @Override
            public ScanPayRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("appFunctionCode", "004004");
                map.put("orderId", scanInfo.getOrderId());
                map.put("payType", scanInfo.getPayType());
                map.put("price", scanInfo.getPrice());
                map.put("tradeNo", scanInfo.getTradeNo());
                SecureRequest<ScanPayRes> request = new SecureRequest<>(ScanPayRes.class);
                return request.execute(ApiUrls.micropay, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ScanPayRes result) {
                // Back is re-enabled on either outcome because onDecoded disabled it before
                // sending.
                mSimpleToolBar.setBackEnabled(true);
                if (result.isSuccess()) {
                    // On success only the id is stored. The dialog stays up, and the timeoutTask
                    // that onDecoded already scheduled starts polling with this id.
                    payId = result.getcId();
                } else {
                    // On failure the pending timeout is cancelled, so no polling starts for a
                    // charge the server refused.
                    mainHandler.removeCallbacks(timeoutTask);
                    payLoadingDialog.dismiss();
                    showMessage(result.getMessage());
                    // For code "207", "OVER_ORDER" is posted with the order id and
                    // OrderDetailActivity is brought back with CLEAR_TOP and SINGLE_TOP, which
                    // reuses an existing instance and closes the activities above it.
                    if (result.getCode().equals("207")) {
                        Intent intent = new Intent(ScanCodeActivity.this, OrderDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        EventBus.getDefault().post(scanInfo.getOrderId(), "OVER_ORDER");
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other failure reopens the camera and restarts the preview so the
                        // code can be scanned again.
                        surfaceHolder = mPreview.getHolder();
                        initCamera(surfaceHolder);
                        if (captureHandler != null) {
                            captureHandler.restartPreview();
                        }
                    }
                }
            }
        };
        // Polls ApiUrls.checkPaySuccess with the stored cId. A successful reply with payType 1
        // counts as paid; any other payType retries or gives up; a failed reply closes the screen
        // with a timeout message.
        payResultRequest = new Task<ScanPayResultRes>() {
            @Override
            public ScanPayResultRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("appFunctionCode", "004004");
                map.put("cId", payId);
                SecureRequest<ScanPayResultRes> request = new SecureRequest<>(ScanPayResultRes.class);
                return request.execute(ApiUrls.checkPaySuccess, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ScanPayResultRes result) {
                if (result.isSuccess()) {
                    if (result.getPayType() == 1) {
                        payLoadingDialog.dismiss();
                        EventBus.getDefault().post(new Object(), "ADD_PAYMENT");
                        mainHandler.removeCallbacks(timeoutTask);
                        showResult(true, "");
                    } else {
                        // Each timeoutTask run raises retryCount, so polls happen at about 5, 15,
                        // 25, 35 and 45 seconds with counts 1 to 5. If the poll made with count 5
                        // is still unpaid, 5 < 5 is false and failure is shown.
                        if (retryCount < 5) {
                            mainHandler.postDelayed(timeoutTask, 10 * 1000);
                        } else {
                            payLoadingDialog.dismiss();
                            showResult(false, "");
                        }
                    }
                } else {
                    showMessage("收款超时，请重试");
                    finish();
                }
            }
        };
    }

    /**
     * Counts timeoutTask runs for the current scan; onDecoded resets it to 0.
     */
    private int retryCount = 0;
    Task<ScanPayRes> payRequest;
    Task<ScanPayResultRes> payResultRequest;

    /**
     * Runs on mainHandler: first 5 seconds after a scan, then 10 seconds after each unpaid poll.
     * If payId is still empty by then, payRequest has not returned a success and the screen
     * closes.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            retryCount++;
            if (!TextUtils.isEmpty(payId))
                executeTasks(payResultRequest);
            else {
                showMessage("收款超时，请重试");
                finish();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 111 matches the camera request in initCamera. An empty grant array does nothing,
        // and a denial closes the screen with the same message on both branches.
        switch (requestCode) {
            case 111: {
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // A grant opens the camera on the saved surfaceHolder and creates the
                        // decode handler only if none exists yet.
                        ScanCamera.getInstance().open(surfaceHolder);
                        if (captureHandler == null) {
                            captureController = new ScanController(this, mFinderView, this);
                            captureHandler = new DecodeHandler(captureController, decodeFormats, characterSet);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        showMessage("相机权限被拒绝");
                        finish();
                    } else {
                        showMessage("相机权限被拒绝");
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
    public void onResume() {
        super.onResume();
        surfaceHolder = mPreview.getHolder();
        // With a surface already present the camera opens now; otherwise this activity registers
        // for surface callbacks and surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Quitting and nulling the handler lets initCamera build a new one after the next resume;
        // the camera is closed on every pause.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        ScanCamera.getInstance().close();
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters on every finish call, including the ones from the task callbacks and
        // showResult.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The flag stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceHolder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Removes the callback from the holder field, which onResume took from the same preview
        // view.
        this.surfaceHolder.removeCallback(this);
        hasSurface = false;
    }

    @Override
    public void onDecoded(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        // The raw text goes through fixEncoding. An empty result, which fixEncoding also returns
        // on an encoding error, shows a scan-error message and starts no payment.
        String tradeNo = fixEncoding(result.toString());
        if (TextUtils.isEmpty(tradeNo)) {
            showMessage("扫描出错，请重试");
        } else {
            if (!payLoadingDialog.isShowing()) {
                payLoadingDialog.show();
            }
            mSimpleToolBar.setBackEnabled(false);
            scanInfo.setTradeNo(tradeNo);
            // State from any earlier attempt is cleared before payRequest runs, and the first
            // status check is set for 5 seconds later.
            retryCount = 0;
            payId = null;
            executeTasks(payRequest);
            mainHandler.postDelayed(timeoutTask, 5 * 1000);
        }
    }

    /**
     * When every character fits ISO-8859-1, the text's ISO-8859-1 bytes are decoded again as
     * GB2312; any other text is returned as is. Plain digits, for example, come back unchanged
     * because GB2312 reads ASCII bytes the same way.
     */
    private String fixEncoding(String text) {
        String fixedText = "";
        try {
            String gbText = "";
            Charset charset = Charset.forName("ISO8859-1");
            CharsetEncoder encoder = charset.newEncoder();
            boolean isISO = encoder.canEncode(text);
            if (isISO) {
                gbText = new String(text.getBytes("ISO8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", gbText);
                fixedText = gbText;
            } else {
                Log.i("1234      stringExtra", text);
                fixedText = text;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return fixedText;
    }

    LoadingAnimationDialog payLoadingDialog;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Opens the guide screen that matches mWeiXin, mZhiFuB or mFlow; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.mWeiXin:
                intent.setClass(this, WXPayProcessActivity.class);
                startActivity(intent);
                break;
            case R.id.mZhiFuB:
                intent.setClass(this, ZFBPayProcessActivity.class);
                startActivity(intent);
                break;
            case R.id.mFlow:
                intent.setClass(this, PaymentProcessActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Subscriber(tag = "PAY_RESULT")
    void payResult(Msg result) {
        // A result for another payment is ignored and leaves this one's polling running.
        if (result.getId().equals(payId)) {
            // Cancelling timeoutTask stops further scheduled polls once the event has decided the
            // result.
            mainHandler.removeCallbacks(timeoutTask);
            if (result.isSuccess()) {
                showResult(true, "");
            } else {
                showResult(false, result.getErrorCode());
            }
        }
    }

    /**
     * Success opens the result screen and finishes this one. Failure dismisses the dialog itself,
     * because payResult arrives here without doing so, and leaves this screen underneath, so
     * closing the result screen returns to scanning.
     */
    void showResult(boolean success, String code) {
        if (success) {
            Intent intent = new Intent(ScanCodeActivity.this, ScanPayResultActivity.class);
            intent.putExtra("price", scanInfo.getPrice());
            intent.putExtra("result", true);
            startActivity(intent);
            finish();
        } else {
            payLoadingDialog.dismiss();
            Intent intent = new Intent(ScanCodeActivity.this, ScanPayResultActivity.class);
            intent.putExtra("price", scanInfo.getPrice());
            intent.putExtra("errorCode", code);
            intent.putExtra("result", false);
            startActivity(intent);
        }
    }

    /**
     * Initializes the camera and starts the handler to begin previewing.
     */
    void initCamera(SurfaceHolder surfaceHolder) {
        // A missing camera permission is requested with code 111, and onRequestPermissionsResult
        // finishes opening the camera. Otherwise the camera opens on the holder and the decode
        // handler is created once; any exception is treated as a refused permission and closes the
        // screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    111);

        } else {
            try {
                // Open and initialize the camera.
                ScanCamera.getInstance().open(surfaceHolder);

                if (captureHandler == null) {
                    captureController = new ScanController(this, mFinderView, this);
                    captureHandler = new DecodeHandler(captureController, decodeFormats, characterSet);
                }
            } catch (Exception e) {
                showMessage("相机权限被拒绝，前往权限管理修改");
                finish();
            }
        }
    }
}
