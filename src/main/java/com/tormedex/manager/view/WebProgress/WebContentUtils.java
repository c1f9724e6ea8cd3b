package com.tormedex.manager.view.WebProgress;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers of the web screens: a page that plays one video, and the links a page hands to other
 * apps.
 */
public final class WebContentUtils {

    private WebContentUtils() {
    }

    public static String buildVideoHtml(String videoUrl) {
        return "<html><body style=\"margin:0;background:#000\">"
                + "<video src=\"" + videoUrl + "\" controls autoplay style=\"width:100%;height:100%\"></video>"
                + "</body></html>";
    }

    /**
     * http and https links stay in the WebView (false). Any other scheme (tel:, mailto:, an app's
     * own) opens in the app that handles it and is taken over (true), even when none does.
     */
    public static boolean shouldIntercept(Context context, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No app handles this link; it stays unopened.
        }
        return true;
    }
}
