/*
 * Writes a fixed info log entry on each onVideo call and ignores the listener.
 */
package com.tormedex.manager.view;

import android.util.Log;

public final class VideoEventLogger {

    public static void onVideo(BottomMenuDialog.BottomMenuListener listener) {
        Log.i("tester", "onVideo: ");
    }
}
