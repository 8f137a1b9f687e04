package com.obraria.android.websocket;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * One IM socket connection. Every text frame received is posted raw to the default EventBus.
 * Frames offered while it is still connecting are sent once it opens.
 */
public class WebSocketClient extends org.java_websocket.client.WebSocketClient {
    private final List<String> pending = new ArrayList<>();

    public WebSocketClient(URI uri) {
        super(uri);
    }

    /** Sends now, or after opening while connecting; false once closing or closed. */
    synchronized boolean offer(String text) {
        if (isOpen()) {
            send(text);
        } else if (isClosing() || isClosed()) {
            return false;
        } else {
            pending.add(text);
        }
        return true;
    }

    @Override
    public synchronized void onOpen(ServerHandshake handshake) {
        for (String text : pending) send(text);
        pending.clear();
    }

    @Override
    public void onMessage(String message) {
        EventBus.getDefault().post(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("WebSocketClient", "closed " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e("WebSocketClient", "error " + ex);
    }
}
