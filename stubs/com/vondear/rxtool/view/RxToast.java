// Stand-in for RxTool (vondear), not served: RxToast, short messages.
package com.vondear.rxtool.view;

import android.content.Context;
import android.widget.Toast;

public class RxToast {
    /** Shows an error message briefly, over whatever is on screen. */
    public static void error(String message) {
        Toast.makeText(application(), message, Toast.LENGTH_SHORT).show();
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application to show a toast in", e);
        }
    }
}
