/*
 * Tests the JavaScript bridge named "Android" on the project tab's WebView. Each test calls a
 * phone_* method with a JSON string and checks the effect in the app: dialogs, pickers, uploads to
 * the test server, intents sent out, the status bar, and the javascript: URL the app loads to
 * answer the page. script reads that last loaded URL, and awaitScript polls for answers that come
 * back asynchronously. pickFromAlbum and device.result feed results to the activities the app
 * starts. The static helpers are shared with ProjectPagesTest.
 */
package com.obraria.android;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.activity.PdfShowActivity;
import com.obraria.android.util.ServerConfig;
import com.obraria.host.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project tab's page (ProjectFragment) and what its JavaScript bridge does in the app. */
public class ProjectTabTest extends AppTestBase {
    /**
     * Picture bytes fed to the album; the tests fetch uploaded copies back and compare them with
     * these bytes.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAFCAAAAABd+vKJAAAADklEQVR4nGM4AAUMRDAAo0seATz9XWEAAAAASUVORK5CYII=");
    /**
     * Format string for the real-name check: the two %s take the partner name and ID number, while
     * the end date and image names are fixed; empty values give the refused case.
     */
    static final String CARD = "{\"value\":{\"partnerName\":\"%s\",\"idNumber\":\"%s\",\"endDate\":\"20350101\","
            + "\"faceImageUrl\":\"f.png\",\"backImageUrl\":\"b.png\"}}";

    @Before
    public void signedIn() {
        signIn();
    }

    /** The last URL or script that the shown page was given. */
    static String script(Device device) {
        // Returns null when the page was given nothing, as ProjectPagesTest's unknown-project case
        // expects.
        return shadowOf(device.web()).getLastLoadedUrl();
    }

    /** Waits (up to 5 s) until the page is given a script that starts with prefix; returns it. */
    static String awaitScript(Device device, String prefix) {
        // Polls 50 times, 100 ms apart; the assertion message is the last script, so a timeout
        // shows what the page was given instead.
        for (int i = 0; i < 50 && !script(device).startsWith(prefix); i++) device.settle(100);
        assertTrue(script(device), script(device).startsWith(prefix));
        return script(device);
    }

    /** The album answers with a picture file, then the crop app crops it. */
    static void pickFromAlbum(Device device, String name, byte[] content) throws Exception {
        // The file is written to the app's cache so the app can read it through the file URI; the
        // first result answers the album pick and the second, with no data, answers the crop step.
        File file = new File(device.app().getCacheDir(), name);
        Files.write(file.toPath(), content);
        device.result(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        device.result(Activity.RESULT_OK, null);
    }

    /**
     * Reads the whole response into memory with Okio, so uploaded bytes can be compared with the
     * picked ones.
     */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }

    @Test
    public void centerPageFollowsTheCharacterAndBackGoesBackInIt() throws Exception {
        WebView project = device.web();
        // A type-1 user's tab loads workcenter; after the character switch it loads projectcenter
        // with userType 2, and the tab's label changes.
        assertEquals(ServerConfig.frontendUrl + "workcenter?token=tok-zhangwei&userType=1", script(device));
        device.tap("我的");
        device.js("phone_changeCharacter", "{}");
        assertEquals(project, device.web()); // the project tab shows again, under the other name
        assertEquals(ServerConfig.frontendUrl + "projectcenter?token=tok-zhangwei&userType=2", script(device));
        assertEquals("项目中心", ((TextView) ((RadioGroup) device.find("rg_group")).getChildAt(1)).getText().toString());
        // The first back returns the WebView to its earlier URL inside MainActivity; the second
        // closes the activity and empties the stack.
        device.back();
        assertTrue(device.top() instanceof MainActivity);
        assertEquals(ServerConfig.frontendUrl + "workcenter?token=tok-zhangwei&userType=1", device.page(project));
        device.back();
        assertTrue(device.stack.isEmpty());
    }

