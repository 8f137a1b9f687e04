/*
 * Signs in against the test server and follows what comes next: the update prompt and the APK
 * download, or no prompt when the versions match. It also sends the push registration id, posts
 * notifications and a badge for messages that arrive in the background, and returns to the sign-in
 * screen when the server has ended the session.
 */
package com.obraria.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.download.DownloadTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt and download, push registration and push messages. */
public class UpdatePushTest extends AppTestBase {

    @Test
    public void newerVersionDownloadsTheApk() throws Exception {
        // With the server's version left as it is, sign-in brings up the update dialog.
        signIn("13800000001", "Abc12345");
        assertTrue(device.texts().contains("title: 发现新版本"));
        device.tap("立即升级");
        // The upgrade first asks for a permission, and granting it lets the download start.
        device.grant(true);
        assertTrue(device.texts().contains("正在下载新版本"));
        // Device.downloads fetches each queued request to its destination and broadcasts
        // ACTION_DOWNLOAD_COMPLETE, which leads to the toast.
        device.downloads();
        assertEquals("下载任务已经完成！", ShadowToast.getTextOfLatestToast());
        File apk = new File(device.app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), DownloadTask.fileName);
        assertTrue(apk.length() > 0);
    }

    @Test
    public void sameVersionShowsNoPrompt() {
        // With the server reporting 1.0.0, the version request is still sent but no prompt
        // follows.
        server.setAppVersion("1.0.0");
        signIn("13800000001", "Abc12345");
        assertTrue(server.requests.contains("POST /v1/system/version"));
        assertTrue(device.top() instanceof MainActivity);
        assertNull(device.find("立即升级"));
    }

    @Test
    public void pushIdSentAndBackgroundMessageNotifiesAndBadges() {
        signIn();
        // The id that the push SDK gave the app reaches the server for this account.
        assertEquals(JPushInterface.getRegistrationID(device.app()), server.pushId("13800000001"));
        ShadowNotificationManager notes = shadowOf((NotificationManager) device.app().getSystemService(Context.NOTIFICATION_SERVICE));
        Intent message = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("cn.jpush.android.MESSAGE", "新消息");
        device.broadcast(message);
        // While the app is in the foreground, a message posts no notification.
        assertEquals(0, notes.size());
        // Pressing home stops the top screen and marks the process as cached, so the next message
        // is shown as a notification.
        device.home();
        device.broadcast(message);
        assertEquals(1, notes.size());
        assertEquals("1", notes.getAllNotifications().get(0).getChannelId());
        assertEquals(2, device.badge());
        // Opening the notification brings MainActivity to the front and resets the badge to 0.
        device.broadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.NOTIFICATION_ID", 1));
        assertTrue(device.top() instanceof MainActivity);
        assertEquals(0, device.badge());
    }

    @Test
    public void unknownSessionSignsOutOnStart() {
        signIn();
        // The server forgets this token. After a restart, 500 ms lets the start-up check find that
        // out and return to the sign-in screen.
        server.endSession("tok-zhangwei");
        device.restart();
        device.settle(500);
        assertTrue(device.top() instanceof LoginActivity);
    }
}
