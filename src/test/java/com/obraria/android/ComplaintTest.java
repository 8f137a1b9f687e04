/*
 * Exercises the complaint and feedback form: its text limits, picture attachment, successful and
 * failed submits, and the storage permission prompt. The @Before step signs in and writes a 40x30
 * PNG to external storage. addPicture hands that file's Uri back as the picker's result, so every
 * attached picture is the same file. Submits go over HTTP to the test server, which records
 * accepted complaints, so tests can check the stored fields or that nothing arrived.
 */
package com.obraria.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;
import com.obraria.android.activity.CardActivity;
import com.obraria.android.activity.ComplaintActivity;
import com.obraria.android.util.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Complaints from a card and feedback from the 我的 tab (ComplaintActivity). */
public class ComplaintTest extends AppTestBase {
    /**
     * Uri of the PNG written in setup, returned to the app as the picked image.
     */
    private Uri picture;

    @Before
    public void signedInWithAPicture() throws Exception {
        signIn();
        // mkdirs creates the DCIM folder, which may not yet exist in the test's external storage.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/shot.png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = Uri.fromFile(f);
    }

    private void addPicture() {
        device.tap("iv_addimage");
        // The permission prompt is answered only when reading storage is not yet granted (0 is
        // PackageManager.PERMISSION_GRANTED), so later calls go straight to the picker.
        if (device.top().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != 0) device.grant(true);
        // -1 is Activity.RESULT_OK. The settle gives the app time to handle the picture before the
        // counter is read.
        device.result(-1, new Intent().setData(picture));
        device.settle(1000);
    }

    @Test
    public void complaintAboutACardWithAPicture() throws Exception {
        // Opens the card of user 3, type 2, through the JavaScript bridge; its tv_complaint leads
        // to the complaint form.
        device.js("phone_showPersonCard", "{\"uid\":\"3\",\"userType\":\"2\"}");
        device.settle(1000);
        device.tap("tv_complaint");
        assertEquals("投诉/举报", text("tv_title_top_navigation"));
        device.type("et_questions", "项目经理多次不回复消息");
        addPicture();
        assertEquals("1/3", text("tv_image_number"));
        device.tap("btn_ok");
        device.settle(800);
        assertEquals("提交成功", device.toast());
        assertTrue(device.top() instanceof CardActivity);
        JsonObject c = server.complaints().get(0);
        assertEquals("项目经理多次不回复消息", c.get("content").getAsString());
        // The images field must be a single server path under images/ ending in png. The [^,]+
        // part rules out a comma-separated list.
        assertTrue(c.get("images").getAsString(), c.get("images").getAsString().matches("images/[^,]+png"));
        assertEquals("2", c.get("user_type").getAsString());
        assertEquals("3", c.get("uid").getAsString());
        // The submit carries the signed-in user's token.
        assertEquals("tok-zhangwei", c.get("token").getAsString());
    }

    @Test
    public void feedbackLimitsAndFailedSubmit() {
        device.tap("我的");
        device.tap("about_feedback");
        assertTrue(device.top() instanceof ComplaintActivity);
        assertEquals("意见反馈", text("tv_title_top_navigation"));
        device.type("et_questions", "0123456789");
        // Ten characters keep the submit button disabled and eleven enable it, so the text must be
        // longer than ten characters.
        assertEquals("10/200", text("tv_text_number"));
        assertFalse(device.find("btn_ok").isEnabled());
        device.type("et_questions", "01234567890");
        assertEquals("11/200", text("tv_text_number"));
        assertTrue(device.find("btn_ok").isEnabled());
        device.type("et_questions", new String(new char[201]).replace('\0', '字'));
        assertEquals("11/200", text("tv_text_number")); // past 200 the counter stops
        // Three pictures fill the 3/3 limit and hide the add button.
        for (int i = 0; i < 3; i++) addPicture();
        assertEquals("3/3", text("tv_image_number"));
        assertEquals(View.GONE, device.top().findViewById(R.id.iv_addimage).getVisibility());

        server.endSession("tok-zhangwei"); // the server refuses the submit
        device.tap("btn_ok");
        device.settle(800);
        assertEquals("提交失败", device.toast());
        assertTrue(device.top() instanceof ComplaintActivity);
        // A refused submit keeps the form open and stores nothing on the server.
        assertTrue(server.complaints().isEmpty());
    }

    @Test
    public void submitThatFailsAfterLeavingTheScreenIsDropped() throws Exception {
        device.tap("我的");
        device.tap("about_feedback");
        device.type("et_questions", "01234567890");
        // Port 0 picks a free local port with a backlog of 1. The connection is accepted but never
        // read, so the request hangs until the try block closes the socket.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ServerConfig.apiUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/v1/"; // takes the request, never answers
            device.tap("btn_ok");
            // The form finishes while the request is still pending, so the failure arrives after
            // the activity is gone. The final settle lets it arrive, and the test passes only if
            // nothing throws.
            device.top().finish();
            device.settle();
            assertFalse(device.top() instanceof ComplaintActivity);
        } // then goes away: the submit fails
        device.settle(1000);
    }

    @Test
    public void deniedStoragePermissionIsNotAskedAgain() {
        device.tap("我的");
        device.tap("about_feedback");
        device.tap("iv_addimage");
        // The request recorded before the denial is kept. After grant(false) the same object must
        // still be the last one, which shows no second request was made.
        ShadowActivity.PermissionsRequest asked = shadowOf(device.top()).getLastRequestedPermission();
        device.grant(false);
        assertSame(asked, shadowOf(device.top()).getLastRequestedPermission());
        assertTrue(device.top() instanceof ComplaintActivity);
    }
}
