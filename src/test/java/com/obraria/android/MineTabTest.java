/*
 * Tests the Mine tab's web page after signing in and tapping the tab before each test. It checks
 * the page URL with the user's token and type, the native links for privacy, feedback and reset,
 * and many calls of the page's JavaScript bridge: WeChat binding, ID card and licence uploads,
 * version and status bar height, date pickers, toasts and sheets asked from the bridge thread, and
 * the status bar colour. Bridge calls go in through device.js with a JSON argument, and answers
 * come back as javascript: strings read with script and awaitScript from ProjectTabTest.
 */
package com.obraria.android;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.obraria.android.activity.ComplaintActivity;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.activity.MinePrivacyPermissionActivity;
import com.obraria.android.activity.ResetActivity;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.ServerConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import static com.obraria.android.ProjectTabTest.awaitScript;
import static com.obraria.android.ProjectTabTest.pickFromAlbum;
import static com.obraria.android.ProjectTabTest.script;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Mine tab's page (MineFragment), its native strip and what its JavaScript bridge does. */
public class MineTabTest extends AppTestBase {

    @Before
    public void onMineTab() {
        signIn();
        device.tap("我的");
    }

    /** Confirms the shown picker and returns the dateStr of its answer to the page. */
    private long pickedDate(String callback) throws Exception {
        // Confirms the picker, checks that the answer calls the callback around JSON.stringify,
        // and cuts the object out from after "(" before "{" up to the final "))". For example,
        // javascript:h5.day(JSON.stringify({"dateStr":1})) gives {"dateStr":1}, and the result is
        // 1.
        device.tap("确定");
        String js = script(device);
        assertTrue(js, js.startsWith("javascript:" + callback + "(JSON.stringify("));
        return new JSONObject(js.substring(js.indexOf("({") + 1, js.lastIndexOf("))"))).getLong("dateStr");
    }

    @Test
    public void minePageStripAndWechatBinding() throws Exception {
        // The first load is frontendUrl plus mine with the signed-in token and userType 1.
        assertEquals(ServerConfig.frontendUrl + "mine?token=tok-zhangwei&userType=1", script(device));
        device.tap("about_privacy_permission");
        assertTrue(device.top() instanceof MinePrivacyPermissionActivity);
        assertTrue(script(device).endsWith("privacy_policy.html"));
        assertTrue(script(device).startsWith("https://"));
        // The privacy page is loaded over https, and its web view has file access turned off.
        assertFalse(device.web().getSettings().getAllowFileAccess());
        device.tap("attendance_back");
        assertTrue(device.top() instanceof MainActivity);
        device.tap("about_feedback");
        assertTrue(device.top() instanceof ComplaintActivity);
        // Feedback is started with from set to "1".
        assertEquals("1", device.top().getIntent().getStringExtra("from"));
        device.back();
        // text 1 unbinds: the page gets an empty string and the server holds no WeChat id for the
        // number. text 0 binds: WeChat is started, and after its simulated reply the page gets 解绑
        // as the new label, the server stores the wx_ id, and userinfo was fetched.
        device.js("phone_bindWeixin", "{\"text\":\"1\",\"callBack\":\"h5.bind\"}");
        assertEquals("javascript:h5.bind(\"\")", script(device));
        assertEquals("", server.wechatOf("13800000001"));
        device.js("phone_bindWeixin", "{\"text\":\"0\",\"callBack\":\"h5.bind\"}");
        assertEquals("com.tencent.mm", device.external.get(device.external.size() - 1).intent.getComponent().getPackageName());
        device.wechat("zhangwei");
        awaitScript(device, "javascript:h5.bind(\"解绑\")");
        assertEquals("wx_zhangwei", server.wechatOf("13800000001"));
        assertTrue(server.requests.contains("GET /wx/sns/userinfo"));
    }

