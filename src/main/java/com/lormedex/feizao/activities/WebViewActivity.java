/*
 * Shows a web page in a full-screen WebView. intent puts the address into a HashMap under "url"
 * and attaches it as the Serializable extra "webinfo"; start launches that intent, and onCreate
 * reads the map back and loads the address. A plain WebViewClient keeps links the user follows
 * inside this view.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用内网页，地址为 "webinfo" 中的 "url"
 */
public class WebViewActivity extends Activity {

    public static Intent intent(Activity activity, String url) {
        HashMap<String, String> webInfo = new HashMap<>();
        webInfo.put("url", url);
        return new Intent(activity, WebViewActivity.class).putExtra("webinfo", webInfo);
    }

    public static void start(Activity activity, String url) {
        activity.startActivity(intent(activity, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        Serializable webInfo = getIntent().getSerializableExtra("webinfo");
        // If the extra is missing or is not a Map, nothing loads and the view stays blank. A map
        // without "url" loads the text "null" through String.valueOf.
        if (webInfo instanceof Map) {
            webView.loadUrl(String.valueOf(((Map<?, ?>) webInfo).get("url")));
        }
    }
}
