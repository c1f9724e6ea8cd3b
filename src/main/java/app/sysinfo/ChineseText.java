package app.sysinfo;

/**
 * Checks of Chinese identity text: its callers (StringValidator.isIdCardNumber) all check the
 * number of a resident identity card and answer "请输入正确的身份证号" when it fails.
 */
public class ChineseText {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * True for a resident identity card number: 15 digits (first generation), or 17 digits and
     * the check character of GB 11643 (a digit or X, either case).
     */
    public static boolean isIdCardNumber(String str) {
        if (str == null) {
            return false;
        }
        if (str.matches("\\d{15}")) {
            return true;
        }
        if (!str.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (str.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(str.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
