/*
 * Tests the network path end to end against an in-process HTTP server on a free local port. Each
 * test calls one VoiceChatApi method, waits on a latch for the callback, then checks both what the
 * server received and what the callback was given. The server's address reaches the app through a
 * system property that is set before each test and cleared after it. Handlers append the raw query
 * and then the decoded body of each request to received, so for a single request index 0 is the
 * query and index 1 is the body.
 */
package cn.lormedex.feizao.framework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.http.GetVoiceChatConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import cn.lormedex.feizao.framework.util.StreamUtils;

/** VoiceChatApi requests sent through HttpApi to a local server and parsed by ResultCallback. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private HttpServer server;
    private final List<String> received = new ArrayList<>();
    /**
     * Callback arguments in order: success, code, message, data. They are written on the
     * callback's thread and read only after the latch has opened.
     */
    private final Object[] result = new Object[4];
    /**
     * Each test gets a new instance and so a fresh latch of count one; the first callback ends the
     * wait.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onCallback(boolean success, String code, String message, Object data) {
            result[0] = success;
            result[1] = code;
            result[2] = message;
            result[3] = data;
            done.countDown();
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port; getAddress then reports the real one, which is
        // published below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/chat/config", exchange -> reply(exchange, true,
                "{\"code\":\"0\",\"msg\":\"\",\"data\":{\"serverIp\":\"127.0.0.1\",\"chatFee\":30}}"));
        server.createContext("/chat/matchType", exchange -> reply(exchange, false,
                "{\"code\":\"240\",\"msg\":\"complete your info first\"}"));
        server.start();
        System.setProperty(UrlHelper.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(UrlHelper.SERVER_PROPERTY);
    }

    private void reply(HttpExchange exchange, boolean gzip, String body) throws java.io.IOException {
        // Two entries per request, always in this order: raw query, then the body as UTF-8 text.
        received.add(exchange.getRequestURI().getRawQuery());
        received.add(new String(StreamUtils.readStream(exchange.getRequestBody()), "UTF-8"));
        byte[] bytes = body.getBytes("UTF-8");
        // Only the config reply is gzipped, so the tests cover both a compressed body and a plain
        // one.
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(zipped);
            out.write(bytes);
            out.close();
            bytes = zipped.toByteArray();
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
        }
        // The length is that of the bytes actually sent, after compression when gzip is on, so the
        // declared length matches the body.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    @Test
    public void gzipSuccessIsParsedIntoTheGivenClass() throws Exception {
        VoiceChatApi.getChatConfig(FeizaoApp.mContext, callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(true, result[0]);
        assertEquals("0", result[1]);
        GetVoiceChatConfig config = (GetVoiceChatConfig) result[3];
        assertEquals("127.0.0.1", config.data.serverIp);
        assertEquals(30, config.data.chatFee);
        // received.get(0) is the query string of the only request; it must carry platform=android.
        assertTrue(received.get(0).contains("platform=android"));
    }

    @Test
    public void serverErrorCodeReachesTheCallbackWithParams() throws Exception {
        VoiceChatApi.setMatchType(FeizaoApp.mContext, true, callback);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(false, result[0]);
        assertEquals("240", result[1]);
        assertEquals("complete your info first", result[2]);
        // received.get(1) is the request body: passing true to setMatchType is sent as type=1.
        assertEquals("type=1", received.get(1));
    }

    @Test
    public void unreachableServerFailsWithoutData() throws Exception {
        // Stopping the server before the call makes the connection fail, so the callback reports
        // failure with null data; this test waits up to 20 seconds instead of 10.
        server.stop(0);
        VoiceChatApi.getChatConfig(FeizaoApp.mContext, callback);
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertFalse((Boolean) result[0]);
        assertEquals(null, result[3]);
    }
}
