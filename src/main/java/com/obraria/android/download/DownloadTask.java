/*
 * Queues one file download with the system DownloadManager and then polls its status row over and
 * over. Each status is turned into a message code on the supplied Handler: 256 pending, 254
 * running with a percentage, 255 paused, 252 successful and 253 failed. run() does not return
 * until polling stops, which happens on success, on failure or on any exception. The name of the
 * saved file is kept in the static fileName, so other code can find it once success is reported.
 */
package com.obraria.android.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

public class DownloadTask implements Runnable {

    private String url;
    private Context context;
    /**
     * Shared by every instance and replaced each time a request is built, so it holds the name
     * from the latest enqueue. It is empty until the first one.
     */
    public static String fileName = "";
    private Handler handler;

    public DownloadTask(Context context, String url,Handler handler) {
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        enqueueDownload();
    }

    /**
     * The returned id is discarded by run(). It is ready only after pollStatus has finished.
     */
    private long enqueueDownload() {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(buildRequest(url));
        pollStatus(downloadId, downloadManager);
        return downloadId;
    }

    private DownloadManager.Request buildRequest(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // The millisecond clock makes names differ between requests built at different moments.
        // The file lands in this app's external Downloads directory.
        fileName = "ddao" + System.currentTimeMillis() + ".apk";
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        return request;
    }

    /**
     * There is no wait between queries, and the loop has no other exit than the success, failure
     * and exception branches.
     */
    private void pollStatus(long downloadId, DownloadManager downloadManager) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        boolean isContinue = true; //设置循环查询标志
        Cursor c;
        while (isContinue) {
            try {
                c = downloadManager.query(query);
                // An empty or null cursor sends nothing, and the loop queries again.
                if (c != null && c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    Message message;
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            message = handler.obtainMessage(252);
                            message.sendToTarget();
                            isContinue = false;//如果下载完成 退出循环
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            int totalBytes = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int bytesSoFar = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Float division keeps small fractions. For example, 2,500,000 of
                            // 10,000,000 bytes gives 0.25 × 100 = 25. Integer division would give
                            // 0 until the download completed.
                            int currentProgress = (int) (((float) bytesSoFar / (float) totalBytes) * 100);
                            // No percentage while the total size is still unknown (-1 or 0).
                            if (totalBytes > 0) {
                                // The percentage travels as the message's obj, boxed as an
                                // Integer.
                                message = handler.obtainMessage(254,currentProgress);
                                message.sendToTarget();
                            }
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            message = handler.obtainMessage(255);
                            message.sendToTarget();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            message = handler.obtainMessage(253);
                            message.sendToTarget();
                            isContinue = false;
                            break;
                        case DownloadManager.STATUS_PENDING:
                            message = handler.obtainMessage(256);
                            message.sendToTarget();
                            break;
                    }
                }
                // The cursor is closed on every pass, so each query opens a fresh one.
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
