/*
 * Shows a full-screen camera scanner for ID cards and sends each recognised result to the rest of
 * the app through EventBus. onCreate either builds the screen at once or requests the missing
 * permissions and leaves initView to onRequestPermissionsResult, so scannerView can still be null
 * in onPause and onResume. The inner ViewFinderView draws the overlay: a dimmed mask around a
 * centred framing rectangle, four corner brackets and a scan line animated by repeated delayed
 * invalidation.
 */
package com.tormedex.manager.activitys;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;

import com.shouzhong.scanner.IViewFinder;
import com.shouzhong.scanner.ScannerView;
import com.tormedex.manager.R;
import com.tormedex.manager.utils.JsonMap;

import org.simple.eventbus.EventBus;

public class ScannerActivity extends AppCompatActivity {

    private TextView backButton;

    private Vibrator vibrator;
    private ScannerView scannerView;

    /**
     * Status bar styling must run before setContentView, and every view lookup and listener below
     * depends on the inflated layout, so this runs only once permissions are granted.
     */
    private void initView() {

        setStatusBar();

        setContentView(R.layout.activity_home_scanner);

        backButton = findViewById(R.id.back);

        scannerView = findViewById(R.id.scannerView);
        scannerView.setShouldAdjustFocusArea(true);
        scannerView.setViewFinder(new ViewFinderView(this));
        scannerView.setSaveBmp(false);
        scannerView.setEnableIdCard(true);
        scannerView.setRotateDegree90Recognition(true);
        // Result data is parsed as JSON and posted under the tag IDENTIFICATION_ID_CARD_RETURN, so
        // subscribers must listen for that exact tag.
        scannerView.setCallback(result -> {

            JsonMap jsonMap = JsonMap.parseJson(result.data);
            EventBus.getDefault().post(jsonMap, "IDENTIFICATION_ID_CARD_RETURN");

            vibrate();
            scannerView.restartPreviewAfterDelay(2000);
            // Closing is scheduled 1000 ms after the result, earlier than the 2000 ms preview
            // restart requested above.
            new Handler().postDelayed(() -> finish(), 1000);
        });
        backButton.setOnClickListener(v -> finish());
    }

    /**
     * 震动
     */
    private void vibrate() {
        // The Vibrator is fetched lazily on first use and then reused; onDestroy cancels it and
        // drops the reference.
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        vibrator.vibrate(300);
    }


