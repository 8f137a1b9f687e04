/*
 * Covers the media path of a chat from end to end. Files are written to external storage and
 * registered with device.addMedia, then picked in ImagePickerActivity, compressed by
 * ImageCompressor and uploaded to the OSS base URL. The sendMessage frame the app sends is then
 * read back from the server's frames. Other tests put files on OSS first and have the server send
 * messages in, so the viewers and the long-press menu can be exercised. A separate table traces
 * the compressor's sample-size rule.
 */
package com.obraria.android;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.VideoView;

import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.activity.PhotoViewActivity;
import com.obraria.android.activity.VideoViewActivity;
import com.obraria.android.compress.ImageCompressor;
import com.obraria.android.compress.ImagePickerActivity;
import com.obraria.android.util.ServerConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures and videos in a chat: picked, compressed, uploaded, sent, and opened in their viewers. */
public class ChatMediaTest extends AppTestBase {

    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An empty ARGB bitmap saved as PNG; only the pixel size matters to the tests that use
            // it.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] clip() {
        // Each byte is the low 8 bits of i*31. The pattern is deterministic, so an uploaded or
        // copied video can be compared byte for byte with a fresh clip().
        byte[] bytes = new byte[60000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        return bytes;
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // InputStream.read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** Stores a file on the stand-in's OSS as an earlier upload would; answers its URL. */
    private static String put(String key, byte[] bytes) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.ossBaseUrl + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        // A non-200 answer fails the test here, before any message refers to the URL.
        assertEquals(200, c.getResponseCode());
        return ServerConfig.ossBaseUrl + key;
    }

    private JSONObject lastSent() throws Exception {
        // messageData is the message body inside the last sendMessage frame sent.
        return sentFrames("sendMessage").get(sentFrames("sendMessage").size() - 1).getJSONObject("messageData");
    }

