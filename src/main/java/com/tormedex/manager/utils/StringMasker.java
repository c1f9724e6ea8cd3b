package com.tormedex.manager.utils;

/**
 * Hides the middle of a number (ID card, bank card) when it is shown.
 */
public class StringMasker {

    /**
     * Keeps the first keepStart and the last keepEnd characters and puts '*' for each one between:
     * mask("110101199003071234", 4, 4) gives "1101**********1234". Text no longer than
     * keepStart + keepEnd is returned as it is; null gives "".
     */
    public static String mask(String text, int keepStart, int keepEnd) {
        if (text == null) {
            return "";
        }
        if (text.length() <= keepStart + keepEnd) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, keepStart));
        for (int i = keepStart; i < text.length() - keepEnd; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - keepEnd)).toString();
    }
}
