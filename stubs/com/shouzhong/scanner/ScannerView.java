// Stand-in for the shouzhong Scanner (camera scanner of codes and ID cards), not served: ScannerView. There is no camera on
// this host: the view shows its view finder over an empty preview, and no scan result ever comes.
package com.shouzhong.scanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ScannerView extends FrameLayout {
    private Callback callback;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setViewFinder(IViewFinder viewFinder) {
        removeAllViews();
        addView((View) viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setShouldAdjustFocusArea(boolean shouldAdjustFocusArea) {
    }

    public void setSaveBmp(boolean saveBmp) {
    }

    public void setEnableIdCard(boolean enableIdCard) {
    }

    public void setRotateDegree90Recognition(boolean rotateDegree90Recognition) {
    }

    /** Opens the camera preview; there is no camera. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void restartPreviewAfterDelay(long delayMillis) {
    }
}
