/*
 * Reports whether the device has any camera, whether front, back or external, using the
 * application context's package manager.
 */
package com.lormedex.feizao.common.photopick;

import android.content.pm.PackageManager;

import com.lormedex.feizao.FeizaoApp;

public class CameraChecker {

    public static boolean isCameraAvailable() {
        return FeizaoApp.mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
