package com.tormedex.manager.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.ScreenUtils;

import java.util.Locale;

/**
 * Keyboard, dialling and view-state helpers of the screens.
 */
public class UiUtils {

    /** Long enough for a dialog or popup window to be attached before the keyboard opens. */
    private static final long KEYBOARD_DELAY_MS = 200;

    /**
     * Closes the soft keyboard opened for view.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void showKeyboardForEditText(EditText editText, Context context) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * As showKeyboardForEditText, a moment later, for fields in a window that is still opening.
     */
    public static void showKeyboardWithDelay(Activity activity, EditText editText) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isFinishing()) {
                showKeyboardForEditText(editText, activity);
            }
        }, KEYBOARD_DELAY_MS);
    }

    /**
     * Opens the soft keyboard when it is closed and closes it when it is open.
     */
    public static void toggleSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens the dialler with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        ScreenUtils.callPhone(context, phone);
    }

    /**
     * The phone number with its middle four digits hidden: 13812345678 gives 138****5678. Numbers
     * shorter than 11 digits are shown as they are; null gives "".
     */
    public static String maskPhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Shows a feature of the Ultimate edition: with it, the feature's text shows at full strength
     * and the "Ultimate" badge is hidden; without it, the text is dimmed and the badge shows.
     */
    public static void updateViewState(boolean ultimate, TextView featureText, View ultimateBadge) {
        featureText.setAlpha(ultimate ? 1f : 0.5f);
        ultimateBadge.setVisibility(ultimate ? View.GONE : View.VISIBLE);
    }

    /**
     * As updateViewState, for a feature shown as an icon: grey without the Ultimate edition.
     */
    public static void setGrayscaleAndVisibility(boolean ultimate, ImageView featureIcon, View ultimateBadge) {
        setImageGrayscale(featureIcon, !ultimate);
        ultimateBadge.setVisibility(ultimate ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the image in black and white when grayscale is true, in colour otherwise.
     */
    public static void setImageGrayscale(ImageView imageView, boolean grayscale) {
        if (grayscale) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            imageView.clearColorFilter();
        }
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * True for a time on a whole minute (no seconds or milliseconds), as DateUtil2.normalizeTime
     * leaves it.
     */
    public static boolean isNormalizedTime(long millis) {
        return millis == DateUtil2.normalizeTime(millis);
    }

    /**
     * True when millis falls in the current month of the server clock.
     */
    public static boolean isCurrentMonth(long millis) {
        return DateUtil2.isSameMonth(millis, ClockTimer.getInstance().getTime());
    }

    /**
     * True when the path or address names a picture file (jpg, jpeg, png, gif, bmp, webp).
     */
    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")
                || extension.equals("gif") || extension.equals("bmp") || extension.equals("webp");
    }

    /**
     * True when the address is a file on this device rather than a network address (http/https).
     */
    public static boolean isLocalPath(String path) {
        return !TextUtils.isEmpty(path) && !path.startsWith("http://") && !path.startsWith("https://");
    }
}
