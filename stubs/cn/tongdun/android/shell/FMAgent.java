/*
 * Stand-in for Tongdun's device-fingerprint SDK (not served): after init, onEvent gives a
 * "blackbox", here the device's build fields and the app's package, Base64-encoded.
 */
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import cn.tongdun.android.shell.exception.FMException;

public class FMAgent {

    private static String environment;

    public static void init(Context context, String env) throws FMException {
        if (env == null) {
            throw new FMException("no environment");
        }
        environment = env;
    }

    public static String onEvent(Context context) {
        String fingerprint = environment + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|"
                + Build.FINGERPRINT + "|" + context.getPackageName();
        return Base64.encodeToString(fingerprint.getBytes(), Base64.NO_WRAP);
    }
}
