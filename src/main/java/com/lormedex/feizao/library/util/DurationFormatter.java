/*
 * Formats call durations and today's date.
 */
package com.lormedex.feizao.library.util;

public class DurationFormatter {

    /** 秒数的 "分:秒"，如 75 为 "01:15" */
    public static String format(int seconds) {
        // Minutes are not capped at an hour, so 3725 seconds gives "62:05".
        return String.format(java.util.Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 今天的日期，yyyy-MM-dd */
    public static String currentDate() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
    }
}