    @Test
    public void albumAndCameraPicturesAreUploadedAndTheirUrlsAnswered() throws Exception {
        device.js("phone_openPhotoImage", "{}");
        device.grant(true);
        pickFromAlbum(device, "album.png", PNG);
        // The upload answer calls h7.uploadResult with the uploaded URL in single quotes; the text
        // between the first and last quote is fetched back.
        String album = awaitScript(device, "javascript:h7.uploadResult('" + ServerConfig.ossBaseUrl + "images/");
        assertArrayEquals(PNG, fetch(album.substring(album.indexOf('\'') + 1, album.lastIndexOf('\''))));
        device.js("phone_openCamera", "{}");
        device.grant(true);
        device.result(Activity.RESULT_OK, null); // the camera takes the photo
        device.result(Activity.RESULT_OK, null); // and the crop app crops it
        String photo = awaitScript(device, "javascript:h7.uploadResult('" + ServerConfig.ossBaseUrl + "images/");
        // Different URLs show the camera photo was uploaded as a file of its own.
        assertNotEquals(album, photo);
        assertTrue(fetch(photo.substring(photo.indexOf('\'') + 1, photo.lastIndexOf('\''))).length > 0);
    }

    @Test
    public void idCardSidesAreReadUploadedAndAnswered() throws Exception {
        device.js("phone_showOriginalSheetAlert", "{\"text\":\"0,1\",\"flag\":\"face\"}");
        device.tap("相册");
        device.grant(true);
        pickFromAlbum(device, "face.png", PNG);
        String js = awaitScript(device, "javascript:h5.selectResult(JSON.stringify(");
        // Cuts the JSON out of JSON.stringify(...): from the brace after "(" up to, but not
        // including, the final "))".
        JSONObject face = new JSONObject(js.substring(js.indexOf("({") + 1, js.lastIndexOf("))")));
        assertEquals("face", face.getString("flag"));
        assertEquals("张伟", face.getString("idCard_name"));
        assertEquals("110101199001011234", face.getString("idCard_num"));
        // The answer joins the recognised fields with the uploaded face image's URL, which serves
        // back exactly the picked bytes.
        assertArrayEquals(PNG, fetch(face.getString("faceImgUrl")));
        device.js("phone_showOriginalSheetAlert", "{\"text\":\"0,1\",\"flag\":\"back\"}");
        device.tap("拍照");
        device.grant(true);
        device.result(Activity.RESULT_OK, null);
        device.result(Activity.RESULT_OK, null);
        // Waiting on the back side's flag prefix keeps the earlier face answer from being taken
        // for this one.
        js = awaitScript(device, "javascript:h5.selectResult(JSON.stringify({\"flag\":\"back\"");
        JSONObject back = new JSONObject(js.substring(js.indexOf("({") + 1, js.lastIndexOf("))")));
        assertEquals("20350101", back.getString("idCard_timeEnd"));
        assertTrue(back.getString("backImageUrl").startsWith(ServerConfig.ossBaseUrl + "uploads/ID_CARD/"));
    }

    @Test
    public void idCardOfAnythingButAPictureIsRefused() throws Exception {
        device.js("phone_showOriginalSheetAlert", "{\"text\":\"0,1\",\"flag\":\"face\"}");
        device.tap("相册");
        device.grant(true);
        // A text file fails recognition: the ID-card request is made, the upload never is, and a
        // toast refuses it.
        pickFromAlbum(device, "notes.txt", "not a picture".getBytes("UTF-8"));
        device.settle(1000);
        assertEquals("身份证无效", device.toast());
        assertTrue(server.requests.contains("POST /v1/image/idcard"));
        assertTrue(!server.requests.contains("POST /v1/image/upload"));
        // With text other than "0,1" no sheet opens, so the screen is still the activity's own
        // window.
        device.js("phone_showOriginalSheetAlert", "{\"text\":\"1\",\"flag\":\"face\"}"); // only "0,1" asks
        assertEquals(device.top().getWindow().getDecorView(), device.screen());
    }

