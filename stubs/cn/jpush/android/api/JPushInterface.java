/*
 * Stand-in for JPush's client API (push service, not served): a registration id made once per
 * install and kept in preferences, and an alias that is stored and confirmed at once.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences preferences = preferences(context);
        String id = preferences.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            preferences.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        preferences(context).edit().putString("alias", alias).apply();
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
