/*
 * Spells an integer from 0 to 19 as Chinese numerals, taking the tens place from UNITS and the
 * ones place from DIGITS.
 */
package com.tormedex.manager.utils;

public class ChineseNumbers {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十"};

    public static String toChinese(int num) {
        StringBuilder sb = new StringBuilder();
        if (num == 10) {
            sb.append(UNITS[1]);
        } else {
            // Only a tens value of 0 or 1 indexes into UNITS. For example, 15 gives 十 then 五, 7
            // gives 七 alone, and 0 gives an empty string because a zero ones digit is skipped.
            int tens = num / 10;
            int ones = num % 10;

            sb.append(UNITS[tens]);
            if (ones != 0) {
                sb.append(DIGITS[ones]);
            }
        }
        return sb.toString();
    }
}
