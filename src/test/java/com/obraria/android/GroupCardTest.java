/*
 * Drives a group chat's menu on a simulated device against a fake IM server, and checks what each
 * menu item opens and shows. Most tests open the same project group chat, tap the menu button
 * (ll_ok) and then one item: the group card, the remark editor or one of the three project pages.
 * The card's head strip and its more row follow the member list the server sends. The remark
 * editor reports success or failure from the server's answer, including when the socket is down.
 * Heads in chat rows and contacts in the address book are checked for the card screen and extras
 * they start.
 */
package com.obraria.android;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obraria.android.activity.CardActivity;
import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.activity.ClicentCompanyActivity;
import com.obraria.android.activity.GroupInfoActivity;
import com.obraria.android.activity.GroupWebProActivity;
import com.obraria.android.activity.GruopRemarkEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The group menu (group card, remark, project items) and the cards that heads and contacts open. */
public class GroupCardTest extends AppTestBase {

    @Test
    public void groupCardShowsMembersAndInfoAndTakesARemark() throws Exception {
        // The menu is reached from inside the chat: the chat opens first, then ll_ok shows the
        // menu, then an item is tapped.
        openChat("智慧园区项目群");
        device.tap("ll_ok");
        device.tap("ll_group_card");
        // The wait lets the card load before its head strip and text fields are read.
        device.settle(800);
        assertTrue(device.top() instanceof GroupInfoActivity);
        // The seeded group has three members, so all three heads fit and the more row stays
        // hidden; the twelve-member case below tops out at ten heads.
        assertEquals(3, ((ViewGroup) device.find("ghv_headview")).getChildCount());
        assertEquals(View.GONE, device.find("ll_group_more").getVisibility());
        assertEquals("智慧园区项目", text("tv_group_name"));
        assertEquals("星辰科技有限公司", text("tv_company"));
        assertEquals("制造业", text("tv_industry"));
        assertEquals("智能制造", text("tv_product"));
        assertEquals("www.xingchen.example", text("tv_com_web"));
        // A member head is tapped by the member's name and opens the customer company card, as the
        // same contact does from the address book below.
        device.tap("李娜");
        device.settle(800);
        assertTrue(device.top() instanceof ClicentCompanyActivity);
        device.back();

        device.tap("ll_remake_name");
        // Two spaces count as no remark: the save shows the enter-a-remark toast and the editor
        // stays open.
        device.type("et_input", "  ");
        device.tap("tv_save");
        assertEquals("请输入备注名", device.toast());
        assertTrue(device.top() instanceof GruopRemarkEditActivity);
        device.type("et_input", "园区群");
        device.tap("tv_save");
        // A saved remark updates the card's remark row and its title, and after going back the
        // chat's title as well.
        assertEquals("修改备注名成功", device.toast());
        assertEquals("园区群", text("tv_remake_name"));
        assertEquals("园区群", text("tv_title_top_navigation"));
        device.back();
        assertTrue(device.top() instanceof ChatUserActivity);
        assertEquals("园区群", text("tv_title_top_navigation"));

        // A group id outside the seeded data makes the save fail: the failure toast shows and the
        // editor stays on top instead of closing.
        device.start(new Intent(device.app(), GruopRemarkEditActivity.class).putExtra("groupId", "9999"));
        device.type("et_input", "别的群");
        device.tap("tv_save");
        assertEquals("修改备注名失败", device.toast());
        assertTrue(device.top() instanceof GruopRemarkEditActivity);
    }

