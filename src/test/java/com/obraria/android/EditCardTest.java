/*
 * Edits the signed-in user's own card and checks what gets saved. The @Before step opens the
 * user's card (uid 1, userType 1) and taps tv_edit, so every test starts in EditCardActivity.
 * Single fields are typed in CardEditItemActivity and returned with tv_save, and pick-lists are
 * chosen by tapping their text. The final tv_save posts the card and returns to the reloaded
 * CardActivity, where the screen text is compared with the server's stored card.
 */
package com.obraria.android;

import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.obraria.android.activity.CardActivity;
import com.obraria.android.activity.CardEditItemActivity;
import com.obraria.android.activity.EditCardActivity;
import com.obraria.android.util.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing one's own card (EditCardActivity, CardEditItemActivity). */
public class EditCardTest extends AppTestBase {

    @Before
    public void ownCardEditor() {
        signIn();
        // one's own card as a project group page opens it (ProjectIMFragment.phone_showPersonCard)
        device.top().startActivity(new Intent(device.top(), CardActivity.class).putExtra("phoneshow", "{\"uid\":\"1\",\"userType\":\"1\"}"));
        device.settle(1000);
        device.tap("tv_edit");
        device.settle(800);
        assertTrue(device.top() instanceof EditCardActivity);
    }

    @Test
    public void editAndSaveReturnsToTheReloadedCard() throws Exception {
        assertEquals("张伟", text("tv_name"));
        assertEquals("项目经理", text("tv_zhiwu"));
        assertEquals("2015-01-01", text("tv_addworktime"));

        // Changing the avatar from the album takes three answers in this order: the permission,
        // the picked file, then the crop step's result. The long settle leaves time for the
        // upload.
        device.tap("iv_head");
        device.tap("相册");
        device.grant(true);
        device.result(-1, new Intent().setData(Uri.parse("file:///sdcard/DCIM/me.png")));
        device.result(-1, null); // the crop
        device.settle(1500);

        device.tap("ll_name");
        assertTrue(device.top() instanceof CardEditItemActivity);
        device.type("et_input", "张伟民");
        device.tap("tv_save");
        device.tap("ll_zhiwu");
        device.tap("技术总监");
        device.tap("ll_xueli");
        device.tap("博士");
        device.tap("rb_woman");
        device.tap("ll_addworktime");
        // Wheel 0 of the date picker is set to 2018. Only the year is checked afterwards.
        device.wheel(0, 2018);
        device.tap("确定");
        assertTrue(text("tv_addworktime").startsWith("2018-"));
        device.tap("ll_kehu");
        device.type("et_input", "服务过五十家企业客户");
        device.tap("tv_save");

        device.tap("tv_save");
        device.settle(1000);
        assertEquals("保存成功", device.toast());
        // No log line under the CardPersenter tag may contain the user's name.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("CardPersenter")) assertFalse(l.msg, l.msg.contains("张伟"));
        assertTrue(device.top() instanceof CardActivity);
        assertEquals("张伟民", text("tv_cardname"));
        assertEquals("技术总监", text("tv_role"));
        assertEquals("博士", text("tv_education"));
        // Job age is the current year minus 2018, followed by " 年".
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 2018) + " 年", text("tv_jobAge"));
        assertEquals("服务过五十家企业客户", text("tv_experience"));
        JsonObject card = server.card("1");
        // sex 2 is the value that the woman button carries.
        assertEquals("2", card.get("sex").getAsString());
        String avatar = card.get("avatar").getAsString();
        assertTrue(avatar, avatar.startsWith(ServerConfig.ossBaseUrl + "images/"));
        assertTrue(new URL(avatar).openStream().read() >= 0); // the uploaded picture is there
    }

    @Test
    public void itemEditorKeepsTheOldTextAndCancelSavesNothing() {
        device.tap("ll_email");
        assertEquals("设置邮箱", text("tv_titlebar"));
        assertEquals("zhangwei@example.com", text("et_input"));
        // An emptied entry is not saved, so the old email stays.
        device.type("et_input", "");
        device.tap("tv_save");
        assertEquals("zhangwei@example.com", text("tv_email"));
        device.tap("ll_phone");
        device.type("et_input", "13900000009");
        // Both back and ll_return leave the item editor without keeping the typed phone number.
        device.back();
        assertEquals("13800000001", text("tv_phone"));
        device.tap("ll_phone");
        device.type("et_input", "13900000009");
        device.tap("ll_return");
        assertEquals("13800000001", text("tv_phone"));
        // the sex buttons carry the server's ids, the man's checked for sex 1
        assertTrue(((RadioButton) device.find("rb_man")).isChecked());
        assertEquals("1", device.find("rb_man").getTag());

        // Requests are counted before leaving, so only the later ones are searched for the save
        // POST.
        int requests = server.requests.size();
        device.tap("ll_return");
        assertTrue(device.top() instanceof CardActivity);
        assertFalse(server.requests.subList(requests, server.requests.size()).contains("POST /v1/card/info"));
        assertEquals("13800000001", server.card("1").get("phone").getAsString());
    }

    @Test
    public void saveWithoutKnownPositionEducationOrWorkTime() {
        // Leaves both the editor and the card, so the card can be reopened after the server's
        // values change.
        device.tap("ll_return");
        device.back(); // the card closes too
        // Position 99, education 0 and an empty work_life are values the editor cannot show. The
        // position field stays empty, and the save must still succeed.
        server.setCard("1", "position", "99");
        server.setCard("1", "education", "0");
        server.setCard("1", "work_life", "");
        device.top().startActivity(new Intent(device.top(), CardActivity.class).putExtra("phoneshow", "{\"uid\":\"1\",\"userType\":\"1\"}"));
        device.settle(1000);
        device.tap("tv_edit");
        device.settle(800);
        assertEquals("", text("tv_zhiwu"));
        device.tap("tv_save");
        device.settle(1000);
        assertEquals("保存成功", device.toast());
        assertTrue(device.top() instanceof CardActivity);
    }

    @Test
    public void failedUploadAndFailedSaveCloseTheirDialogs() throws Exception {
        // Port 1 on localhost refuses connections, so the image upload fails. The save below fails
        // the same way once apiUrl points there.
        ServerConfig.ossBaseUrl = "http://127.0.0.1:1/oss/";
        device.tap("iv_head");
        device.tap("相册");
        device.grant(true);
        device.result(-1, new Intent().setData(Uri.parse("file:///sdcard/DCIM/me.png")));
        device.result(-1, null); // the crop
        device.settle(3000);
        assertEquals("图片保存失败", device.toast());
        // After each failure the progress dialog must be closed, and the editor stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ServerConfig.apiUrl = "http://127.0.0.1:1/v1/";
        device.tap("tv_save");
        device.settle(1000);
        assertEquals("保存失败", device.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(device.top() instanceof EditCardActivity);
    }
}
