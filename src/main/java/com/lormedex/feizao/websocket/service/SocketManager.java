/*
 * Keeps a single process-wide socket. connect replaces any earlier socket and starts a reader
 * thread, which connects with a 15 s timeout and turns each received line into a MessageCenter
 * message. Writes go through one background executor, so pings leave in order and off the caller's
 * thread. The socket field is changed only under the instance lock, in connect, close and release.
 * The reader thread calls release so that a connection that has been replaced never stops the
 * heartbeat of its successor. Heartbeat start and stop are posted to the main thread.
 */
package com.lormedex.feizao.websocket.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormedex.feizao.model.ResultBean;
import com.lormedex.feizao.voicechat.helper.MPingHelper;
import com.lormedex.feizao.voicechat.model.OnChatBeginBean;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.OnChatRefuseBean;
import com.lormedex.feizao.voicechat.model.OnUpdateOnlineNumBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.zenlemex.core.message.Message;
import tv.zenlemex.core.message.MessageCenter;

/**
 * 聊聊服务器的长连接：每行一个 JSON 对象 {"type": ..., "data": ...}。收到的消息按 type 解析 data 后交给
 * MessageCenter；连接建立后开始心跳，断开后停止
 */
public class SocketManager {

    /** 各类消息 data 的类型，未列出的 data 为 null */
    private static final Map<String, Class<?>> DATA_TYPES = new HashMap<>();

    static {
        DATA_TYPES.put("onUpdateOnlineNum", OnUpdateOnlineNumBean.class);
        DATA_TYPES.put("onUpdateMatchNum", OnUpdateOnlineNumBean.class);
        DATA_TYPES.put("onChatMatch", OnChatMatchBean.class);
        DATA_TYPES.put("onChatBegin", OnChatBeginBean.class);
        DATA_TYPES.put("onChatRefuse", OnChatRefuseBean.class);
    }

    /**
     * Created eagerly when the class loads, so the shared socket state exists once.
     */
    private static final SocketManager INSTANCE = new SocketManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs writes in the order they were submitted, so two pings never interleave
     * their bytes.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private final Gson gson = new Gson();
    private Socket socket;

    public static SocketManager getInstance() {
        return INSTANCE;
    }

    /** 关闭原有连接后连接 ip:port */
    public synchronized void connect(final String ip, final String port) {
        // Closing first makes the old reader's blocked readLine fail, which ends that thread.
        // Because socket has already been replaced, that thread's release returns false.
        close();
        final Socket current = new Socket();
        // The field is set before the thread starts, so a later connect or close can reach and
        // close this socket even while it is still connecting.
        socket = current;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-numeric port makes parseInt throw a RuntimeException, which is caught
                    // below like a failed connection. 15000 is the connect timeout in
                    // milliseconds.
                    current.connect(new java.net.InetSocketAddress(ip, Integer.parseInt(port)), 15000);
                    // The heartbeat starts only after the connection has succeeded.
                    onMain(true);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(current.getInputStream(), "UTF-8"));
                    String line;
                    // readLine returns null when the server closes the stream, which ends the loop
                    // normally.
                    while ((line = reader.readLine()) != null) {
                        // Runs on this reader thread. A line that is not a JSON object with a type
                        // throws, which ends the loop and the connection.
                        dispatch(line);
                    }
                } catch (IOException | RuntimeException e) {
                    // 连接失败或断开，停止心跳
                }
                // Runs on every exit path: server close, read failure or parse error.
                closeSocket(current);
                // Example: connect to A, then to B. B's connect closes A, A's thread finds socket
                // == B, release returns false, and the heartbeat that B started keeps running.
                if (release(current)) {
                    onMain(false);
                }
            }
        }, "voice-chat-socket").start();
    }

    public void send(final PingMessage message) {
        // The field is read once, so the queued write goes to the socket that was current at call
        // time. With no socket, the ping is dropped.
        final Socket current = socket;
        if (current == null) {
            return;
        }
        // Serialized on the caller's thread. The newline ends the message, matching the
        // one-line-per-message framing the reader uses.
        final String line = gson.toJson(message) + "\n";
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = current.getOutputStream();
                    out.write(line.getBytes("UTF-8"));
                    out.flush();
                } catch (IOException e) {
                    // A failed write closes that socket. Its reader thread then ends and, if the
                    // socket is still current, stops the heartbeat.
                    closeSocket(current);
                }
            }
        });
    }

    private synchronized void close() {
        if (socket != null) {
            closeSocket(socket);
            socket = null;
        }
    }

    /** 连接结束时，仍是当前连接则清除并返回 true（重连后旧连接的结束不影响新连接的心跳） */
    private synchronized boolean release(Socket ended) {
        // Compared by identity. Only the socket that is still stored clears the field.
        if (socket != ended) {
            return false;
        }
        socket = null;
        return true;
    }

    private void dispatch(String line) {
        // parse throws on malformed text and getAsJsonObject throws on non-objects. A missing type
        // makes getAsString fail, and each of these ends the reader loop.
        JsonObject json = new JsonParser().parse(line).getAsJsonObject();
        String type = json.get("type").getAsString();
        JsonElement data = json.get("data");
        ResultBean result = new ResultBean();
        // Example: {"type":"onChatMatch","data":{...}} yields an OnChatMatchBean. A type not
        // listed, or a missing data field, leaves result.data null, but the message is still sent.
        if (data != null && DATA_TYPES.containsKey(type)) {
            result.data = gson.fromJson(data, DATA_TYPES.get(type));
        }
        // Called on the reader thread. The raw line travels along with the parsed ResultBean.
        MessageCenter.getInstance().sendMessage(new Message(type, line, result));
    }

    /** 心跳的 Handler 属于主线程 */
    private void onMain(final boolean connected) {
        // start and stop run on the main thread, in the order they were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    MPingHelper.getInstance().start();
                } else {
                    MPingHelper.getInstance().stop();
                }
            }
        });
    }

    private static void closeSocket(Socket socket) {
        try {
            // A failure to close is ignored, and closing a socket that is already closed has no
            // effect.
            socket.close();
        } catch (IOException e) {
            // 已关闭
        }
    }
}
