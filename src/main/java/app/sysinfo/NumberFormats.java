package app.sysinfo;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字格式化工具類
 */
public class NumberFormats {

    /**
     * format number to #,### (or #,##0.00 if it has a fraction)
     */
    public static String formatGrouped(float value) {
        // Casting truncates toward zero, so the fraction pattern is used only for positive values
        // with a fraction. For example, 1234.5 gives "1,234.50" and 1234.0 gives "1,234". Grouping
        // follows the last comma, so groups are three digits.
        int num = (int) value;
        if (value > num) {
            return new DecimalFormat("####,##0.00").format(value) + "";
        } else {
            return new DecimalFormat("####,###").format(num) + "";
        }
    }

    /**
     * format double number rules<br>
     * if gain greater than integer use "###.00" format or use "###"
     */
    public static String formatGroupedDouble(double value) {
        int num = (int) value;
        if (value > num) {
            // Same rule as formatGrouped but without grouping. For example, 1234.5 gives "1234.50"
            // and 1234.0 gives "1234".
            return new DecimalFormat("######0.00").format(value) + "";
        } else {
            return new DecimalFormat("#######").format(num) + "";
        }
    }

    /**
     * format float number rules<br>
     * if gain greater than integer use "###.00" format or use "###"
     */
    public static String formatFloatSimple(float value) {
        int num = (int) value;
        if (value > num) {
            return new DecimalFormat("######0.00").format(value) + "";
        } else {
            return new DecimalFormat("#######").format(num) + "";
        }
    }

    /**
     * As formatFloatSimple(float) for an amount the server sends as text; text that is no number
     * is shown as it is ("" for null).
     */
    public static String formatFloatSimple(String value) {
        if (value == null) {
            return "";
        }
        try {
            return formatFloatSimple(Float.parseFloat(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * format double number rules<br>
     * if gain greater than integer use "###.00" format or use "###"
     */
    public static String formatDoubleSimple(double value) {
        int num = (int) value;
        if (value > num) {
            return new DecimalFormat("######0.00").format(value) + "";
        } else {
            return new DecimalFormat("#######").format(num) + "";
        }
    }

    /**
     * format number with two decimals
     */
    public static String formatTwoDecimals(double d) {
        // Zero is returned as a literal because the pattern requires no integer digit and would
        // print ".00". For the same reason, 0.5 gives ".50".
        if (d != 0) {
            String pos = "";
            DecimalFormat df = new DecimalFormat("########" + pos
                    + ".00");
            return df.format(d);

        } else {
            return "0.00";
        }
    }

    /**
     * float # format numbers
     */
    public static String formatTrimmed(Double d) {
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        // Keeps at most two decimals and drops trailing zeros. For example, 3.10 gives "3.1" and
        // 3.0 gives "3". A null argument throws.
        BigDecimal bignum = new BigDecimal(d.doubleValue());
        return decimalFormat.format(bignum);
    }

    /**
     * if the mantissa is an integer place, then format show zero minimum
     * decimal, if the mantissa of a single digit according to a decimal format
     * layout
     */
    @SuppressLint("DefaultLocale")
    public static String formatMinDecimals(Float value) {
        int unitInt = (int) value.floatValue();
        // The fraction is measured in hundredths. 2.5 gives 50, so "%.1f" prints "2.5". 2.05 gives
        // 5, so "%.2f" is used. 2.999 rounds to 100 and prints "3".
        int remainder = Math.round((value - unitInt) * 100);
        if (remainder % 100 == 0) {
            return String.format("%.0f", value);
        } else if (remainder % 10 == 0) {
            return String.format("%.1f", value);
        } else {
            return String.format("%.2f", value);
        }
    }

    /**
     * absolute
     */
    public static float absolute(float value) {
        return Math.abs(value);
    }

    /**
     * the data decimal point processed (rounded away from zero)
     *
     * @param place     保留小数点位数
     */
    public static BigDecimal roundToScale(double dataInput, int place) {
        BigDecimal data = new BigDecimal(dataInput);
        // ROUND_UP moves away from zero. With place 1, 1.25 becomes 1.3 and -1.25 becomes -1.3.
        return data.setScale(place, BigDecimal.ROUND_UP);
    }

    /**
     * A money amount with two decimals: 12.5 gives "12.50", 3 gives "3.00".
     */
    public static String formatAmount(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * The value rounded away from zero to place decimals (as roundToScale), as an int: 2.1 with
     * place 0 gives 3.
     */
    public static int toInteger(double value, int place) {
        return roundToScale(value, place).intValue();
    }
}
