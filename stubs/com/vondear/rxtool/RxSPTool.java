// Stand-in for RxTool (vondear), not served: RxSPTool, strings kept in shared preferences.
package com.vondear.rxtool;

import android.content.Context;
import android.content.SharedPreferences;

public class RxSPTool {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("RxSPTool", Context.MODE_PRIVATE);
    }

    public static void putContent(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /** The kept string, or "" when there is none. */
    public static String getContent(Context context, String key) {
        return preferences(context).getString(key, "");
    }
}
