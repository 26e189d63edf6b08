/*
 * Sends API calls on a fixed pool of worker threads. The post and upload helpers build an
 * ApiRequest for UrlHelper.getUrl(path), add name/value pairs and hand the request to sendRequest.
 * Its HttpRequestTask opens an HttpURLConnection and sends either a urlencoded form or, when a
 * file is given, a multipart body. It also keeps the session cookies in HttpSession and stores the
 * status, HTTP code and decoded response text on the request. The endpoint methods are thin calls
 * with fixed parameter names.
 */
package com.lormedex.feizao.common.http;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.lonzh.lib.network.HttpSession;

import cn.lormedex.feizao.framework.net.ApiRequest;
import cn.lormedex.feizao.framework.net.Request;
import cn.lormedex.feizao.framework.net.RequestTask;
import cn.lormedex.feizao.framework.net.UrlHelper;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import cn.lormedex.feizao.framework.net.impl.JsonCallback;
import cn.lormedex.feizao.framework.net.impl.ResultCallback;
import cn.lormedex.feizao.framework.util.StreamUtils;

/**
 * 接口请求：参数以表单POST到请求的URL，返回内容（gzip或明文）交给请求所属的Manager
 */
public class HttpApi {

    /**
     * With four threads, at most four requests run at once; the rest wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    protected static void sendRequest(Context context, final Request request) {
        sendRequest(context, request, null, null);
    }

    /**
     * 同上，file 不为 null 时请求以 multipart 发送，file 的内容作为 fileParam 项上传
     */
    protected static void sendRequest(Context context, final Request request, final String fileParam, final File file) {
        // The session is fetched on the caller's thread and shared with the worker. Every request
        // sends its cookies and updates them from the response.
        final HttpSession session = HttpSession.getInstance(context);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                new HttpRequestTask(request, session, fileParam, file).execute();
            }
        });
    }

    /**
     * 发送 path 接口的请求，params 为成对的参数名和值（值为 null 时不发送），结果的 data 为 org.json 对象
     */
    protected static void post(Context context, String path, HttpCallback callback, String... params) {
        // A null callback is swapped for IGNORE, which is why fire-and-forget calls such as
        // uploadDeviceInfo pass null. The typed post passes its callback on as given.
        send(context, new ApiRequest(new JsonCallback(callback == null ? IGNORE : callback), UrlHelper.getUrl(path)), params);
    }

    /**
     * 同上，结果用 Gson 解析为 type
     */
    protected static <T> void post(Context context, String path, Class<T> type, HttpCallback callback, String... params) {
        send(context, new ApiRequest(new ResultCallback<>(callback, type), UrlHelper.getUrl(path)), params);
    }

    /**
     * 同上，另把本地图片 filePath（为 null 时不传）的内容作为 fileParam 项上传，服务器保存后以其地址为该项的值
     */
    protected static <T> void upload(Context context, String path, Class<T> type, HttpCallback callback,
                                     String fileParam, String filePath, String... params) {
        Request request = new ApiRequest(new ResultCallback<>(callback, type), UrlHelper.getUrl(path));
        addParams(request, params);
        // Example: upload(..., "avatar", "/x/a.jpg", "nickname", "Bo") sends a multipart body with
        // a nickname part followed by an avatar file part. A null filePath sends an ordinary form
        // instead.
        sendRequest(context, request, fileParam, filePath == null ? null : new File(filePath));
    }

    private static void send(Context context, Request request, String... params) {
        addParams(request, params);
        sendRequest(context, request);
    }

    /**
     * params must come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException at
     * the last name. Example: ("page", "0", "q", null) adds only page=0.
     */
    private static void addParams(Request request, String... params) {
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                request.params.put(params[i], params[i + 1]);
            }
        }
    }

    private static final HttpCallback IGNORE = new HttpCallback() {
        @Override
        public void onCallback(boolean success, String code, String message, Object data) {
        }
    };

    /** 手机号密码登录，成功后服务器设置 uid */
    public static void loginWithPassword(Context context, String username, String password, HttpCallback callback) {
        post(context, UrlHelper.LOGIN, callback, "username", username, "password", password);
    }

    public static void loginWithWechat(Context context, String accessToken, String openId, String refreshToken,
                                       String unionId, String expiresIn, HttpCallback callback) {
        // Any token that is null, such as an absent unionId, is left out of the request by
        // addParams.
        post(context, UrlHelper.LOGIN_WECHAT, callback, "accessToken", accessToken, "openId", openId,
                "refreshToken", refreshToken, "unionId", unionId, "expiresIn", expiresIn);
    }

    public static void loginWithQQ(Context context, String accessToken, String openId, String expiresIn,
                                   HttpCallback callback) {
        post(context, UrlHelper.LOGIN_QQ, callback, "accessToken", accessToken, "openId", openId,
                "expiresIn", expiresIn);
    }

    /** 获取验证码（绑定手机、找回密码） */
    public static void getVerifyCode(Context context, String mobile, HttpCallback callback) {
        post(context, UrlHelper.VERIFY_CODE, callback, "mobile", mobile);
    }

    /** 把获取验证码的手机号绑定到登录用户 */
    public static void bindMobile(Context context, String verifyCode, String password, HttpCallback callback) {
        post(context, UrlHelper.BIND_MOBILE, callback, "code", verifyCode, "password", password);
    }

    /** 用获取验证码的手机号重设密码 */
    public static void resetPassword(Context context, String mobile, String verifyCode, String password,
                                     HttpCallback callback) {
        post(context, UrlHelper.RESET_PASSWORD, callback, "mobile", mobile, "code", verifyCode, "password", password);
    }

    public static void uploadDeviceInfo(Context context, String deviceId, String channelId, String appVersion) {
        // No callback is given, so IGNORE discards the result.
        post(context, UrlHelper.DEVICE_INFO, null, "deviceId", deviceId, "channelId", channelId,
                "appVersion", appVersion);
    }

    public static void uploadBlackBox(Context context, String blackBox) {
        post(context, UrlHelper.BLACK_BOX, null, "blackBox", blackBox);
    }

    public static void uploadJpushRegistrationId(Context context, HttpCallback callback, String registrationId) {
        post(context, UrlHelper.REGISTRATION_ID, callback, "registrationId", registrationId);
    }

    /** 登录用户的黑名单，每页 20 个，页码从 0 开始；data 为 uid、nickname、headPic 的数组 */
    public static void getBlackList(Context context, HttpCallback callback, int page) {
        post(context, UrlHelper.BLACK_LIST, callback, "page", String.valueOf(page));
    }

    /**
     * Does the network work for one Request. process fills in the code, the status and the
     * response, while onError records FAIL along with the exception text.
     */
    private static class HttpRequestTask extends RequestTask {
        private final HttpSession session;
        private final String fileParam;
        private final File file;

        HttpRequestTask(Request request, HttpSession session, String fileParam, File file) {
            super(request);
            this.session = session;
            this.fileParam = fileParam;
            this.file = file;
        }

        @Override
        protected void process() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            // Connecting and reading each time out after 15 seconds; a timeout throws out of
            // process.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Because gzip is requested explicitly here, HttpURLConnection no longer unzips the
            // body by itself, so the body is decompressed below when the Content-Encoding is gzip.
            connection.setRequestProperty("Accept-Encoding", "gzip");
            // Sends back the cookies stored from earlier responses, which keeps the login session
            // alive across requests.
            if (session.getCookieHeader() != null) {
                connection.setRequestProperty("Cookie", session.getCookieHeader());
            }
            // Request headers are applied after Cookie and Accept-Encoding, so a request header
            // with the same name replaces them.
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Enabling output turns the request into a POST.
            connection.setDoOutput(true);
            if (file == null) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(formBody(request).getBytes("UTF-8"));
                out.close();
            } else {
                // The boundary is built from the nanosecond clock in hex, for example
                // "----1a2b3c", so it changes with every request.
                String boundary = "----" + Long.toHexString(System.nanoTime());
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                writeMultipart(connection.getOutputStream(), boundary);
            }

            // getResponseCode waits for the server's reply; it runs before the response headers
            // and body are read.
            request.code = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The match ignores case, and the status line's null key simply fails
                // equalsIgnoreCase.
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    session.storeCookies(header.getValue());
                }
            }
            // Codes below 400 are read from the normal stream; 4xx and 5xx bodies are read from
            // getErrorStream, so the server's error text still reaches the request.
            InputStream in = request.code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = "gzip".equalsIgnoreCase(connection.getContentEncoding())
                    ? StreamUtils.decompressGzip(in) : StreamUtils.readStream(in);
            in.close();
            // SUCCESS means a body was read, whatever the HTTP code; the code itself is kept in
            // request.code.
            request.status = "SUCCESS";
            // The body is decoded as UTF-8 whatever charset the response declares.
            request.setResponse(new String(body, "UTF-8"));
        }

        @Override
        protected void onError(Exception e) {
            // Records the failure as status FAIL together with the exception's toString, for
            // example a timeout's class name and message.
            request.status = "FAIL";
            request.error = e.toString();
        }

        /** 每个参数一段，最后一段为文件 */
        private void writeMultipart(OutputStream out, String boundary) throws Exception {
            // Each param becomes a part made of a boundary line, then Content-Disposition:
            // form-data; name="key", then a blank line and the value. The file part follows, with
            // the file's own name and the type image/jpeg.
            StringBuilder head = new StringBuilder();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(param.getKey()).append("\"\r\n\r\n").append(param.getValue()).append("\r\n");
            }
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fileParam)
                    .append("\"; filename=\"").append(file.getName()).append("\"\r\nContent-Type: image/jpeg\r\n\r\n");
            out.write(head.toString().getBytes("UTF-8"));
            // The whole file is read into memory and then written in one piece.
            InputStream in = new FileInputStream(file);
            out.write(StreamUtils.readStream(in));
            in.close();
            // The closing delimiter is the boundary followed by "--", which ends the body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        }

        private static String formBody(Request request) throws Exception {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                appendParam(body, param.getKey(), param.getValue());
            }
            // Each value in the list becomes its own name=value pair, so one name can appear
            // several times in the form.
            for (Map.Entry<String, List<String>> param : request.multiParams.entrySet()) {
                for (String value : param.getValue()) {
                    appendParam(body, param.getKey(), value);
                }
            }
            return body.toString();
        }

        private static void appendParam(StringBuilder body, String key, String value) throws Exception {
            // Pairs are joined with '&'. Example: key "a b" with a null value becomes "a+b=",
            // because URLEncoder turns a space into '+'.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        }
    }
}
