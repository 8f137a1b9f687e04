/*
 * Posts version and push-id requests through ApiClient.post. Null arguments go out as empty
 * fields, and the raw body reaches the callback on the main thread.
 */
package com.obraria.android.api;

/**
 * App version check and push id registration.
 */
public class SystemApi {
    public void getVersion(String platform, String token, ResultCallback callback) {
        ApiClient.post("system/version", callback, "platform", platform, "token", token);
    }

    public void registerPushId(String pushId, String token, ResultCallback callback) {
        ApiClient.post("system/pushid", callback, "push_id", pushId, "token", token);
    }
}
