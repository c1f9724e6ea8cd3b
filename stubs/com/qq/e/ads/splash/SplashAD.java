// Stand-in for the Tencent GDT (Youlianghui) ad SDK, not served: SplashAD. No ad network is reached:
// fetching answers at once (on the main thread) that there is no ad, so the splash goes on.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final int NO_AD = 5004;

    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchFullScreenAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "没有广告")));
    }

    /** Shows the fetched ad; there never is one. */
    public void showFullScreenAd(ViewGroup container) {
    }

    public void setDeveloperLogo(int logoResId) {
    }

    public String getECPMLevel() {
        return null;
    }

    public int getECPM() {
        return -1;
    }
}
