/*
 * Wraps small Android system calls: screen size, resource ids by name, the app's own version, the
 * soft keyboard, the dialler, Wi-Fi state, a MIUI check, logging, and handing a package file to
 * the installer. Every method is static and the class keeps no state but its log tag. Both version
 * getters share one package lookup and fall back to 0 or an empty name when that lookup fails.
 */
package app.sysinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;

/**
 * Screen, keyboard, package and device helpers.
 */
public class ScreenUtils {

    private static final String TAG = "ScreenUtils";

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Taken from the current resources, so width and height follow the present orientation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The id of the view named name in the app's R.id, or 0 when there is none.
     */
    public static int getIdByName(Context context, String name) {
        // Resolved by name at run time, so an id that is renamed or stripped from the resources
        // yields 0 rather than a compile error.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package; flags 0 asks only for the basic fields, which
            // include the version code and name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void showKeyboard(EditText editText, Context context) {
        // The field must be focusable before requestFocus, which otherwise leaves focus where it
        // was, and then the keyboard may not open.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the soft keyboard the field opened.
     */
    public static void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A field not attached to a window has no token, and then the keyboard is not hidden.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Opens the dialler with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an activity needs a new task, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as not on Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True on Xiaomi's MIUI, which names its version in the build properties.
     */
    public static boolean isMiui() {
        try {
            String version = BuildProperties.create().getProperty("ro.miui.ui.version.name", null);
            return version != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static void printLog(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * Hands the downloaded package to the system installer; authority is the app's FileProvider.
     */
    public static void installApk(Activity activity, File apk, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N a file Uri handed to another app throws, so a FileProvider content Uri
        // with a read grant is used instead; authority must match a provider the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, authority, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A device without an installer only logs the failure; the caller gets no signal.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "no installer for " + apk, e);
        }
    }
}
