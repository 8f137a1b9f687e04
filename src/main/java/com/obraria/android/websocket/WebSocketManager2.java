package com.obraria.android.websocket;

/**
 * Second name of the one IM connection, WebSocketManager.
 */
public class WebSocketManager2 {
    public static WebSocketManager getInstance() {
        return WebSocketManager.getInstance(null);
    }
}
