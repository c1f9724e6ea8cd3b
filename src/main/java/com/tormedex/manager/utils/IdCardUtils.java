/*
 * Derives an age from the birth date held in characters 6 to 13 (yyyyMMdd) of an 18-character ID
 * number, measured against ClockTimer's time. isSenior and isMinor each apply one threshold to
 * that age.
 */
package com.tormedex.manager.utils;

import java.util.Calendar;

public class IdCardUtils {

    /**
     * 根据身份证件号计算当前年龄
     *
     * @param idCard 身份证件号
     * @return 年龄
     */
    public static int getAge(String idCard) {
        String id = idCard.trim();
        // Longer input is cut to 18 characters and shorter input throws. A non-digit among the
        // birth characters makes parseInt throw.
        if (id.length() >= 18) {
            id = id.substring(0, 18);
        }
        if (id.length() != 18) {
            throw new IllegalArgumentException("Invalid ID card number");
        }
        String birthdayYear = id.substring(6, 10);
        String birthdayMonth = id.substring(10, 12);
        String birthdayDay = id.substring(12, 14);
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ClockTimer.getInstance().getTime());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        
        // If the birthday has not yet come this year, one is subtracted. For example, birth year
        // 1990 with current year 2024 gives 34, or 33 if the current month and day fall before the
        // birth month and day.
        int age = currentYear - Integer.parseInt(birthdayYear);
        if (currentMonth < Integer.parseInt(birthdayMonth) ||
                (currentMonth == Integer.parseInt(birthdayMonth) && currentDay < Integer.parseInt(birthdayDay))) {
            age--;
        }
        return age;
    }

    /**
     * 判断是否为老年人
     *
     * @param idCard 身份证件号
     * @return 是否为老年人
     */
    public static boolean isSenior(String idCard) {
        int age = getAge(idCard);
        return age > 65;
    }

    /**
     * 判断是否为未成年
     *
     * @param idCard 身份证件号
     * @return 是否为未成年
     */
    public static boolean isMinor(String idCard) {
        int age = getAge(idCard);
        return age < 18;
    }
}
