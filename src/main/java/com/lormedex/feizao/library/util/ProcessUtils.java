/*
 * Finds the current process's name by matching this process id against the running app processes
 * that the activity manager reports; the result is null when the manager or the list is missing or
 * nothing matches.
 */
package com.lormedex.feizao.library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * 当前进程
 */
public class ProcessUtils {

    /** 当前进程名，找不到时为 null */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
