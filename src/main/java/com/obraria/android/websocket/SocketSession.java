package com.obraria.android.websocket;

/**
 * The auth key the IM socket connects with (SocketManager.setAuthKey sets the same value).
 */
public class SocketSession {
    private static String token;

    public static void setToken(String token) {
        SocketSession.token = token;
    }

    public static String getToken() {
        return token;
    }
}
