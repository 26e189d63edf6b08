package com.lormedex.feizao.common.http;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.lormedex.feizao.framework.net.Request;
import cn.lormedex.feizao.framework.net.RequestTask;
import cn.lormedex.feizao.framework.util.StreamUtils;

/**
 * 接口请求：参数以表单POST到请求的URL，返回内容（gzip或明文）交给请求所属的Manager
 */
public class HttpApi {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    protected static void sendRequest(Context context, final Request request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                new HttpRequestTask(request).execute();
            }
        });
    }

    private static class HttpRequestTask extends RequestTask {

        HttpRequestTask(Request request) {
            super(request);
        }

        @Override
        protected void process() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(formBody(request).getBytes("UTF-8"));
            out.close();

            request.code = connection.getResponseCode();
            InputStream in = request.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = "gzip".equalsIgnoreCase(connection.getContentEncoding())
                    ? StreamUtils.decompressGzip(in) : StreamUtils.readStream(in);
            in.close();
            request.status = "SUCCESS";
            request.setResponse(new String(body, "UTF-8"));
        }

        @Override
        protected void onError(Exception e) {
            request.status = "FAIL";
            request.error = e.toString();
        }

        private static String formBody(Request request) throws Exception {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                appendParam(body, param.getKey(), param.getValue());
            }
            for (Map.Entry<String, List<String>> param : request.multiParams.entrySet()) {
                for (String value : param.getValue()) {
                    appendParam(body, param.getKey(), value);
                }
            }
            return body.toString();
        }

        private static void appendParam(StringBuilder body, String key, String value) throws Exception {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        }
    }
}
