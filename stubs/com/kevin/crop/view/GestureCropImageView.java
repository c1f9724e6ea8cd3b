// Stand-in for the kevin crop views (a uCrop fork, not served): GestureCropImageView, the picture to crop. It
// covers the crop area (centred, of the target aspect ratio) and can be dragged, and pinched when scaling is on;
// cropImage() cuts out what lies under the crop area, no larger than the maximum result size.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GestureCropImageView extends ImageView {
    private static final float CROP_MARGIN = 0.1f;

    private final Matrix imageMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final ScaleGestureDetector scaleGestures;
    private OverlayView overlay;
    private Bitmap bitmap;
    private float targetAspectRatio = 1f;
    private boolean scaleEnabled = true;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private float lastX;
    private float lastY;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinching has no upper or lower zoom limit here beyond keeping the crop area
                // covered, whereas uCrop clamps the scale between a minimum and a maximum.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                keepCropCovered();
                return true;
            }
        });
    }

    void setOverlay(OverlayView overlay) {
        this.overlay = overlay;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /** Turning the picture by gesture is not offered; only false is honoured. */
    public void setRotateEnabled(boolean rotateEnabled) {
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        layoutCrop();
    }

    public void setImageUri(Uri uri) throws Exception {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            // The whole picture is decoded at full size on the calling thread, and EXIF
            // orientation is ignored; uCrop decodes a downsampled bitmap in the background and
            // applies the EXIF rotation.
            Bitmap decoded = in == null ? null : BitmapFactory.decodeStream(in);
            if (decoded == null) {
                throw new IOException("cannot decode " + uri);
            }
            bitmap = decoded;
        }
        setImageBitmap(bitmap);
        layoutCrop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCrop();
    }

    /** Centres a crop area of the target aspect ratio in the view and lets the picture cover it. */
    private void layoutCrop() {
        float width = getWidth() * (1 - 2 * CROP_MARGIN);
        float height = getHeight() * (1 - 2 * CROP_MARGIN);
        if (width <= 0 || height <= 0) {
            return;
        }
        if (width / height > targetAspectRatio) {
            width = height * targetAspectRatio;
        } else {
            height = width / targetAspectRatio;
        }
        cropRect.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                (getWidth() + width) / 2, (getHeight() + height) / 2);
        if (overlay != null) {
            overlay.setCropRect(cropRect);
        }
        imageMatrix.reset();
        if (bitmap != null) {
            float scale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2,
                    cropRect.centerY() - bitmap.getHeight() * scale / 2);
        }
        setImageMatrix(imageMatrix);
    }

    /** Scales up and shifts the picture back until it covers the whole crop area. */
    private void keepCropCovered() {
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(shown);
        float grow = Math.max(1f, Math.max(cropRect.width() / shown.width(), cropRect.height() / shown.height()));
        if (grow > 1f) {
            imageMatrix.postScale(grow, grow, cropRect.centerX(), cropRect.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(shown);
        }
        float dx = shown.left > cropRect.left ? cropRect.left - shown.left
                : shown.right < cropRect.right ? cropRect.right - shown.right : 0;
        float dy = shown.top > cropRect.top ? cropRect.top - shown.top
                : shown.bottom < cropRect.bottom ? cropRect.bottom - shown.bottom : 0;
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) {
            scaleGestures.onTouchEvent(event);
        }
        // Only one-finger drags, and pinches when scaling is on, move the picture here; uCrop's
        // view also zooms in on a double tap.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleGestures.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    // The picture snaps back to cover the crop area on every move; uCrop lets it
                    // be dragged past the crop area and animates it back once the finger lifts.
                    keepCropCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    /** The part of the picture under the crop area, scaled down to the maximum result size if it is larger. */
    public Bitmap cropImage() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF source = new RectF(cropRect);
        inverse.mapRect(source);
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(source.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(source.height())));
        // The crop is cut synchronously from the decoded bitmap, so the result size is limited by
        // that bitmap.
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        float scale = 1f;
        if (maxResultImageSizeX > 0 && width > maxResultImageSizeX) {
            scale = (float) maxResultImageSizeX / width;
        }
        if (maxResultImageSizeY > 0 && height * scale > maxResultImageSizeY) {
            scale = (float) maxResultImageSizeY / height;
        }
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        return cropped;
    }
}
