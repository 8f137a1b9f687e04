package com.obraria.android.websocket;

/**
 * Static entry to the IM socket: the auth key lives in SocketSession, the connection in
 * WebSocketManager.
 */
public class SocketManager {
    public static void setAuthKey(String authKey) {
        SocketSession.setToken(authKey);
    }

    public static void connect(String authKey) {
        WebSocketManager.getInstance(null).connect(null, authKey);
    }
}