    public void setStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.fitsSystemWindows(true);
        immersionBar.addTag("PicAndColor");
        immersionBar.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If any one of the three permissions is missing, all three are requested together with
        // request code 0 and the method returns without building the UI.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 0);
            return;
        }

        initView();
    }


    @Override
    protected void onDestroy() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // scannerView is null while initView has not run, for example when the activity pauses
        // during the pending permission request.
        if (scannerView != null)
            scannerView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One denial shows a toast saying every permission is required and then ends the process
        // with System.exit(-1); initView runs only when all entries are granted or grantResults is
        // empty.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "要使用此应用，你必须同意授权所有的权限！", Toast.LENGTH_LONG).show();
                System.exit(-1);
            }
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scannerView != null)
            scannerView.onResume();
    }

    /**
     * Overlay drawn over the camera preview; the scanner reads the frame through getFramingRect,
     * which stays null until the first size change.
     */
    class ViewFinderView extends View implements IViewFinder {

        private Rect framingRect;
        private float widthRatio = 0.9f;
        private float heightRatio = 0.5626f;
        /**
         * Negative offsets centre the frame on that axis; non-negative values are used as absolute
         * pixel positions.
         */
        private int leftOffset = -1;
        private int topOffset = -1;

        private Paint linePaint;
        private Paint maskPaint;

        private int scanLineOffset;

        /**
         * Field initialisers run after super(context), so the colour is resolved here and copied
         * into lineColor and cornerColor before the constructor body builds the paints.
         */
        int defaultColor = getResources().getColor(2131099651);
        private int lineColor = defaultColor;
        private int maskColor = 0x60000000;
        private Paint cornerPaint;
        private int cornerColor = lineColor;
        private int cornerStrokeWidth = 12;
        private int cornerLength = 72;


        public ViewFinderView(Context context) {
            super(context);

            setWillNotDraw(false);

            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setStyle(Paint.Style.FILL);

            maskPaint = new Paint();
            maskPaint.setColor(maskColor);

            cornerPaint = new Paint();
            cornerPaint.setColor(cornerColor);
            cornerPaint.setStyle(Paint.Style.STROKE);
            cornerPaint.setStrokeWidth(cornerStrokeWidth);
            cornerPaint.setAntiAlias(true);
        }

        private void drawScanLine(Canvas canvas) {
            Rect rect = getFramingRect();
            // The line is 5 px tall and inset 10 px from the frame's left, right and top edges;
            // scanLineOffset moves it down 2 px per frame.
            int lineTop = rect.top + 10 + scanLineOffset;
            canvas.drawRect(rect.left + 10, lineTop, rect.right - 10, lineTop + 5, linePaint);

            int offset = 2;
            // The offset is checked after drawing: with a 546 px tall frame the limit is 521, so
            // offsets 0, 2, … 522 are drawn and then the line jumps back to the top.
            if (rect.bottom - rect.top - 25 < scanLineOffset) {
                scanLineOffset = 0;
            } else {
                scanLineOffset += offset;
            }
            // Only the inner frame area is invalidated after 20 ms, which makes onDraw run again
            // about 50 times a second and keeps the line moving.
            postInvalidateDelayed(20, rect.left + 10, rect.top + 10, rect.right - 10, rect.bottom - 10);
        }

        private void drawCorners(Canvas canvas) {
            Rect rect = getFramingRect();

            // The Path is never reset, so each drawPath strokes every corner added so far and the
            // last call covers all four brackets.
            Path path = new Path();
            // Top_Left
            path.moveTo(rect.left, rect.top + cornerLength);
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.left + cornerLength, rect.top);
            canvas.drawPath(path, cornerPaint);
            // Top_Right
            path.moveTo(rect.right, rect.top + cornerLength);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right - cornerLength, rect.top);
            canvas.drawPath(path, cornerPaint);
            // Bottom_Right
            path.moveTo(rect.right, rect.bottom - cornerLength);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.right - cornerLength, rect.bottom);
            canvas.drawPath(path, cornerPaint);
            // Bottom_Left
            path.moveTo(rect.left, rect.bottom - cornerLength);
            path.lineTo(rect.left, rect.bottom);
            path.lineTo(rect.left + cornerLength, rect.bottom);
            canvas.drawPath(path, cornerPaint);
        }

        private void drawMask(Canvas canvas) {
            final int width = canvas.getWidth();
            final int height = canvas.getHeight();
            final Rect framingRect = getFramingRect();

            canvas.drawRect(0, 0, width, framingRect.top, maskPaint);
            canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom, maskPaint);
            canvas.drawRect(framingRect.right, framingRect.top, width, framingRect.bottom, maskPaint);
            canvas.drawRect(0, framingRect.bottom, width, height, maskPaint);
        }

        private synchronized void updateFramingRect() {
            Point viewResolution = new Point(getWidth(), getHeight());
            int width;
            int height;

            // Example for a 1080 x 1920 view: width 972, height (int)(0.5626 * 972) = 546, left
            // (1080 - 972) / 2 = 54, top (1920 - 546) / 2 = 687, giving Rect(54, 687, 1026, 1233).
            width = (int) (getWidth() * widthRatio);
            height = (int) (heightRatio * width);

            int leftOff;
            int topOff;

            if (this.leftOffset < 0) {
                leftOff = (viewResolution.x - width) / 2;
            } else {
                leftOff = this.leftOffset;
            }
            if (this.topOffset < 0) {
                topOff = (viewResolution.y - height) / 2;
            } else {
                topOff = this.topOffset;
            }
            framingRect = new Rect(leftOff, topOff, leftOff + width, topOff + height);
        }

        @Override
        public Rect getFramingRect() {
            return framingRect;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Without a framing rectangle nothing can be placed, and it is only created in
            // onSizeChanged.
            if (getFramingRect() == null) {
                return;
            }

            drawMask(canvas);
            drawCorners(canvas);
            drawScanLine(canvas);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            updateFramingRect();
        }

    }

}