    @Test
    public void picturesAndVideosArePickedUploadedAndSent() throws Exception {
        device.addMedia(picture("small.png", 16, 16), "image/png", 0);
        device.addMedia(picture("big.png", 400, 300), "image/png", 0);
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        Files.write(video.toPath(), clip());
        // The last argument is the duration in milliseconds, which the picker shows as 01:15 (75 s
        // is 1 min 15 s).
        device.addMedia(video, "video/mp4", 75000);
        openChat("智慧园区项目群");

        device.tap("sil_ibtn_more");
        device.tap("ll_key_photo");
        device.grant(true);
        device.settle(1000);
        assertTrue(device.top() instanceof ImagePickerActivity);
        // Of the two pictures, only one is listed in the picture mode.
        assertEquals(1, ((GridView) device.find("img_picker")).getCount()); // 5 KB or less is left out
        device.pick("img_picker", 0);
        // The button counts the picked items against the limit of 9.
        assertEquals("1/9发送", text("photo_send"));
        device.tap("photo_send");
        device.settle(2000);
        JSONObject sent = lastSent();
        assertEquals("2", sent.getString("messageType"));
        // Sent to the group's IM id 5001 as message type 2, a picture.
        assertEquals("5001", sent.getString("toid"));
        assertTrue(sent.getString("msg").startsWith(ServerConfig.ossBaseUrl + "images/"));
        byte[] stored = read(sent.getString("msg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(stored, 0, stored.length, bounds);
        // A 400x300 picture is within 720x1280, so the compressor keeps its width.
        assertEquals(400, bounds.outWidth);
        assertTrue(chatRow(-1).findViewById(R.id.fl_pic).isShown());
        // A picture row shows the picture frame and hides the video mark; the video row later
        // shows it.
        assertEquals(View.GONE, chatRow(-1).findViewById(R.id.iv_shipin).getVisibility());

        device.tap("ll_key_video");
        device.settle(1000);
        assertEquals("01:15", text("video_time"));
        device.pick("img_picker", 0);
        device.tap("photo_send");
        device.settle(2000);
        sent = lastSent();
        // Videos go out as message type 8, and their upload must be the same bytes as the file.
        assertEquals("8", sent.getString("messageType"));
        assertTrue(sent.getString("msg").startsWith(ServerConfig.ossBaseUrl + "videos/"));
        assertArrayEquals(clip(), read(sent.getString("msg")));
        assertTrue(chatRow(-1).findViewById(R.id.iv_shipin).isShown());
    }

    @Test
    public void pictureAndVideoOpenInTheirViewers() throws Exception {
        String picture = put("images/seen.png", Files.readAllBytes(picture("seen.png", 64, 48).toPath()));
        String video = put("videos/seen.mp4", clip());
        // The server delivers both messages from 1002 to this user, so the picture is second
        // newest (-2) and the video newest (-1) in the chat.
        server.sendAs("1002", "{\"toid\":\"1001\",\"toType\":\"1\",\"messageType\":\"2\",\"msg\":\"" + picture + "\"}");
        server.sendAs("1002", "{\"toid\":\"1001\",\"toType\":\"1\",\"messageType\":\"8\",\"msg\":\"" + video + "\"}");
        openChat("李娜");

        chatRow(-2).findViewById(R.id.iv_image).performClick();
        device.settle(1000);
        assertTrue(device.top() instanceof PhotoViewActivity);
        assertEquals(picture, device.top().getIntent().getStringExtra("uri"));
        // Tapping the photo view closes the viewer back to the chat.
        device.tap("pv_photoview");
        assertTrue(device.top() instanceof ChatUserActivity);

        chatRow(-1).findViewById(R.id.iv_image).performClick();
        device.settle(300);
        assertTrue(device.top() instanceof VideoViewActivity);
        device.grant(true);
        device.settle(1500);
        File copy = new File(Environment.getExternalStorageDirectory(), "obraria/seen.mp4");
        // After the storage grant, the viewer saves a local copy under obraria/ with the URL's
        // file name and plays that copy rather than the URL.
        assertArrayEquals(clip(), Files.readAllBytes(copy.toPath()));
        assertEquals(View.GONE, device.find("progress_bar").getVisibility());
        VideoView player = (VideoView) device.find("videoView");
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(copy.getAbsolutePath(), shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        player.pause();
        shadow.getOnCompletionListener().onCompletion(null);
        // After a pause, the completion callback restarts playback, so the video loops.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState()); // plays again: a loop
        device.tap("video_back");
        assertTrue(device.top() instanceof ChatUserActivity);
    }

    @Test
    public void compressorSamplesByTheLongerRatioUpToThree() throws Exception {
        // Columns are input width and height, then expected output width and height. Traced:
        // 720x2560 gives ratios 1 and 2, so sample 2 gives 360x1280; 4000x3000 gives about 5.6 and
        // 2.3, capped to 3, so 4000/3 rounds down to 1333.
        int[][] cases = {
                {720, 2560, 360, 1280},   // the height decides
                {1440, 1280, 720, 640},   // the width decides
                {4000, 3000, 1333, 1000}, // 6 would do; 3 at most
                {100, 100, 100, 100},     // smaller than 720x1280: as it is
        };
        for (int[] c : cases) {
            File in = picture(c[0] + "x" + c[1] + ".png", c[0], c[1]);
            final String[] out = new String[1];
            // The callback receives the saved file's path, which must be PhotoStore/ under
            // external storage with the same file name.
            ImageCompressor.compressAndSave(in.getPath(), in.getName(), path -> out[0] = path);
            assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoStore/" + in.getName()).getPath(), out[0]);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(out[0], bounds);
            assertEquals(Arrays.toString(c), c[2] + "x" + c[3], bounds.outWidth + "x" + bounds.outHeight);
        }
    }

    @Test
    public void pickerListsNewestBigPicturesAndTakesNineAtMost() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 11; i++) {
            File f = picture("p" + i + ".png", 64, 64);
            // Modification times are one minute apart, so p10 is the newest and p0 the oldest.
            f.setLastModified(now - (11 - i) * 60000L);
            device.addMedia(f, "image/png", 0);
        }
        // Granting storage up front avoids the permission prompt; the next test covers granting
        // after the picker has started.
        shadowOf(device.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.start(new Intent(device.app(), ImagePickerActivity.class).putExtra("from", 0));
        device.settle(1000);
        Activity picker = device.top();
        GridView grid = (GridView) device.find("img_picker");
        assertEquals(11, grid.getCount());
        assertTrue(((com.obraria.android.compress.PhotoInfo) grid.getItemAtPosition(0)).getPath().endsWith("p10.png"));
        for (int i = 0; i < 10; i++) device.pick("img_picker", i);
        // The tenth pick is refused with a toast and leaves the count at 9.
        assertEquals("最多选择9张", device.toast());
        assertEquals("9/9发送", text("photo_send"));
        // Picking an item that is already picked removes it.
        device.pick("img_picker", 0);
        assertEquals("8/9发送", text("photo_send"));
        device.tap("photo_send");
        // The picker answers with result code -2 and the paths under "reslut_path".
        assertEquals(-2, shadowOf(picker).getResultCode());
        ArrayList<String> paths = shadowOf(picker).getResultIntent().getStringArrayListExtra("reslut_path");
        assertEquals(8, paths.size());
        // With p10 unpicked, the first path is p9, so the result keeps the grid's newest-first
        // order.
        assertTrue(paths.get(0).endsWith("p9.png"));
    }

    @Test
    public void pickerLoadsPicturesOnceStorageIsGranted() throws Exception {
        device.addMedia(picture("big.png", 400, 300), "image/png", 0);
        device.start(new Intent(device.app(), ImagePickerActivity.class).putExtra("from", 0));
        device.grant(true);
        device.settle(1000);
        // The picture appears only if the picker loads once the grant arrives, not only at start.
        assertEquals(1, ((GridView) device.find("img_picker")).getCount());
    }

    @Test
    public void longPressOnAPictureOpensItsMenuOnly() throws Exception {
        String picture = put("images/held.png", Files.readAllBytes(picture("held.png", 64, 48).toPath()));
        server.sendAs("1002", "{\"toid\":\"1001\",\"toType\":\"1\",\"messageType\":\"2\",\"msg\":\"" + picture + "\"}");
        openChat("李娜");
        View image = chatRow(-1).findViewById(R.id.iv_image);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Waits past the long-press timeout with the finger down, so the press counts as a long
        // press.
        device.settle(ViewConfiguration.getLongPressTimeout() + 300); // the finger stays
        image.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        device.settle();
        assertTrue(device.top() instanceof ChatUserActivity);
        // The chat stays on top with its menu shown, so the long press must not also count as a
        // tap that opens the viewer.
        assertTrue(device.find("转发").isShown());
    }
}
