/*
 * Covers the memo (messageType 5) and meeting invitation (messageType 4) forms opened from a group
 * chat's more panel. The tests fill the forms, pick members and times, and check the sendMessage
 * frame, the chat row and what other members see, and they also confirm or accept items others
 * send. lastSent reads the messageData of the last sendMessage frame, and newestSeen reads the
 * first message the fake server lists for a user in group 5001. chooseMembers picks rows in the
 * member list and confirms, and pickTime turns the picker wheels. The third test walks each form's
 * required fields in order, checking the toast each gap gives, and ends with a year past 2038.
 */
package com.obraria.android;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.activity.CheatLetterActivity;
import com.obraria.android.activity.InvitationActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A group's memos (备忘函) and meeting invitations: written, sent, seen and confirmed. */
public class MemoMeetingTest extends AppTestBase {

    /**
     * sentFrames filters the frames by event; the last one is the frame the form just sent, and
     * get throws if none was sent.
     */
    private JSONObject lastSent() throws Exception {
        List<JSONObject> frames = sentFrames("sendMessage");
        return frames.get(frames.size() - 1).getJSONObject("messageData");
    }

    /** The newest message of group 5001 as the user webimId sees it. */
    private JsonObject newestSeen(String webimId) {
        // Index 0 is read as the newest, so the server's list is taken to be newest first; "2"
        // matches the toType the group frames below use with 5001.
        return server.messages(webimId, "5001", "2").get(0).getAsJsonObject();
    }

    /** Picks members at these rows of the member list, then 完成. */
    private void chooseMembers(String opener, int... rows) {
        device.tap(opener);
        device.settle(800);
        // Rows are picked in the order given; picking a row that is already picked unpicks it, as
        // the third test shows.
        for (int row : rows) device.pick("lv_listview", row);
        device.tap("ll_ok");
    }

    /** Opens a time field's picker, turns the hour and minute wheels (the year too, unless 0) and confirms. */
    private void pickTime(String field, int year, int hour, int minute) throws Exception {
        device.tap(field);
        // Wheel 0 is the year, 3 the hour and 4 the minute; a year of 0 leaves the year wheel as
        // it is.
        if (year != 0) device.wheel(0, year);
        device.wheel(3, hour);
        device.wheel(4, minute);
        device.tap("确定");
    }

    @Test
    public void memoIsSentToChosenMembersWhoConfirmIt() throws Exception {
        openChat("智慧园区项目群");
        device.tap("sil_ibtn_more");
        device.tap("ll_key_remake");
        assertTrue(device.top() instanceof CheatLetterActivity);
        device.type("et_title", "需求确认");
        // Rows 1 and 2 give invitedIds 1002,1003 and their names joined by a comma; row 0 is not
        // picked.
        chooseMembers("ll_notifi_user", 1, 2);
        assertEquals("李娜,王强", text("tv_notifi_user"));
        device.type("et_content", "请确认需求表");
        device.tap("btn_send");
        assertTrue(device.top() instanceof ChatUserActivity);
        JSONObject sent = lastSent();
        assertEquals("5", sent.getString("messageType"));
        assertEquals("1002,1003", sent.getString("invitedIds"));
        assertEquals("需求确认", text("tv_title_cheat"));
        // Recipient 1002 sees the content, and meeting_member holds both chosen members.
        JsonObject seen = newestSeen("1002");
        assertEquals("请确认需求表", seen.get("meeting_content").getAsString());
        assertEquals(2, seen.getAsJsonArray("meeting_member").size());

        // A memo from 1003 that invites 1001, the signed-in user, arrives as the last row with a
        // 确认 button. Tapping it turns the label to 已确认, and the sender's copy then holds 1001 in
        // allowed_wuid.
        server.sendAs("1003", "{\"toid\":\"5001\",\"toType\":\"2\",\"messageType\":\"5\",\"title\":\"交付确认\",\"content\":\"请确认交付清单\",\"invitedIds\":\"1001,1002\"}");
        device.settle(800);
        TextView confirm = (TextView) chatRow(-1).findViewById(R.id.tv_cheat_ok);
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();
        device.settle(800);
        assertEquals("已确认", ((TextView) chatRow(-1).findViewById(R.id.tv_cheat_ok)).getText().toString());
        assertEquals("1001", newestSeen("1003").get("allowed_wuid").getAsString());
    }

