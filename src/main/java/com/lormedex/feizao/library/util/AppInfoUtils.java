/*
 * Reads this app's version name from its own package info. If the package is not found, it falls
 * back to an empty string.
 */
package com.lormedex.feizao.library.util;

import android.content.pm.PackageManager;

import com.lormedex.feizao.FeizaoApp;

public class AppInfoUtils {

    public static String getVersionName() {
        try {
            return FeizaoApp.mContext.getPackageManager()
                    .getPackageInfo(FeizaoApp.mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
