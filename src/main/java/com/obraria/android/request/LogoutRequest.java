/*
 * Posts the token to member/logout and reduces the answer to success or one fixed failure message.
 * The body is never read, so any HTTP answer, error statuses included, counts as success.
 */
package com.obraria.android.request;

import com.obraria.android.api.ApiClient;
import com.obraria.android.api.ResultCallback;

/**
 * Tells the server that the session of token ends.
 */
public class LogoutRequest {
    public void send(String token, final RequestCallback callback) {
        ApiClient.post("member/logout", new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                callback.onSuccess();
            }

            @Override
            public void onError() {
                callback.onFailure("网络异常");
            }
        }, "token", token);
    }
}