    @Test
    public void realNameCheckPassesAndReloadsThePageOrToastsTheRefusal() throws Exception {
        // A valid card passes: the app notifies the server and reloads the page. The empty card is
        // refused before any request, so alinotice stays at one call.
        device.js("phone_peopleRealCertification", String.format(CARD, "张伟", "110101199001011234"));
        awaitScript(device, "javascript:realNameLoad.reaload()");
        assertEquals("AUDIT_PASS", device.toast());
        assertTrue(server.requests.contains("POST /v1/image/alinotice"));
        device.js("phone_peopleRealCertification", String.format(CARD, "", ""));
        device.settle(800);
        assertEquals("请先上传身份证", device.toast());
        assertEquals(1, server.requests.stream().filter("POST /v1/image/alinotice"::equals).count());
    }

    @Test
    public void pickersAndAlertsAnswerThePage() throws Exception {
        // The text field is a JSON array inside a JSON string, hence the doubled escaping; tapping
        // the second option answers with its id "2" and the flag.
        device.js("phone_showCustomSheetAlert", "{\"flag\":\"sex\",\"callback\":\"h5.selectSex\","
                + "\"text\":\"[{\\\"id\\\":\\\"1\\\",\\\"name\\\":\\\"男\\\"},{\\\"id\\\":\\\"2\\\",\\\"name\\\":\\\"女\\\"}]\"}");
        device.tap("女");
        assertEquals("javascript:h5.selectSex(JSON.stringify({\"flag\":\"sex\",\"id\":\"2\"}))", script(device));
        // The date string depends on the current date, so only the prefix with the flag taken from
        // text is checked.
        device.js("phone_datePickerShow", "{\"text\":\"start\",\"callback\":\"h5.selectDate\"}");
        device.tap("确定");
        assertTrue(script(device).startsWith("javascript:h5.selectDate(JSON.stringify({\"flag\":\"start\",\"dateStr\":"));
        device.js("phone_showCommonAlert", "{\"title\":\"提示\",\"message\":\"确定删除？\",\"cancelStr\":\"取消\",\"confirmStr\":\"删除\",\"callback\":\"h5.del\"}");
        assertTrue(device.texts().contains("content: 确定删除？"));
        device.tap("删除");
        assertEquals("javascript:h5.del()", script(device));
        // The iOS-style alert answers through plan_call with a call to the callback and no
        // arguments.
        device.js("phone_show_iOS_CommonAlert", "{\"callback\":\"h5.plan\"}");
        device.tap("plan_call");
        assertEquals("javascript:h5.plan()", script(device));
        device.js("phone_showPaySuccessAlert", "{\"title\":\"支付成功\",\"detailTitle\":\"¥100\"}");
        assertTrue(device.texts().contains("pay_title: 支付成功"));
        assertTrue(device.texts().contains("detailTitle: ¥100"));
    }

