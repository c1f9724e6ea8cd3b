package com.tormedex.manager.view.WebProgress;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tormedex.manager.activitys.BigImageActivity;

/**
 * The "injectedObject" the web screens hand their pages: the scripts they inject call imageClick
 * for a tapped picture (opened full screen), textClick for a tapped list item and showSource with
 * the page's HTML (both logged).
 */
public class JsBridge {
    private static final String TAG = "JsBridge";

    private final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void imageClick(String src) {
        if (!TextUtils.isEmpty(src)) {
            activity.startActivity(new Intent(activity, BigImageActivity.class).putExtra("bigImageStr", src));
        }
    }

    @JavascriptInterface
    public void textClick(String type, String itemPk) {
        Log.i(TAG, "textClick type=" + type + " item_pk=" + itemPk);
    }

    @JavascriptInterface
    public void showSource(String html) {
        Log.i(TAG, "page source: " + html);
    }
}
