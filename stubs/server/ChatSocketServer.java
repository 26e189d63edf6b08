/*
 * Stand-in for the app's voice-chat socket server (not available): JDK sockets on 127.0.0.1, one JSON
 * object a line. A connection belongs to the user named by the "uid" of its pings; whenever the number
 * of users connected changes, every connection gets {"type":"onUpdateOnlineNum","data":{"num":n}}.
 * FeizaoServer starts it and reads who is online from it.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatSocketServer {

    private static final Pattern UID = Pattern.compile("\"uid\"\\s*:\\s*\"([^\"]*)\"");

    /** The uid of every ping received, in order. */
    public final List<String> pings = new CopyOnWriteArrayList<>();

    private final ServerSocket server;
    /** Open connections and their user ("" until the first ping). */
    private final Map<Socket, String> connections = new ConcurrentHashMap<>();
    private int lastCount;

    ChatSocketServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    void start() {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    connections.put(socket, "");
                    new Thread(() -> serve(socket), "chat-connection").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "chat-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Ids of the users connected. */
    public Set<String> online() {
        Set<String> online = new HashSet<>(connections.values());
        online.remove("");
        return online;
    }

    /** Sends {"type": type, "data": data} to the user's connections; data is JSON or null. */
    public void send(String uid, String type, String data) {
        byte[] line = ("{\"type\":\"" + type + "\"" + (data == null ? "" : ",\"data\":" + data) + "}\n")
                .getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<Socket, String> connection : connections.entrySet()) {
            if (connection.getValue().equals(uid)) {
                try {
                    connection.getKey().getOutputStream().write(line);
                } catch (IOException e) {
                    close(connection.getKey());
                }
            }
        }
    }

    /** Ends every connection, as a server restart would. */
    public void closeAll() {
        for (Socket socket : connections.keySet()) {
            close(socket);
        }
    }

    void stop() {
        close(server);
        closeAll();
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                Matcher uid = UID.matcher(line);
                if (line.contains("\"ping\"") && uid.find()) {
                    pings.add(uid.group(1));
                    connections.put(socket, uid.group(1));
                    countChanged();
                }
            }
        } catch (IOException e) {
            // the connection ended
        }
        connections.remove(socket);
        close(socket);
        countChanged();
    }

    private synchronized void countChanged() {
        int count = online().size();
        if (count == lastCount) {
            return;
        }
        lastCount = count;
        byte[] line = ("{\"type\":\"onUpdateOnlineNum\",\"data\":{\"num\":" + count + "}}\n").getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<Socket, String> connection : connections.entrySet()) {
            if (!connection.getValue().isEmpty()) {
                try {
                    connection.getKey().getOutputStream().write(line);
                } catch (IOException e) {
                    close(connection.getKey());
                }
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
