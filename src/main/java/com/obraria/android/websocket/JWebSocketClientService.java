/*
 * A bound service that, on each bind, copies WebSocketManager's current client into its public
 * field and returns a binder leading back to itself.
 */
package com.obraria.android.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service handing its clients the live IM connection (client) of WebSocketManager.
 */
public class JWebSocketClientService extends Service {
    public WebSocketClient client;

    public class LocalBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The field is only a snapshot taken at bind time. A client that WebSocketManager creates
        // later is not seen here.
        client = WebSocketManager.getInstance(this).client;
        return new LocalBinder();
    }
}
