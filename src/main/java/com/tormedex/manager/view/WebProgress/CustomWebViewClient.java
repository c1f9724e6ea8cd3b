package com.tormedex.manager.view.WebProgress;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormedex.manager.contract.WebPageView;

/**
 * Passes a WebView's page events to its screen: start and end of a page, a failed main page, and
 * each link followed, which the screen may take over.
 */
public class CustomWebViewClient extends WebViewClient {
    private final WebPageView host;

    public CustomWebViewClient(WebPageView host) {
        this.host = host;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        host.onPageStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        host.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return host.shouldOverrideUrl(url) || host.interceptUrl(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            host.onWebError();
        }
    }
}
