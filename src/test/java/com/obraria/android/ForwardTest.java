/*
 * Covers the long-press menu on chat messages: copying text to the clipboard, and forwarding a
 * message to conversations picked in ToMessageInfoActivity. Each test opens 李娜's chat and
 * long-presses a row. Forwarding then sends one sendMessage frame per target, which sent() reads
 * counting back from the newest, and the server's stored messages confirm delivery. The forward
 * screen sends to one target per tap, or to several once ll_ok switches it to multi-select.
 */
package com.obraria.android;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.activity.ToMessageInfoActivity;
import com.obraria.android.util.ServerConfig;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A chat message's long-press menu: copy, and forward to one or several conversations. */
public class ForwardTest extends AppTestBase {

    /** The newest message that the user webimId sees in a conversation. */
    private String newestSeen(String webimId, String toid, String toType) {
        // Returns message_content of the first entry the server lists for that viewer and
        // conversation.
        return server.messages(webimId, toid, toType).get(0).getAsJsonObject().get("message_content").getAsString();
    }

    /** Long-presses the chat's first text message (张经理，你好！). */
    private void pressFirstText() {
        chatRow(0).findViewById(R.id.ll_text).performLongClick();
        device.settle();
    }

    /**
     * fromEnd 1 is the last sendMessage frame, and 2 is the one before it.
     */
    private JSONObject sent(int fromEnd) throws Exception {
        List<JSONObject> frames = sentFrames("sendMessage");
        return frames.get(frames.size() - fromEnd).getJSONObject("messageData");
    }

    @Test
    public void textIsCopiedOrForwardedAndAPictureOnlyForwarded() throws Exception {
        String picture = ServerConfig.ossBaseUrl + "images/shared.png";
        // Before the chat opens, a picture message (type 2) is added to 李娜's chat, with the image
        // URL as its msg.
        server.sendAs("1002", "{\"toid\":\"1001\",\"toType\":\"1\",\"messageType\":\"2\",\"msg\":\"" + picture + "\"}");
        openChat("李娜");
        pressFirstText();
        device.tap("复制");
        ClipboardManager clipboard = (ClipboardManager) device.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the message's plain text into the clip's first item.
        assertEquals("张经理，你好！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        pressFirstText();
        device.tap("转发");
        device.settle(800);
        assertTrue(device.top() instanceof ToMessageInfoActivity);
        device.tap("智慧园区项目群");
        assertEquals("发送成功", device.toast());
        assertTrue(device.top() instanceof ChatUserActivity);
        // The forward goes to group 5001 and keeps type 1 for text.
        assertEquals("5001", sent(1).getString("toid"));
        assertEquals("1", sent(1).getString("messageType"));
        // User 1003 is in the group, so the forwarded text is the newest message they see there.
        assertEquals("张经理，你好！", newestSeen("1003", "5001", "2"));

        // chatRow(-1) is the last row, the picture. Its menu offers 转发 but no 复制.
        chatRow(-1).findViewById(R.id.iv_image).performLongClick();
        device.settle();
        assertNull(device.find("复制"));
        device.tap("转发");
        device.settle(800);
        device.tap("智慧园区项目群");
        assertEquals("2", sent(1).getString("messageType"));
        // The forwarded picture keeps the same URL as its msg.
        assertEquals(picture, newestSeen("1002", "5001", "2"));
    }

    @Test
    public void forwardTargetsAreTheShownRowsOrTheTickedOnes() throws Exception {
        openChat("李娜");
        pressFirstText();
        device.tap("转发");
        device.settle(800);
        // ll_ok toggles multi-select, and its label switches between 多选 and 确定.
        device.tap("ll_ok");
        assertEquals("确定", text("tv_ok_number"));
        device.tap("ll_ok"); // nothing ticked: back to one tap, one send
        assertEquals("多选", text("tv_ok_number"));
        // Searching "zhi" leaves only the group shown.
        device.type("et_search", "zhi");
        device.tap("智慧园区项目群"); // the only row shown, not the list's first
        assertEquals("5001", sent(1).getString("toid"));

        pressFirstText();
        device.tap("转发");
        device.settle(800);
        device.tap("ll_ok");
        // The head strip shows one avatar per ticked target.
        RecyclerView heads = (RecyclerView) device.find("id_headRecyclerview");
        device.tap("智慧园区项目群");
        device.tap("李娜");
        assertEquals("确定(2)", text("tv_ok_number"));
        // Tapping a ticked row unticks it: the count drops to 1 and the strip to one head.
        device.tap("李娜");
        assertEquals("确定(1)", text("tv_ok_number"));
        assertEquals(1, heads.getAdapter().getItemCount());
        device.tap("李娜");
        assertEquals(2, heads.getAdapter().getItemCount());
        // Confirming sends one frame per target in tick order, the group first and then 李娜.
        device.tap("ll_ok");
        device.settle(1500);
        assertEquals("发送成功", device.toast());
        assertTrue(device.top() instanceof ChatUserActivity);
        assertEquals("5001", sent(2).getString("toid"));
        assertEquals("1002", sent(1).getString("toid"));
        assertEquals("张经理，你好！", newestSeen("1003", "5001", "2"));
        // 李娜 (1002) sees the forward as the newest message in her conversation with 1001.
        assertEquals("张经理，你好！", newestSeen("1002", "1001", "1"));
    }

    @Test
    public void letterSideBarTakesAFinger() {
        openChat("李娜");
        pressFirstText();
        device.tap("转发");
        device.settle(800);
        // A drag down the letter bar must leave the forward screen open.
        device.drag("sidrbar", .5f, .25f, .5f, .75f);
        assertTrue(device.top() instanceof ToMessageInfoActivity);
    }

    @Test
    public void forwardWhileTheSocketIsClosedIsToldAsFailed() {
        openChat("李娜");
        pressFirstText();
        device.tap("转发");
        device.settle(800);
        // Dropping user 1001's socket before a target is chosen makes the send fail, and the
        // screen stays open.
        server.drop("1001");
        device.settle();
        device.tap("智慧园区项目群");
        assertEquals("连接断开，发送失败", device.toast());
        assertTrue(device.top() instanceof ToMessageInfoActivity);
    }

    @Test
    public void headStripLoadsAServerRelativeAvatarFromTheServer() throws Exception {
        openChat("李娜");
        pressFirstText();
        device.tap("转发");
        device.settle(800);
        server.push("1001", "{\"event\":\"chatList\",\"messageData\":[{\"fwuid\":\"1009\",\"ftype\":\"1\",\"fname\":\"赵六\",\"avatar\":\"img/zhao.png\"}]}");
        device.settle();
        device.tap("ll_ok");
        device.tap("赵六");
        RecyclerView heads = (RecyclerView) device.find("id_headRecyclerview");
        Object request = heads.getChildAt(0).findViewById(R.id.civ_head).getTag(); // the Glide request
        // The request's private model field is read by reflection to get the URL it loads.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        // A relative avatar path is prefixed with frontendUrl.
        assertEquals(ServerConfig.frontendUrl + "img/zhao.png", model.get(request));
    }
}
