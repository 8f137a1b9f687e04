/*
 * Singleton wrapper around one OkHttpClient that downloads a URL asynchronously into a folder on
 * external storage and reports through DownloadListener. download enqueues the request; on a
 * response the body is streamed in 2048-byte chunks to a file named by getFileNameFromUrl inside
 * the folder from createSaveDir, with a percentage sent after each chunk when the length is known.
 * The listener methods run on OkHttp's background callback thread, so UI work in them has to be
 * posted to the main thread.
 */
package com.obraria.android.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private final OkHttpClient client;
    private static DownloadUtil instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so all downloads
     * share one client.
     */
    public static DownloadUtil getInstance() {

        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    private DownloadUtil() {
        client = new OkHttpClient();
    }

    /**
     * Returns the absolute path of dirName under the external storage root, or null when storage
     * is not mounted.
     */
    private String createSaveDir(String dirName) throws IOException {
        String savePath;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), dirName);
            // mkdirs also returns false when the folder already exists, so this branch runs for an
            // existing folder too, where createNewFile creates nothing.
            if (!file.mkdirs()) {
                file.createNewFile();
            }
            savePath = file.getAbsolutePath();
        } else {
            return null;
        }
        Log.e("savePath",savePath);
        return savePath;
    }

    /**
     * Takes everything after the last slash, including any query string; a URL without a slash
     * yields the whole string because lastIndexOf returns -1.
     */
    public String getFileNameFromUrl(String url) {
        String name = url.substring(url.lastIndexOf("/") + 1);
        Log.e("DownloadUtil","getNameFromUrl: 下载的名字"+name);
        if (name.endsWith("mov")){
            // Keeps the text before the first dot and appends .mp4, so clip.mov becomes clip.mp4
            // and a.b.mov becomes a.mp4.
            String prefix = name.substring(0, name.indexOf("."));
            Log.e("DownloadUtil", "getNameFromUrl2: "+prefix );
            name = prefix + ".mp4";
        }
        return name;
    }

    public void download(final String url, final String saveDir, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            // 下载失败时
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("Down",e.toString() );
                listener.onFailure();
            }

            // 收到响应时写入文件
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onFailure is reported for a network failure, an error status, a folder that
                // cannot be made and any exception while writing.
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                long sum = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A non-2xx status becomes an exception so it reaches the catch and onFailure
                    // before any file is opened.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    String savePath = createSaveDir(saveDir);
                    // contentLength is -1 when the server sends no length.
                    long total = response.body().contentLength();
                    File file = new File(savePath, getFileNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    while ((len= is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 512 of 2048 bytes gives (int)(0.25 * 100) = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        if (total > 0) listener.onProgress(progress); // no percentage without a Content-Length
                    }
                    fos.flush();
                    // 下载完成
                    listener.onSuccess(file);
                } catch (Exception e) {
                    // Any exception, including one thrown by the listener's own onProgress or
                    // onSuccess, ends here and is reported as onFailure.
                    listener.onFailure();
                } finally {
                    // Each stream is closed in its own try so a failure closing one still closes
                    // the other; close errors are ignored.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }

                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * onProgress receives 0 to 100 and only when the length is known; a download ends with
     * onSuccess or onFailure, and with both if onSuccess itself throws.
     */
    public interface DownloadListener {
        void onSuccess(File file);
        void onProgress(int progress);
        void onFailure();
    }
}