    @Test
    public void meetingIsSentToAttendeesWhoAcceptIt() throws Exception {
        openChat("智慧园区项目群");
        device.tap("sil_ibtn_more");
        device.tap("ll_key_meetinginvke");
        assertTrue(device.top() instanceof InvitationActivity);
        device.type("et_initiateTitle", "周会");
        device.type("et_initiateMother", "线下");
        device.tap("ll_timeStart");
        // The start time is set on wheels 3 and 4 directly, so the picker's title can be checked
        // before confirming; the end time then goes through pickTime.
        device.wheel(3, 15);
        device.wheel(4, 0);
        assertTrue(device.texts().toString().contains(" 15:00")); // the picker's title follows the wheels
        device.tap("确定");
        pickTime("ll_timeEnd", 0, 16, 30);
        assertTrue(text("tv_timeEnd").endsWith(" 16:30"));
        device.type("et_remake", "带上周报");
        chooseMembers("ll_groupUser", 1);
        assertEquals("李娜", text("tv_groupUser"));
        device.tap("btn_initiate");
        assertTrue(device.top() instanceof ChatUserActivity);
        JSONObject sent = lastSent();
        assertEquals("4", sent.getString("messageType"));
        assertEquals("1002", sent.getString("invitedIds"));
        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm");
        // startTime and endTime are sent as strings of epoch seconds, so they are parsed and
        // multiplied by 1000 before being formatted in the local zone.
        assertEquals("15:00", hm.format(new java.util.Date(Long.parseLong(sent.getString("startTime")) * 1000))); // epoch seconds
        assertEquals("16:30", hm.format(new java.util.Date(Long.parseLong(sent.getString("endTime")) * 1000)));
        // The new chat row ends with the range 15:00-16:30 after its date.
        assertTrue(((TextView) chatRow(-1).findViewById(R.id.tv_meeting_time)).getText().toString().endsWith(" 15:00-16:30"));
        assertEquals("周会", newestSeen("1002").get("title").getAsString());

        // Row 1 is an invitation in the seeded chat. Accepting it turns the label to 已接受 and
        // records 1001 on the second message the server lists for sender 1003.
        TextView accept = (TextView) chatRow(1).findViewById(R.id.tv_meeting_ok); // 王强's invitation
        assertEquals("接受", accept.getText().toString());
        accept.performClick();
        device.settle(800);
        assertEquals("已接受", ((TextView) chatRow(1).findViewById(R.id.tv_meeting_ok)).getText().toString());
        assertEquals("1001", server.messages("1003", "5001", "2").get(1).getAsJsonObject().get("allowed_wuid").getAsString());
    }

    @Test
    public void missingFieldsLateEndsAndUnchosenMembersAreRefused() throws Exception {
        openChat("智慧园区项目群");
        device.tap("sil_ibtn_more");
        device.tap("ll_key_remake");
        // Sending an empty memo stops at the title check first.
        device.tap("btn_send");
        assertEquals("请输入备忘函标题", device.toast());
        device.type("et_title", "需求确认");
        device.tap("ll_notifi_user");
        device.settle(800);
        // heads is the strip of chosen heads. Picking rows 1 and 2 and then row 1 again leaves one
        // chosen, shown as 完成(1) and as one item in the strip.
        RecyclerView heads = (RecyclerView) device.find("id_headRecyclerview");
        device.pick("lv_listview", 1);
        device.pick("lv_listview", 2);
        assertEquals("完成(2)", text("tv_ok_number"));
        device.pick("lv_listview", 1);
        assertEquals("完成(1)", text("tv_ok_number"));
        assertEquals(1, heads.getAdapter().getItemCount());
        // Backing out of the list drops the picks, so the field stays empty and the send stops at
        // the members check.
        device.back(); // returns none
        assertEquals("", text("tv_notifi_user"));
        device.tap("btn_send");
        assertEquals("请选择通知人员", device.toast());
        assertTrue(device.top() instanceof CheatLetterActivity);
        device.tap("ll_return");

        device.tap("ll_key_meetinginvke");
        // Each step fills the field named in its first cell and then expects the toast for the
        // next gap; the first step fills nothing and expects the title toast. Start gets 15:00 and
        // end 14:00, so once members are chosen the last toast is that the end must be later than
        // the start.
        String[][] steps = {{"btn_initiate", "请输入会议主题"}, {"et_initiateTitle", "请输入会议方式"},
                {"et_initiateMother", "请选择会议开始时间"}, {"ll_timeStart", "请选择会议结束时间"},
                {"ll_timeEnd", "请选择参会成员"}, {"ll_groupUser", "结束时间应晚于开始时间"}};
        for (String[] step : steps) {
            // et_ fields get text, ll_time fields get a time in the shown year, and ll_groupUser
            // gets member row 1; btn_initiate is tapped after every step.
            if (step[0].startsWith("et_")) device.type(step[0], "周会");
            else if (step[0].startsWith("ll_time")) pickTime(step[0], 0, step[0].endsWith("Start") ? 15 : 14, 0);
            else if (step[0].equals("ll_groupUser")) chooseMembers(step[0], 1);
            device.tap("btn_initiate");
            assertEquals(step[1], device.toast());
            assertTrue(device.top() instanceof InvitationActivity);
        }
        // The year is 2040, or 2045 once the current year reaches 2040; 9:00 to 10:00 in that year
        // must pass every check and send the meeting.
        int year = Calendar.getInstance().get(Calendar.YEAR) >= 2040 ? 2045 : 2040; // past 2038: more than an int of seconds
        pickTime("ll_timeStart", year, 9, 0);
        pickTime("ll_timeEnd", year, 10, 0);
        device.tap("btn_initiate");
        assertTrue(device.top() instanceof ChatUserActivity);
        assertEquals("4", lastSent().getString("messageType"));
    }
}
