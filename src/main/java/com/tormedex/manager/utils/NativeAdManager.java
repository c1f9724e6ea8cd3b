/*
 * Loads one native express ad from the com.qq.e ad SDK into a container view, unless the stored
 * "isAdShield" preference is true. load resets the display flags and requests the ad. The inner
 * listener then replaces any earlier ad view, empties the container, adds and renders the new view
 * and notifies the shown listener. Closing the ad empties and hides the container, and destroy
 * releases the current ad view.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdManager {
    private Context context;
    private ViewGroup container;
    private boolean hidden;
    /**
     * load sets this so that the first ad delivered afterwards is rendered once, and it is cleared
     * right after render.
     */
    private boolean renderPending;
    /**
     * Set when the SDK delivers ads and reset by each load. It is used only for the validity log.
     */
    private boolean adLoaded;
    private NativeExpressAD expressAd;
    private NativeExpressADView currentAdView;
    private AdShownListener shownListener;

    /**
     * When loading is not shielded, load() overwrites hidden and renderPending with false and true,
     * and width becomes the width with height -2. hidden and renderPending only matter when
     * loading is skipped.
     */
    public NativeAdManager(Context context, ViewGroup container, boolean hidden, boolean renderPending, int width) {
        this.context = context;
        this.container = container;
        this.hidden = hidden;
        this.renderPending = renderPending;
        if (!UserPrefs.getBoolean("isAdShield", "isAdShield", false)) {
            this.load(width,-2);
        }
    }

    private ADSize createAdSize(int w, int h) {
        return new ADSize(w, h);
    }

    /**
     * Always returns valid and only logs. With tag true and a valid ad, nothing is logged.
     */
    private boolean logAdValidity(boolean loaded, boolean valid, boolean tag) {
        if (!loaded) {
            Log.i("AdUtils", "请加载广告成功后再进行校验 ！ ");
        } else if (tag && valid) {
            return valid;
        } else {
            Log.i("AdUtils", "广告" + (valid ? "有效" : "无效"));
        }
        return valid;
    }

    private void loadAd(int w, int h) {
        try {
            NativeExpressAD.NativeExpressADListener listener = new NativeAdListener();
            // Requests a single ad, and onADLoaded uses the first entry of the list.
            expressAd = new NativeExpressAD(context, createAdSize(w, h), "YOUR_AD_PLACEMENT_ID", listener);
            expressAd.loadAD(1);    
        } catch (NumberFormatException e) {
            Log.w("AdUtils", "ad size invalid." + e.getMessage());
        }
    }

    public interface AdShownListener {
        void onShown();
    }

    private class NativeAdListener implements NativeExpressAD.NativeExpressADListener {

        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            Log.i("adadad", "onRenderSuccess: 加载完成");
            adLoaded = true;
            Log.i("AdUtils","onADLoaded: "+adList.size());

            // Destroying the previous view first keeps one live ad view per manager when load is
            // called again.
            if (currentAdView != null) {
                currentAdView.destroy();
            }

            // Clearing the container removes any earlier child, so only the new ad shows.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }

            currentAdView = adList.get(0);
            currentAdView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
                @Override
                public void onComplainSuccess() {
                    Log.i("AdUtils", "onComplainSuccess");
                }
            });

            // The shown listener fires after the view is added and before render is called.
            if (!hidden) {
                container.addView(currentAdView);
                if (shownListener != null) {
                    shownListener.onShown();
                }
                if (renderPending) {
                    currentAdView.render();
                    renderPending = false;
                }
            }
            // The validity result is only logged and does not change what is displayed.
            logAdValidity(adLoaded, (currentAdView != null && currentAdView.isValid()), false);
        }

        @Override
        public void onRenderFail(NativeExpressADView n) {}

        @Override
        public void onRenderSuccess(NativeExpressADView n) {
            Log.i("adadad", "onRenderSuccess: 渲染成功");

        }

        @Override
        public void onADExposure(NativeExpressADView n) {
            Log.i("adadad", "onRenderSuccess: 广告曝光");
        }

        @Override
        public void onADClicked(NativeExpressADView n) {}

        @Override
        public void onADClosed(NativeExpressADView n) {
            // Close removes the ad and sets the container to GONE, so it takes no layout space.
            if (container != null && container.getChildCount() > 0) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView n) {}

        @Override
        public void onNoAD(AdError e) {}
    }

    /**
     * Releases the ad view but leaves it attached to the container.
     */
    public void destroy() {
        if (currentAdView != null) {
            currentAdView.destroy();
        }
    }

    /**
     * Resets the flags before requesting, so the next delivered ad is added and rendered.
     */
    public void load(int w, int h) {
        this.hidden = false;
        this.adLoaded = false;
        this.renderPending = true;
        this.loadAd(w, h);
    }

    /**
     * This may be set after construction, since it is read only when an ad arrives.
     */
    public void setShownListener(AdShownListener listener) {
        this.shownListener = listener;
    }

}
