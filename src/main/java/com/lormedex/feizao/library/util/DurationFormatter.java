package com.lormedex.feizao.library.util;

public class DurationFormatter {

    /** 今天的日期，yyyy-MM-dd */
    public static String currentDate() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
    }
}
