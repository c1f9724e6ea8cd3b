package app.sysinfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks of Chinese resident identity card numbers, the one use its callers make of it
 * (StringValidator.isChineseText before "请输入正确的身份证号").
 */
public class ChineseText {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * True for an 18-character resident identity number: 17 digits holding a real birth date
     * (yyyyMMdd from the 7th digit), then the check code (a digit or X) of ISO 7064 MOD 11-2.
     */
    public static boolean isChinese(String str) {
        if (str == null || !str.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat birth = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        birth.setLenient(false);
        try {
            birth.parse(str.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (str.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(str.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