    @Test
    public void pageUsesThePhone() throws Exception {
        device.js("phone_showSuccess", "{\"text\":\"保存成功\"}");
        assertEquals("保存成功", device.toast());
        device.js("phone_showError", "{\"text\":\"保存失败\"}");
        assertEquals("保存失败", device.toast());
        device.js("phone_callPhoneNum", "{\"phoneNum\":\"13800000002\"}");
        device.tap("phone_call");
        device.grant(true);
        // device.external records intents sent outside the app; the last one is the dial intent
        // sent once the call permission is granted.
        Intent dial = device.external.get(device.external.size() - 1).intent;
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        device.back();
        device.js("phone_jumpToEmail", "{\"email\":\"lina@example.com\"}");
        // The recorded intent carries the mail intent in EXTRA_INTENT, as a chooser intent does.
        Intent mail = device.external.get(device.external.size() - 1).intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"lina@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        device.js("phone_getStatusHeight", "{}");
        // The height is answered as digits in single quotes.
        assertTrue(script(device).matches("javascript:h5\\.getStatusHeight\\('\\d+'\\)"));
        View decor = device.top().getWindow().getDecorView();
        // color 1 sets the light-status-bar flag and color 0 clears it.
        device.js("phone_changeStatusBarBackgroundColor", "{\"color\":1}");
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        device.js("phone_changeStatusBarBackgroundColor", "{\"color\":0}");
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        device.js("phone_tabBarHide", "{}");
        assertEquals(View.GONE, device.top().findViewById(R.id.ll_anim).getVisibility());
        device.js("phone_tabBarShow", "{}");
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.ll_anim).getVisibility());
    }

    @Test
    public void pageOpensTheAppsScreens() throws Exception {
        device.js("phone_jumpToIMGroupRoom", "{\"type\":\"2\",\"test\":{\"id\":\"5001\",\"project_id\":\"301\",\"name\":\"智慧园区项目群\",\"remark\":\"\"}}");
        assertTrue(device.top() instanceof ChatUserActivity);
        assertEquals("5001", device.top().getIntent().getStringExtra("fwuid"));
        assertEquals("301", device.top().getIntent().getStringExtra("project_id"));
        device.back();
        device.js("phone_filePreview", "{\"urlStr\":\"/uploads/preview/report.pdf\"}");
        assertTrue(device.top() instanceof MainActivity); // asks for the storage first
        device.grant(true); // then opens it
        assertTrue(device.top() instanceof PdfShowActivity);
        device.back();
        device.js("phone_jumpToLogin", "{}");
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void onlyFunctionNamesAreCalledBack() throws Exception {
        String before = script(device);
        // Callbacks that are not a bare function name are not called back: one with a statement,
        // one with parentheses and an empty one all leave the last script unchanged. A name with $
        // and _ is accepted and called with ().
        device.js("phone_showCommonAlert", "{\"title\":\"t\",\"message\":\"m\",\"cancelStr\":\"否\",\"confirmStr\":\"是\",\"callback\":\"alert(1);h5.x\"}");
        device.tap("是");
        device.js("phone_show_iOS_CommonAlert", "{\"callback\":\"h5.plan()\"}");
        device.tap("plan_call");
        device.js("phone_datePickerShow", "{\"text\":\"start\",\"callback\":\"\"}");
        device.tap("确定");
        assertEquals(before, script(device));
        device.js("phone_show_iOS_CommonAlert", "{\"callback\":\"$h5._ok1\"}");
        device.tap("plan_call");
        assertEquals("javascript:$h5._ok1()", script(device));
    }

    /** Calls a method of the shown page's bridge on a thread of its own, as the WebView's bridge thread does; rethrows what it threw. */
    static void jsOnBridgeThread(Device device, String method, String json) throws Throwable {
        // The bridge is the object the page reaches as "Android"; each phone_* method takes one
        // JSON string.
        Object bridge = shadowOf(device.web()).getJavascriptInterface("Android");
        Method m = bridge.getClass().getMethod(method, String.class);
        // setAccessible lets reflection call the method even when the bridge class is not public.
        m.setAccessible(true);
        // The one-element array lets the lambda hand back what it caught; join makes that write
        // visible to this thread before it is read.
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                m.invoke(bridge, json);
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps what the method threw; its cause is rethrown so
                // the test fails with the real error.
                thrown[0] = e.getCause();
            } catch (IllegalAccessException e) {
                thrown[0] = e;
            }
        });
        thread.start();
        thread.join();
        if (thrown[0] != null) throw thrown[0];
        // The settle runs what the bridge posted to the main thread, such as showing the dialog.
        device.settle();
    }

    @Test
    public void dialogsAskedOnTheBridgeThreadShow() throws Throwable {
        jsOnBridgeThread(device, "phone_callPhoneNum", "{\"phoneNum\":\"13800000002\"}");
        assertTrue(device.find("phone_call").isShown());
        device.back();
        jsOnBridgeThread(device, "phone_showOriginalSheetAlert", "{\"text\":\"0,1\",\"flag\":\"face\"}");
        assertTrue(device.find("拍照").isShown());
    }

    @Test
    public void tabSetsADarkStatusBarAndLeavesTheClipboard() {
        // Opening the tab alone sets the light-status-bar flag and puts nothing on the clipboard.
        View decor = device.top().getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue(!((ClipboardManager) device.app().getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }
}
