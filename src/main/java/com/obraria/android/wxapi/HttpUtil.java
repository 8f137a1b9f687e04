package com.obraria.android.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obraria.android.api.ApiClient;
import com.obraria.android.api.ResultCallback;

/**
 * GET helper for the WeChat web API.
 */
public class HttpUtil {
    /** GETs url and sends handler a Message what with the body as Bundle "result"; nothing on failure. */
    public static void sendGetRequest(final Handler handler, String url, final int what) {
        ApiClient.get(url, new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                Message message = handler.obtainMessage(what);
                Bundle data = new Bundle();
                data.putString("result", body);
                message.setData(data);
                message.sendToTarget();
            }

            @Override
            public void onError() {
            }
        });
    }
}
