/*
 * Reads a string resource through the shared FeizaoApp.mContext, so callers need no Context of
 * their own.
 */
package com.lormedex.feizao.library.util;

import com.lormedex.feizao.FeizaoApp;

public class ResourceHelper {

    public static String getString(int id) {
        return FeizaoApp.mContext.getString(id);
    }
}
