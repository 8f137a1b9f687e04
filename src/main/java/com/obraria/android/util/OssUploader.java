/*
 * init must run first, because each upload builds its client with the stored context. The callback
 * is read only when the result is delivered, so it must be set by then. Each upload builds a fresh
 * client and works out the bucket and object prefix from ServerConfig.ossBaseUrl. It then reports
 * either the generated key, not the prefixed object path, or a failure, both through the
 * main-thread handler.
 */
package com.obraria.android.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.List;
import java.util.Random;

/**
 * Puts a file with the OSS SDK so that it lands at ServerConfig.ossBaseUrl + key, and reports the key
 * (image keys end in "png", video keys in "mp4") on the main thread.
 */
public class OssUploader {

    public interface UploadCallback {
        void onUploadSuccess(String key);

        void onUploadFailed();
    }

    private Context context;
    private UploadCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void uploadImage(String path) {
        upload(path, "images/", ".png");
    }

    public void uploadVideo(String path) {
        upload(path, "videos/", ".mp4");
    }

    private void upload(String path, String folder, String suffix) {
        // Folder, millis and a random number from 0 to 9999 are joined without separators. Millis
        // 123456 and random 42 give "images/android_12345642.png".
        final String key = folder + "android_" + System.currentTimeMillis() + new Random().nextInt(10000) + suffix;
        try {
            // An IP endpoint is addressed path-style (endpoint/bucket/object), any other host as a
            // custom domain (endpoint/object): the bucket and object prefix follow from ossBaseUrl.
            Uri base = Uri.parse(ServerConfig.ossBaseUrl);
            List<String> segments = base.getPathSegments();
            boolean ip = OSSUtils.isValidateIP(base.getHost());
            // With an IP host and the path /media/app, the bucket is "media". With a named host
            // pics.domain and the same path, the bucket is "pics", the first dot label, and the
            // whole path stays as prefix. An IP host with an empty path also falls back to its
            // first dot label.
            String bucket = ip && !segments.isEmpty() ? segments.get(0) : base.getHost().split("\\.")[0];
            // The IP test decides whether the first path segment is skipped, since it was taken as
            // the bucket. Either way, the remaining segments joined by "/" form the prefix, e.g.
            // "app".
            String prefix = TextUtils.join("/", segments.subList(ip && !segments.isEmpty() ? 1 : 0, segments.size()));
            // An empty prefix leaves the key bare; otherwise the object lands at prefix/key, e.g.
            // "app/images/android_12345642.png".
            String objectKey = prefix.isEmpty() ? key : prefix + "/" + key;
            ClientConfiguration conf = new ClientConfiguration();
            conf.setIpWithHeader(base.getEncodedAuthority()); // the Host header the SDK sends to an IP endpoint
            // The endpoint keeps only scheme and authority, because the path has already been
            // turned into the bucket and prefix above.
            OSSClient client = new OSSClient(context, base.getScheme() + "://" + base.getEncodedAuthority(),
                    new OSSPlainTextAKSKCredentialProvider(ServerConfig.ossAccessKeyId, ServerConfig.ossAccessKeySecret), conf);
            client.asyncPutObject(new PutObjectRequest(bucket, objectKey, path),
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The report carries key rather than objectKey, so the caller appends
                            // it to ossBaseUrl, whose path already holds the bucket or prefix.
                            report(key);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            Log.e("OssUploader", "upload failed: " + clientException + ", " + serviceException);
                            report(null);
                        }
                    });
        } catch (Exception e) {
            // Exceptions from parsing ossBaseUrl or building the client take the same failure path
            // as an SDK failure.
            e.printStackTrace();
            report(null);
        }
    }

    private void report(final String key) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read at delivery, so a setCallback made before this runnable
                // runs still receives the result. With no callback set, the result is dropped.
                if (callback == null) {
                    return;
                }
                if (key != null) {
                    callback.onUploadSuccess(key);
                } else {
                    callback.onUploadFailed();
                }
            }
        });
    }
}
