package com.obraria.android.api;

import android.os.Handler;
import android.os.Looper;

import com.obraria.android.util.ServerConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one HTTP client of the api classes. Requests run on OkHttp's threads; answers are handed to
 * the callback on the main thread. Any HTTP answer counts as success, with its raw body.
 */
public final class ApiClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private ApiClient() {
    }

    /** POSTs name/value pairs form-encoded to ServerConfig.apiUrl + path; null values go as "". */
    public static void post(String path, ResultCallback callback, String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        send(new Request.Builder().url(ServerConfig.apiUrl + path).post(form.build()).build(), callback);
    }

    /**
     * POSTs the file as multipart part "file" plus name/value pairs to ServerConfig.apiUrl + path.
     * A missing file fails at once (a body that breaks off mid-request would spoil the connection).
     */
    static void postFile(String path, File file, final ResultCallback callback, String... pairs) {
        if (!file.isFile()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        for (int i = 0; i < pairs.length; i += 2) {
            body.addFormDataPart(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        send(new Request.Builder().url(ServerConfig.apiUrl + path).post(body.build()).build(), callback);
    }

    /** GETs a full URL. */
    public static void get(String url, ResultCallback callback) {
        send(new Request.Builder().url(url).build(), callback);
    }

    private static void send(Request request, final ResultCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }
}
