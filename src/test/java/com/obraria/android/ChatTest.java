/*
 * Drives the chat screens through the test device and server, then checks both what the screen
 * shows and the socket frames the app sent. Each test signs in and reaches a conversation from the
 * 沟通协作 tab, a JavaScript bridge call or a direct intent, starting from the seeded conversations:
 * 李娜 with three messages, and a project group. The helpers read the message RecyclerView's
 * attached rows and its adapter size, which is why each server push is followed by device.settle
 * before anything is read. The tests cover one-to-one send and receive, paged history, the group
 * chat's input pane, and ChatGroupActivity's request on resume.
 */
package com.obraria.android;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import am.widget.smoothinputlayout.SmoothInputLayout;

import com.obraria.android.activity.ChatGroupActivity;
import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One-to-one and group chat (ChatUserActivity) and ChatGroupActivity. */
public class ChatTest extends AppTestBase {

    /** The texts of the shown text messages, oldest first. */
    private List<CharSequence> shownTexts() {
        // Only children attached to the RecyclerView are read, so messages scrolled off screen are
        // not included. Rows whose tv_text is absent or hidden are skipped.
        RecyclerView list = (RecyclerView) device.find("lv_chatmessage");
        List<CharSequence> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_text);
            if (t != null && t.isShown()) out.add(t.getText());
        }
        return out;
    }

    /**
     * Throws on an empty list, so callers use it only where at least one text message must be on
     * screen.
     */
    private String last(List<CharSequence> texts) {
        return texts.get(texts.size() - 1).toString();
    }

    /**
     * Counts every message the adapter holds, including rows off screen, unlike shownTexts.
     */
    private int loaded() {
        return ((RecyclerView) device.find("lv_chatmessage")).getAdapter().getItemCount();
    }

    @Test
    public void oneToOneSendsAndReceivesLive() throws Exception {
        signIn();
        device.tap("沟通协作");
        device.tap("李娜");
        assertEquals("李娜", ((TextView) device.find("tv_title_top_navigation")).getText().toString());
        assertEquals("[张经理，你好！, 李总好，需求表已经发您了, 收到，我看一下]", shownTexts().toString());
        device.type("sil_edt_input", "好的，明天见");
        device.tap("sil_ibtn_send");
        JSONObject sent = sentFrames("sendMessage").get(0).getJSONObject("messageData");
        // The sent frame is flattened into one string so that a single assertion checks
        // messageType 1 (the type used for text), the text itself, the peer id 1002 and toType 1.
        assertEquals("1|好的，明天见|1002|1", sent.getString("messageType") + "|" + sent.getString("msg") + "|" + sent.getString("toid") + "|" + sent.getString("toType"));
        assertEquals("好的，明天见", last(shownTexts())); // the server's echo
        // Once the send goes out, the input box is cleared.
        assertEquals("", ((EditText) device.find("sil_edt_input")).getText().toString());
        // A message from 1002 to 1001 belongs to the open conversation and is appended. The one
        // from 1003 below belongs to another conversation, so the last shown text must not change.
        server.sendAs("1002", "1001", "1", "一言为定");
        device.settle();
        assertEquals("一言为定", last(shownTexts()));
        server.sendAs("1003", "1001", "1", "别的会话");
        device.settle();
        assertEquals("一言为定", last(shownTexts()));
    }

    @Test
    public void historyLoadsNewestTwentyThenOlderPagesOnPull() throws Exception {
        signIn();
        // 25 messages arrive before the chat opens. Together with the three already there, history
        // holds 28, but only the newest 20 load at first.
        for (int i = 1; i <= 25; i++) server.sendAs("1002", "1001", "1", "第" + i + "条");
        device.tap("沟通协作");
        device.tap("李娜");
        assertEquals(20, loaded());
        assertEquals("第25条", last(shownTexts()));
        // Each drag pulls the refresh layout from top to bottom. The loop stops once a second page
        // has loaded or after ten tries, so several pulls can be spent just reaching the top.
        for (int i = 0; i < 10 && loaded() == 20; i++) device.drag("srfl_refresh", .5f, .05f, .5f, .95f); // up to the top, then pull
        assertEquals(28, loaded()); // 25 + the 3 seeded
        // get(1) is the second messageList request, the one caused by the pull, and it must ask
        // for page 2.
        assertEquals(2, sentFrames("messageList").get(1).getJSONObject("pageInfo").getInt("pageIndex"));
        // With all 28 loaded, further pulls only show the 暂无数据 toast. The size check of 2 below
        // confirms that no third request was sent.
        for (int i = 0; i < 10 && !"暂无数据".equals(device.toast()); i++) device.drag("srfl_refresh", .5f, .05f, .5f, .95f);
        assertEquals("暂无数据", device.toast());
        assertEquals(2, sentFrames("messageList").size());
        assertEquals(28, loaded());
    }

    @Test
    public void groupChatTitleEmojiVoiceAndInputPane() throws Exception {
        signIn();
        // The bridge call opens the group room directly, and the title shows the remark 園区群 rather
        // than the group name.
        device.js("phone_jumpToIMGroupRoom", "{\"type\":\"2\",\"test\":{\"id\":\"5001\",\"project_id\":\"301\",\"name\":\"智慧园区项目群\",\"remark\":\"园区群\"}}");
        assertEquals("园区群", ((TextView) device.find("tv_title_top_navigation")).getText().toString());
        device.back();
        device.tap("沟通协作");
        device.tap("智慧园区项目群");
        assertEquals("智慧园区项目群", ((TextView) device.find("tv_title_top_navigation")).getText().toString());
        assertEquals(1, sentFrames("isRead").size()); // opened with 2 unread

        device.tap("sil_ibtn_emoji");
        assertTrue(device.find("sil_lyt_emoji").isShown());
        ViewPager pages = (ViewPager) device.find("vp_pager");
        assertEquals(12, pages.getAdapter().getCount()); // 225 emojis, 20 a page
        // Emoji cells put codes such as <e001> into the input text, across pages. The chat row
        // later renders a code as an image.
        device.pick("vp_pager", 1);
        device.drag("vp_pager", .9f, .5f, .1f, .5f);
        assertEquals(1, pages.getCurrentItem());
        device.pick("vp_pager", 2);
        EditText input = (EditText) device.find("sil_edt_input");
        assertEquals("<e001><e022>", input.getText().toString());
        device.pick("vp_pager", 20); // the last cell deletes
        assertEquals("<e001>", input.getText().toString());
        device.tap("sil_ibtn_send");
        CharSequence shown = shownTexts().get(shownTexts().size() - 1);
        assertEquals("<e001>", shown.toString());
        // The sent row keeps the code as its text but carries exactly one ImageSpan, so the emoji
        // is drawn as a picture.
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
        // A group message targets the group id 5001 with toType 2.
        server.sendAs("1003", "5001", "2", "收到");
        device.settle();
        assertEquals("收到", last(shownTexts()));

        // In voice mode the record button only shows a toast. The second tap on sil_ibtn_voice
        // returns to text input.
        device.tap("sil_ibtn_voice");
        device.tap("sil_btn_send_voice");
        assertEquals("暂不支持语音消息", device.toast());
        device.tap("sil_ibtn_voice");
        SmoothInputLayout pane = (SmoothInputLayout) device.find("sil_lyt_content");
        device.tap("sil_ibtn_more");
        assertTrue(device.find("sil_lyt_more").isShown());
        device.back(); // closes the pane first
        // Group chats also run in ChatUserActivity, and the first back only hides the more pane.
        assertTrue(device.top() instanceof ChatUserActivity);
        assertFalse(device.find("sil_lyt_pane").isShown());
        device.tap("sil_ibtn_emoji");
        device.tap("sil_ibtn_emoji"); // back to the keyboard
        assertTrue(pane.isKeyboardOpen());
        assertFalse(device.find("sil_lyt_pane").isShown());
        // With the pane closed and the keyboard up, back leaves the chat for MainActivity.
        device.back();
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void chatGroupActivityAsksForTheMessageListOnResume() throws Exception {
        signIn();
        // The activity is started directly with the extras ftype 2 and fwuid 5001, so the
        // messageList request can only come from the activity itself.
        device.top().startActivity(new Intent(device.top(), ChatGroupActivity.class).putExtra("ftype", "2").putExtra("fwuid", "5001"));
        device.settle();
        assertTrue(device.top() instanceof ChatGroupActivity);
        // The first messageList frame must target group 5001 with toType 2 and page 1.
        JSONObject asked = sentFrames("messageList").get(0);
        assertEquals("5001|2|1", asked.getJSONObject("messageData").getString("toid") + "|"
                + asked.getJSONObject("messageData").getString("toType") + "|" + asked.getJSONObject("pageInfo").getInt("pageIndex"));
    }
}