    @Test
    public void aLargeGroupShowsTenHeadsAndTheMoreRow() {
        openChat("智慧园区项目群");
        device.tap("ll_ok");
        device.tap("ll_group_card");
        device.settle(800);
        StringBuilder users = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // Builds twelve member objects, with ids 2000 to 2011 and uids 100 to 111; only the
            // first gets no leading comma, so the joined array stays valid JSON.
            users.append(i == 0 ? "" : ",").append("{\"id\":\"").append(2000 + i).append("\",\"uid\":\"").append(100 + i)
                    .append("\",\"uid_type\":\"1\",\"name\":\"成员").append(i).append("\",\"avatar\":\"\"}");
        }
        // A getGroupUser event for group 5001 reaches the open card, which redraws from it: ten of
        // the twelve heads show and the more row becomes visible.
        server.push("1001", "{\"event\":\"getGroupUser\",\"messageData\":{\"groupid\":\"5001\",\"allUser\":[" + users
                + "],\"groupProject\":{\"name\":\"智慧园区项目\",\"remark\":\"\"}}}");
        device.settle(500);
        assertEquals(10, ((ViewGroup) device.find("ghv_headview")).getChildCount());
        assertEquals(View.VISIBLE, device.find("ll_group_more").getVisibility());
    }

    @Test
    public void headsAndContactsOpenTheRightCard() throws Exception {
        // A message is put into group 5001 before the chat opens, so the chat has rows whose heads
        // can be tapped.
        server.sendAs("1001", "5001", "2", "我来跟进");
        openChat("智慧园区项目群");
        // Row 0's head belongs to a partner member and opens CardActivity with a phoneshow extra
        // holding that member's uid and userType as JSON.
        chatRow(0).findViewById(R.id.civ_head_other).performClick(); // 王强, a partner (uid_type 2)
        device.settle(800);
        assertTrue(device.top() instanceof CardActivity);
        assertEquals("{\"uid\":\"3\",\"userType\":\"2\"}", device.top().getIntent().getStringExtra("phoneshow"));
        device.back();
        // chatRow(-1) is the last row, the user's own message; its head also opens CardActivity,
        // with is_partner set to 1.
        chatRow(-1).findViewById(R.id.civ_head_me).performClick(); // 张伟: the card says not a customer
        device.settle(800);
        assertTrue(device.top() instanceof CardActivity);
        assertEquals(1, device.top().getIntent().getIntExtra("is_partner", 0));
        device.back();
        // The second back leaves the chat, so the main screen's address book tab can be tapped.
        device.back();

        device.tap("rb_addressbook");
        device.tap("李娜"); // a customer
        device.settle(800);
        assertTrue(device.top() instanceof ClicentCompanyActivity);
        // A customer contact opens the company card instead, with the contact's JSON, uid 2, in
        // the infojson extra.
        assertTrue(device.top().getIntent().getStringExtra("infojson").contains("\"uid\":\"2\""));
    }

    @Test
    public void projectItemsOpenTheProjectPages() {
        openChat("智慧园区项目群");
        String[] items = {"ll_project_detail", "ll_project_data", "ll_project_log"};
        // type runs from 1 to 3 and picks items[type - 1], so detail, data and log must send type
        // 1, 2 and 3, each with project id 301. Back has to return to the chat before ll_ok
        // reopens the menu.
        for (int type = 1; type <= 3; type++) {
            device.tap("ll_ok");
            device.tap(items[type - 1]);
            assertTrue(device.top() instanceof GroupWebProActivity);
            assertEquals(type, device.top().getIntent().getIntExtra("type", 0));
            assertEquals("301", device.top().getIntent().getStringExtra("project_id"));
            device.back();
            assertTrue(device.top() instanceof ChatUserActivity);
        }
    }

    @Test
    public void remarkSavedWhileTheSocketIsClosedShowsTheFailure() {
        // The user signs in without opening a chat, the socket is dropped, and the editor is
        // started for the real group 5001, so only the closed connection can make the save fail.
        signIn();
        server.drop("1001");
        device.settle();
        device.start(new Intent(device.app(), GruopRemarkEditActivity.class).putExtra("groupId", "5001"));
        device.type("et_input", "园区群");
        device.tap("tv_save");
        assertEquals("修改备注名失败", device.toast());
        // The failure must also close the loading dialog the save shows, not leave it open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
    }
}
