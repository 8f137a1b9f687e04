package com.obraria.android.request;

/**
 * Outcome of a request whose answer body is not needed.
 */
public interface RequestCallback {
    void onSuccess();

    void onFailure(String message);
}
