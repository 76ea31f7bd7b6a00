/*
 * Returns now shifted by whole days. Calendar.add rolls the month and year, so an offset of -1 on
 * the 1st gives the last day of the previous month.
 */
package com.belmevia.futurearkpersonal.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前时间偏移 dayOffset 天，-1 为昨天
     */
    public static Date getCurrentDate(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar.getTime();
    }
}
