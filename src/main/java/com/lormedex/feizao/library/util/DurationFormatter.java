package com.lormedex.feizao.library.util;

public class DurationFormatter {

    /** 当前时间，毫秒 */
    public static long now() {
        return System.currentTimeMillis();
    }
}
