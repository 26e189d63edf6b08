/*
 * Keeps server cookies across launches in a private SharedPreferences file and rebuilds the Cookie
 * request header from them. One shared instance, tied to the application context, is created
 * lazily. storeCookies parses Set-Cookie lines into name/value entries, getCookieHeader joins
 * every stored entry, and clear drops them all.
 */
package com.lonzh.lib.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

/**
 * 服务器设置的 Cookie，保存在 SharedPreferences 中，每次请求带上
 */
public class HttpSession {

    private static HttpSession instance;

    private final SharedPreferences cookies;

    private HttpSession(Context context) {
        // Holding the application context means the singleton keeps no activity alive.
        cookies = context.getApplicationContext().getSharedPreferences("http_session", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances. The
     * first caller's context decides the file; later context arguments are ignored.
     */
    public static synchronized HttpSession getInstance(Context context) {
        if (instance == null) {
            instance = new HttpSession(context);
        }
        return instance;
    }

    public String getCookie(String name) {
        return cookies.getString(name, null);
    }

    /** 保存响应头 Set-Cookie 中的各项 */
    public void storeCookies(List<String> setCookieHeaders) {
        if (setCookieHeaders == null) {
            return;
        }
        SharedPreferences.Editor editor = cookies.edit();
        for (String header : setCookieHeaders) {
            // Only the part before the first ";" is kept, so attributes are dropped: "sid=abc;
            // Path=/" stores sid → "abc". Expiry is never tracked.
            String pair = header.split(";", 2)[0];
            int index = pair.indexOf('=');
            // Skips items with no "=" or an empty name such as "=x". A repeated name overwrites
            // the value stored before.
            if (index > 0) {
                editor.putString(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
        // commit() writes synchronously, so the cookies are on disk before the method returns.
        editor.commit();
    }

    /** 请求头 Cookie 的值，没有 Cookie 时为 null */
    public String getCookieHeader() {
        StringBuilder header = new StringBuilder();
        // getAll() has no fixed order, so the cookie order in the header can vary between calls.
        for (Map.Entry<String, ?> cookie : cookies.getAll().entrySet()) {
            if (header.length() > 0) {
                header.append("; ");
            }
            // Values are joined as stored with no quoting, giving for example "sid=abc; uid=7".
            header.append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return header.length() == 0 ? null : header.toString();
    }

    public void clear() {
        cookies.edit().clear().commit();
    }
}
