package com.tormedex.manager.contract;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Hooks a WebView host provides for page events, progress, loading state and fullscreen custom
 * views. It does not extend BaseView.
 */
public interface WebPageView {

    FrameLayout getFullscreenContainer();

    View getCustomView();

    void setRequestedOrientation(int orientation);

    void onPageStarted(WebView webView, String url);

    void onPageFinished(WebView webView, String url);

    boolean shouldOverrideUrl(String url);

    void onWebError();

    void exitFullScreen();

    void setWebProgress(int progress);

    void showWebLoading();

    void hideWebLoading();

    void fullViewAddView(View view);

    void startActivityForResultSafe(Intent intent, int requestCode);
}
