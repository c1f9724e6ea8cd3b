/*
 * Web page host callbacks. onPageStarted, onPageFinished and fullViewAddView are abstract and must
 * be implemented. The rest default to no-ops, null, false or short forwards; for example,
 * getFullView prefers getFullscreenContainer and falls back to getCustomViewContainer.
 */
package com.tormedex.manager.contract;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

public interface WebPageView {

    default FrameLayout getFullscreenContainer() { return null; }

    default View getCustomView() { return null; }

    /**
     * Passes the orientation value to onProgressChanged; this default does not set the platform
     * orientation.
     */
    default void setRequestedOrientation(int orientation) { onProgressChanged(orientation); }

    void onPageStarted(WebView webView, String url);

    void onPageFinished(WebView webView, String url);

    default boolean shouldOverrideUrl(String url) { return false; }

    default void onWebError() { }

    default void exitFullScreen() { }

    default void setWebProgress(int progress) { }

    default void showWebLoading() { }

    default void hideWebLoading() { }

    void fullViewAddView(View view);

    default void startActivityForResultSafe(Intent intent, int requestCode) { }

    /**
     * Forwards to launchForResult, which is empty by default; startActivityForResultSafe is a
     * separate empty method.
     */
    default void startIntentForResult(Intent intent, int requestCode) { launchForResult(intent, requestCode); }
    default View getLoadingProgressView() { return createLoadingView(); }
    /**
     * Calls getFullscreenContainer twice. With both defaults returning null, the result is null.
     */
    default FrameLayout getFullView() { return getFullscreenContainer() != null ? getFullscreenContainer() : getCustomViewContainer(); }
    default void onCustomViewRemoved() { }
    default void afterHideCustomView() { hideCustomViewContainer(); }
    default void onPageProgressChanged(int progress) { }
    /**
     * Passes the title text to onPageFinished as its url argument, so an implementation of
     * onPageFinished also runs for titles.
     */
    default void onPageTitleReceived(WebView webView, String text) { onPageFinished(webView, text); }
    default void beforeShowCustomView() { }
    default void afterShowCustomView() { }
    default boolean interceptUrl(String text) { return false; }
    default void showFullscreenView() { }
    default View createLoadingView() { return null; }
    default void launchForResult(Intent intent, int requestCode) { }
    default void onProgressChanged(int progress) { }
    default void hideFullscreenView() { }
    default void showWebView() { }
    default void hideWebView() { }
    default FrameLayout getCustomViewContainer() { return null; }
    default void showCustomViewContainer() { }
    default void hideCustomViewContainer() { }
}
