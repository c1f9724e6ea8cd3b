package app.sysinfo;

/**
 * Chinese-character checks.
 */
public class ChineseText {

    /**
     * True when str is non-empty and every character is a CJK ideograph.
     */
    public static boolean isChinese(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int codePoint = str.codePointAt(i);
            if (Character.UnicodeScript.of(codePoint) != Character.UnicodeScript.HAN) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }
}
