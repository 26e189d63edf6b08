/*
 * Stand-in for RongCloud's IM client library (not served). The IM service is the stand-in server,
 * reached at the app's server setting: each request carries the IM token it issued, and its
 * answer comes back on the main thread.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.lormedex.feizao.framework.net.UrlHelper;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public enum BlacklistStatus {
        IN_BLACK_LIST,
        NOT_IN_BLACK_LIST
    }

    public enum ErrorCode {
        UNKNOWN,
        RC_NET_UNAVAILABLE,
        NOT_CONNECTED
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        /** The connected user's id. */
        public abstract void onSuccess(Object userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED
        }
    }

    /** What a request to the IM service answers: its code, and its whole JSON answer. */
    public interface Answer {
        void onAnswer(String code, JSONObject answer);
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Whether read receipts are on; the service here sends none. */
    public boolean getReadReceipt() {
        return false;
    }

    /** Posts params (name, value pairs) to the IM service's path; code "NET" when it cannot be reached. */
    public static void request(final String path, final Answer answer, final String... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String code;
                JSONObject json = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(UrlHelper.getUrl(path)).openConnection();
                    connection.setDoOutput(true);
                    StringBuilder body = new StringBuilder();
                    for (int i = 0; i < params.length; i += 2) {
                        body.append(i > 0 ? "&" : "").append(params[i]).append('=')
                                .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    json = new JSONObject(bytes.toString("UTF-8"));
                    code = json.optString("code");
                } catch (Exception e) {
                    code = "NET";
                }
                final String result = code;
                final JSONObject answered = json;
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(result, answered);
                    }
                });
            }
        });
    }
}