    @Test
    public void idCardAndLicenceFromTheMinePage() throws Exception {
        // text 1 with flag face asks for the ID card face. Album is tapped, permission is granted,
        // and then the image is picked.
        device.js("phone_showOriginalSheetAlert", "{\"text\":\"1\",\"flag\":\"face\",\"callback\":\"h5.selectResult\"}");
        device.tap("相册");
        device.grant(true);
        pickFromAlbum(device, "face.png", ProjectTabTest.PNG);
        String js = awaitScript(device, "javascript:h5.selectResult(JSON.stringify(");
        JSONObject face = new JSONObject(js.substring(js.indexOf("({") + 1, js.lastIndexOf("))")));
        assertEquals("张伟", face.getString("idCard_name"));
        // The recognised name must appear in no MinePersenter log line.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MinePersenter")) assertFalse(l.msg, l.msg.contains("张伟"));
        // The returned faceImgUrl must serve the same PNG bytes that were picked.
        assertArrayEquals(ProjectTabTest.PNG, ProjectTabTest.fetch(face.getString("faceImgUrl")));
        // text 0 asks for a business licence. The callback gets a URL under ossBaseUrl images/ in
        // single quotes, cut out between the first and the last quote.
        device.js("phone_showOriginalSheetAlert", "{\"text\":\"0\",\"callback\":\"h5.selectBusiness_license\"}");
        device.tap("相册");
        pickFromAlbum(device, "licence.png", ProjectTabTest.PNG);
        js = awaitScript(device, "javascript:h5.selectBusiness_license('" + ServerConfig.ossBaseUrl + "images/");
        assertArrayEquals(ProjectTabTest.PNG, ProjectTabTest.fetch(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\''))));
    }

    @Test
    public void minePageAnswersVersionAndHeightAndOpensReset() throws Exception {
        device.js("phone_getVersion", "{\"callback\":\"h5.version\"}");
        // The version answer has a space after javascript: and double quotes, while the height
        // answer has neither and puts the digits in single quotes.
        assertEquals("javascript: h5.version(\"" + CommonUtils.getVersionName(device.app()) + "\")", script(device));
        device.js("phone_getStatusHeight", "{\"callback\":\"h5.height\"}");
        assertTrue(script(device).matches("javascript:h5\\.height\\('\\d+'\\)"));
        device.js("phone_resetPassword", "{}");
        assertTrue(device.top() instanceof ResetActivity);
        device.back();
        assertNull(device.js("phone_tabBarShow", "{}")); // no exception goes back to the page
        // The argument itself, "{}", is what the toast shows.
        assertEquals("{}", device.toast());
    }

    @Test
    public void datePickersAnswerTheDayTheMonthOrUntilNow() throws Exception {
        // A day picker with wheels for year, month and day: 2020, 2 and 29 are titled 2020年02月29日,
        // and the answer in seconds, times 1000, falls on 29 February 2020 in the local zone.
        device.js("phone_datePickerShow", "{\"dataType\":\"day\",\"text\":\"birth\",\"callback\":\"h5.day\"}");
        device.wheel(0, 2020);
        device.wheel(1, 2);
        device.wheel(2, 29);
        assertTrue(device.texts().contains("2020年02月29日"));
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(pickedDate("h5.day") * 1000);
        assertEquals(2020, day.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, day.get(Calendar.MONTH));
        assertEquals(29, day.get(Calendar.DAY_OF_MONTH));

        device.js("phone_datePickerShow", "{\"dataType\":\"month\",\"text\":\"start\",\"callback\":\"h5.month\"}");
        device.wheel(0, 2021);
        // A month picker's title has only the year and a two-digit month.
        assertTrue(device.texts().stream().anyMatch(t -> t.matches("2021年\\d\\d月"))); // no day wheel
        device.tap("取消");

        device.js("phone_datePickerShow", "{\"dataType\":\"month\",\"zhijin\":\"1\",\"text\":\"end\",\"callback\":\"h5.end\"}");
        // With zhijin 1 the year wheel starts at 1970, so index 2019 - 1970 = 49 is 2019, and
        // month index 6 is July; the answer is local midnight on 1 July 2019 in seconds.
        device.wheel(0, 2019 - 1970);
        device.wheel(1, 6);
        assertTrue(device.texts().contains("2019年7月"));
        Calendar july = Calendar.getInstance();
        july.clear();
        july.set(2019, Calendar.JULY, 1);
        assertEquals(july.getTimeInMillis() / 1000, pickedDate("h5.end"));
        device.js("phone_datePickerShow", "{\"dataType\":\"month\",\"zhijin\":\"1\",\"text\":\"end\",\"callback\":\"h5.end\"}");
        // One index past the current year is the 至今 entry, which answers -1.
        device.wheel(0, Calendar.getInstance().get(Calendar.YEAR) - 1970 + 1);
        assertTrue(device.texts().contains("至今"));
        assertEquals(-1, pickedDate("h5.end"));
    }

    @Test
    public void toastAndDialogsAskedOnTheBridgeThreadShow() throws Throwable {
        // Called off the main thread, the toast still shows, text 1 with flag face opens the sheet
        // with 拍照, and text 2 opens the sheet with exit_login.
        ProjectTabTest.jsOnBridgeThread(device, "phone_tabBarShow", "{}");
        assertEquals("{}", device.toast());
        ProjectTabTest.jsOnBridgeThread(device, "phone_showOriginalSheetAlert", "{\"text\":\"1\",\"flag\":\"face\"}");
        assertTrue(device.find("拍照").isShown());
        device.back();
        ProjectTabTest.jsOnBridgeThread(device, "phone_showOriginalSheetAlert", "{\"text\":\"2\"}");
        assertTrue(device.find("exit_login").isShown());
    }

    @Test
    public void minePageSetsTheStatusBarColourOnly() throws Exception {
        View decor = device.top().getWindow().getDecorView();
        int outside = device.external.size();
        // color 0 clears the light status bar flag, and color 1 sets it.
        device.js("phone_changeStatusBarBackgroundColor", "{\"color\":0}");
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        device.js("phone_changeStatusBarBackgroundColor", "{\"color\":1}");
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(outside, device.external.size()); // no dialler
        // The clipboard stays empty, so only the colour changed.
        assertTrue(!((ClipboardManager) device.app().getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }
}
