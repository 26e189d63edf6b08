/*
 * Checks against the application context FeizaoApp.mContext, so no activity is needed. It only
 * reads the grant state and never asks the user.
 */
package com.lormedex.feizao.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.lormedex.feizao.FeizaoApp;

/**
 * 运行时权限检查
 */
public class PermissionChecker {

    /** 是否可以录音（语音通话） */
    public static boolean hasMicPermission() {
        return ContextCompat.checkSelfPermission(FeizaoApp.mContext, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
