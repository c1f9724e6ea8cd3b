/*
 * Returns an age in whole years from a birth date, measured against the current date and time.
 */
package com.tormedex.manager.utils;

import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {

    public static int calculateAge(Date birthDay) {


        Calendar cal = Calendar.getInstance();
        int yearNow, monthNow, dayOfMonthNow;


        // Birth dates after now throw IllegalArgumentException.
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        yearNow = cal.get(Calendar.YEAR);
        monthNow = cal.get(Calendar.MONTH);
        dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);


        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);


        int age = yearNow - yearBirth;


        // Subtract one while this year's birthday is still ahead: an earlier current month always
        // does, and in the same month, day 9 against birth day 10 does.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }
}
