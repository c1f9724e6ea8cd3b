package com.tormedex.manager.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks e-mail addresses typed by the user.
 */
public class EmailUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * True for an address of the form name@domain.tld; false for null or empty text.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
