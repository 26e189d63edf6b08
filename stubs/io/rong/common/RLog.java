/*
 * Stand-in for RongCloud's log helper (not served).
 */
package io.rong.common;

import android.util.Log;

public class RLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
