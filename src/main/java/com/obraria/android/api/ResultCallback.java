package com.obraria.android.api;

/**
 * Answer of one api request, delivered on the main thread: the raw response body, or onError when
 * the request failed (no connection, timeout).
 */
public interface ResultCallback {
    void onSuccess(String body);

    void onError();
}
