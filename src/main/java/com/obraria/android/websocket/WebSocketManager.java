package com.obraria.android.websocket;

import android.content.Context;

import com.obraria.android.util.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.UUID;

/**
 * The app's one IM connection (also reached through SocketManager). It connects with
 * SocketSession's token; a closed connection is replaced by a new client on the next connect.
 */
public class WebSocketManager {
    private static final WebSocketManager instance = new WebSocketManager();
    WebSocketClient client;
    private String url;

    public static WebSocketManager getInstance(Context context) {
        return instance;
    }

    /** Does nothing while a connection for the current token is open or opening. */
    public synchronized void connect() {
        String target = "ws://" + ServerConfig.imHost + "/?appcode=" + ServerConfig.imAppCode + "&token=" + SocketSession.getToken();
        if (client != null && !client.isClosing() && !client.isClosed() && target.equals(url)) {
            return;
        }
        if (client != null) {
            client.close();
        }
        url = target;
        client = new WebSocketClient(URI.create(target));
        client.connect();
    }

    public void connect(Context context, String authKey) {
        SocketSession.setToken(authKey);
        connect();
    }

    /** False when no connection is open or opening; a lost connection is then reopened. */
    public synchronized boolean send(String text) {
        if (client == null) {
            return false;
        }
        if (client.offer(text)) {
            return true;
        }
        connect();
        return false;
    }

    public synchronized void disconnect() {
        if (client != null) {
            client.close();
        }
        client = null;
    }

    /** Sends a chat message (sendMessage event) to toid of toType. */
    public boolean send(Context context, String msg, String toid, String toType, String authKey, String messageType) {
        JSONObject frame = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("messageType", messageType);
            data.put("msg", msg);
            data.put("toid", toid);
            data.put("toType", toType);
            data.put("messageId", UUID.randomUUID().toString());
            frame.put("event", "sendMessage");
            frame.put("messageData", data);
            frame.put("accessToken", authKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return send(frame.toString());
    }
}
