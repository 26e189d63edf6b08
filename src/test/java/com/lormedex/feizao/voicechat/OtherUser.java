/*
 * Plays a second app user against the test servers. The constructor must run first: it signs in
 * over HTTP, which fills the cookie later posts send. It then opens the chat socket, sends one
 * ping line with the uid, and starts a daemon thread that appends every incoming line to received.
 * got() scans that shared list while the reader thread keeps writing to it.
 */
package com.lormedex.feizao.voicechat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.FeizaoServer;

/** A second user's app, as far as the stand-in servers see it: signed in, on the socket, posting. */
class OtherUser {
    /** Every line the socket has received. */
    final List<String> received = new CopyOnWriteArrayList<>();
    private final FeizaoServer server;
    private String cookie;
    private final Socket socket;

    OtherUser(FeizaoServer server, String uid, String mobile, String password) throws Exception {
        this.server = server;
        // cookie is still null here, so this login is sent without a Cookie header and is the post
        // that collects the session cookies.
        post("/user/login", "username", mobile, "password", password);
        socket = new Socket("127.0.0.1", server.chatSocket.port());
        OutputStream out = socket.getOutputStream();
        // The first ping line tells the socket server which uid this connection belongs to; a raw
        // socket in VoiceChatTest is counted online the same way.
        out.write(("{\"type\":\"ping\",\"uid\":\"" + uid + "\"}\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    received.add(line);
                }
            } catch (Exception e) {
                // closed
            }
        });
        // A daemon, so a socket the test never closes does not keep the JVM running; the loop ends
        // when the stream closes or a read throws.
        reader.setDaemon(true);
        reader.start();
    }

    /** Posts a form and gives the answer's text. */
    String post(String path, String... params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        StringBuilder body = new StringBuilder();
        // params alternate name and value, so ("type","1","chatId","2") gives type=1&chatId=2;
        // only values are URL-encoded, and an odd count throws.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the headers sends the request; each Set-Cookie keeps only its name=value part
        // before the first semicolon and is appended with "; ", never replacing an earlier one.
        for (java.util.Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            for (int i = 0; "Set-Cookie".equalsIgnoreCase(header.getKey()) && i < header.getValue().size(); i++) {
                String pair = header.getValue().get(i).split(";")[0];
                cookie = cookie == null ? pair : cookie + "; " + pair;
            }
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Whether a received line has this type. */
    boolean got(String type) {
        for (String line : received) {
            // A plain substring test, so it only matches JSON written with no spaces around the
            // colon.
            if (line.contains("\"type\":\"" + type + "\"")) {
                return true;
            }
        }
        return false;
    }

    /** The chatId of the last call this user made, from the answer of an invite. */
    static String chatId(String answer) {
        // The greedy leading .* makes the last chatId in the answer win, and (?s) lets it span
        // newlines; an answer with no chatId comes back unchanged.
        return answer.replaceAll("(?s).*\"chatId\":\"([^\"]*)\".*", "$1");
    }
}
