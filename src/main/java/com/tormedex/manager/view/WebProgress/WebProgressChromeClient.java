/*
 * WebChromeClient that forwards page progress and titles to a WebPageView host, shows fullscreen
 * custom views such as HTML5 video through the host's full view, and answers file-chooser requests
 * with a system image picker. The picker's result comes back through the host's activity result,
 * and the stored callback stays pending until handleMultiFileResult is called. Custom-view state
 * lives in customView and customViewCallback, which onShowCustomView sets and onHideCustomView
 * clears.
 */
package com.tormedex.manager.view.WebProgress;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tormedex.manager.contract.WebPageView;

public class WebProgressChromeClient extends WebChromeClient {

    public static int PICK_REQUEST_CODE = 1;

    public static int CHOOSER_REQUEST_CODE = 2;

    private WebPageView host;

    private View loadingProgressView;

    private View customView;

    private ValueCallback<Uri> singleFileCallback;

    private ValueCallback<Uri[]> multiFileCallback;

    private CustomViewCallback customViewCallback;

    public WebProgressChromeClient(WebPageView host) {
        this.host = host;
    }


    private void startFileChooser(ValueCallback<Uri[]> filePathCallback) {
        multiFileCallback = filePathCallback;
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, whatever accept types the page declared in its file chooser
        // parameters.
        getIntent.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, getIntent);
        chooser.putExtra(Intent.EXTRA_TITLE, "图片选择");
        host.startIntentForResult(chooser, CHOOSER_REQUEST_CODE);
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    public void handleSingleFileResult(Intent data, int resultCode) {
        // With no pending callback the result is ignored; a cancelled or empty result delivers
        // null.
        if (singleFileCallback == null) return;
        Uri uri = null;

        if (data != null && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
        }
        singleFileCallback.onReceiveValue(uri);
        singleFileCallback = null;
    }

    public void handleMultiFileResult(Intent data, int resultCode) {
        if (multiFileCallback == null) return;

        Uri uri = null;

        if (data != null && resultCode == Activity.RESULT_OK) {
            uri = data.getData();
        }

        // The page always gets an array, with one element when a Uri came back and empty
        // otherwise, and the callback is then cleared so the null check above stops a second
        // answer.
        if (uri != null) {
            multiFileCallback.onReceiveValue(new Uri[]{uri});
        } else {
            multiFileCallback.onReceiveValue(new Uri[]{});
        }

        multiFileCallback = null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Asked from the host once and cached; later calls return the same view.
        if (loadingProgressView == null) {
            loadingProgressView = host.getLoadingProgressView();
        }

        return loadingProgressView;
    }
    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        // customView is cleared before the WebView is notified, so isCustomViewShowing already
        // reports false once the view is gone.
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Hide the custom view.
        customView.setVisibility(View.GONE);
        // Remove the custom view from its container.
        if (host.getFullView() != null) {
            host.getFullView().removeView(customView);
        }
        customView = null;
        host.onCustomViewRemoved();
        customViewCallback.onCustomViewHidden();

        host.afterHideCustomView();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Grants every resource the page asks for, with no prompt to the user.
        request.grant(request.getResources());
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        host.onPageProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        host.onPageTitleReceived(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Orientation and beforeShowCustomView run even when a view is already showing; in that
        // case the new view is refused by telling its callback at once that it is hidden.
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        host.beforeShowCustomView();
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        host.fullViewAddView(view);
        customView = view;
        customViewCallback = callback;
        host.afterShowCustomView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        startFileChooser(filePathCallback);
        // Returning true tells the WebView this client will deliver the result through
        // filePathCallback.
        return true;
    }

}
