/*
 * Formats message times and maps a birthday to the string resource of its star sign.
 */
package com.lormedex.feizao.library.util;

import com.lormedex.feizao.R;

import java.util.Calendar;

public class DateHelper {

    /** 各星座的起始日期（月*100+日），从摩羯座开始 */
    private static final int[] STARTS = {101, 120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
    /**
     * Capricorn appears at both ends because its span wraps the year: 101 opens January and 1222
     * opens late December.
     */
    private static final int[] NAMES = {R.string.capricorn, R.string.aquarius, R.string.pisces, R.string.aries,
            R.string.taurus, R.string.gemini, R.string.cancer, R.string.leo, R.string.virgo, R.string.libra,
            R.string.scorpio, R.string.sagittarius, R.string.capricorn};

    /** 秒数时间戳：今天的显示 "时:分"，更早的显示 "月-日" */
    public static String formatTime(long seconds) {
        java.util.Date date = new java.util.Date(seconds * 1000);
        // Today is judged by comparing yyyyMMdd strings in the device time zone.
        boolean today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(date)
                .equals(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new java.util.Date()));
        return new java.text.SimpleDateFormat(today ? "HH:mm" : "MM-dd", java.util.Locale.CHINA).format(date);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 生日所在星座的名称（字符串资源） */
    public static int getConstellation(int month, int day) {
        int date = month * 100 + day;
        int index = 0;
        // The index moves forward while the next start is not after the date. March 21 gives 321,
        // which passes 120, 219 and 321 and stops at 420, giving index 3, Aries. December 25
        // reaches index 12.
        while (index + 1 < STARTS.length && date >= STARTS[index + 1]) {
            index++;
        }
        return NAMES[index];
    }
}
