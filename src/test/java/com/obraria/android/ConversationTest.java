/*
 * Checks the 沟通协作 tab's two lists, the conversation list lv_messageinfo and the contacts list
 * lv_listview, by reading the text of their visible rows after each tap, push or typed search.
 * Server pushes are followed by device.settle so that the lists rebuild before they are read.
 * Besides the screen, the tests watch the frames the app sends (chatList, isRead, chatTop,
 * deleteUserList, deleteUserFriend). They also call ChatFriendComparator, ChatListComparator and
 * SideBar directly to cover sort order and drawing edge cases.
 */
package com.obraria.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obraria.android.activity.CardActivity;
import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.chat.ChatListComparator;
import com.obraria.android.entity.ChatFriendObj;
import com.obraria.android.entity.ChatListObj;
import com.obraria.android.mycustom.dd_sidebar.ChatFriendComparator;
import com.obraria.android.mycustom.dd_sidebar.SideBar;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The conversation list and the contacts of the 沟通协作 tab. */
public class ConversationTest extends AppTestBase {

    /** The rows of a shown list: the texts of the given views joined by "|" ("-" for a hidden view). */
    private List<String> rows(String list, int... ids) {
        // Only attached children are read, so rows scrolled out of view are not included.
        ListView lv = (ListView) device.find(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (row.findViewById(ids[0]) == null) continue; // the header
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                TextView t = row.findViewById(id);
                // A hidden view adds "-", so a cleared unread badge reads as "-" rather than as
                // its old count.
                sb.append(sb.length() > 0 ? "|" : "").append(t.isShown() ? t.getText() : "-");
            }
            out.add(sb.toString());
        }
        return out;
    }

    /**
     * Joins one column of every row with commas. An empty list gives "", which the search cases
     * use to mean no match.
     */
    private String titles(String list, int id) {
        return String.join(",", rows(list, id));
    }

    @Test
    public void conversationsLoadOpenClearUnreadAndReloadOnNewMessages() throws Exception {
        signIn();
        device.tap("沟通协作");
        assertEquals(Arrays.asList("李娜|收到，我看一下|1", "智慧园区项目群|[会议邀请]|2"),
                rows("lv_messageinfo", R.id.tv_title, R.id.tv_message, R.id.tv_unread));
        // The row's time is shown as a date in the form yyyy-MM-dd.
        assertTrue(((TextView) device.find("tv_time")).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        // The number of chatList requests so far is kept so that the reload after returning can be
        // detected.
        int loads = sentFrames("chatList").size();
        device.tap("李娜");
        assertTrue(device.top() instanceof ChatUserActivity);
        Intent in = device.top().getIntent();
        // The extras passed to ChatUserActivity are joined into one string. project_id is empty
        // for a one-to-one chat.
        assertEquals("1|1002|李娜|1|", in.getStringExtra("ftype") + "|" + in.getStringExtra("fwuid") + "|"
                + in.getStringExtra("fname") + "|" + in.getStringExtra("unread_num") + "|" + in.getStringExtra("project_id"));
        List<JSONObject> read = sentFrames("isRead");
        // The latest isRead frame must name the message id that was passed in the intent.
        assertEquals(in.getStringExtra("messageid"), read.get(read.size() - 1).getJSONObject("messageData").getString("messageId"));
        device.back();
        assertTrue(sentFrames("chatList").size() > loads); // asked again on resume
        // After returning, 李娜's badge is hidden while the group still shows 2.
        assertEquals(Arrays.asList("李娜|收到，我看一下|-", "智慧园区项目群|[会议邀请]|2"),
                rows("lv_messageinfo", R.id.tv_title, R.id.tv_message, R.id.tv_unread));
        server.sendAs("1003", "5001", "2", "周五见");
        device.settle();
        // A new group message raises the group's unread count to 3, becomes its preview, and moves
        // the group above 李娜.
        assertEquals(Arrays.asList("智慧园区项目群|周五见|3", "李娜|收到，我看一下|-"),
                rows("lv_messageinfo", R.id.tv_title, R.id.tv_message, R.id.tv_unread));
    }

    @Test
    public void pinUnpinAndDeleteChangeServerAndScreen() throws Exception {
        signIn();
        device.tap("沟通协作");
        device.tap("置顶"); // the first row's action, swiped open
        // isTop 1 pins the row, after which its action reads 取消置顶.
        assertEquals("1", sentFrames("chatTop").get(0).getJSONObject("messageData").getString("isTop"));
        assertEquals(Arrays.asList("李娜|取消置顶", "智慧园区项目群|置顶"), rows("lv_messageinfo", R.id.tv_title, R.id.tv_click1));
        server.sendAs("1003", "5001", "2", "新消息"); // newer, but below the pinned row
        device.settle();
        assertEquals("李娜,智慧园区项目群", titles("lv_messageinfo", R.id.tv_title));
        device.tap("取消置顶");
        // Unpinning lets recency decide the order again, so the group, which has the newer
        // message, comes first.
        assertEquals(Arrays.asList("智慧园区项目群|置顶", "李娜|置顶"), rows("lv_messageinfo", R.id.tv_title, R.id.tv_click1));
        // Each 删除 taps the first row's action: first the group, then 李娜, after which the empty
        // view replaces the list.
        device.tap("删除");
        assertEquals("李娜", titles("lv_messageinfo", R.id.tv_title));
        device.tap("删除");
        assertTrue(device.find("暂无消息").isShown());
        assertFalse(device.find("lv_messageinfo").isShown());
        // get(1) is the second delete, 李娜's. It carries her id, toType 1, and the user's own id
        // 1001 as formid.
        JSONObject deleted = sentFrames("deleteUserList").get(1).getJSONObject("messageData");
        assertEquals("1002|1|1001", deleted.getString("toid") + "|" + deleted.getString("toType") + "|" + deleted.getString("formid"));
    }

    @Test
    public void searchKeepsNamesContainingOrWhosePinyinStartsWithTheText() {
        signIn();
        device.tap("沟通协作");
        // Each case is a search text and the expected titles. A name matches if it contains the
        // text or if its lowercase pinyin starts with it. "hui" is inside zhihui but not at its
        // start, and the capitalised "Zhi" matches nothing.
        String[][] cases = {{"zhi", "智慧园区项目群"}, {"项目", "智慧园区项目群"}, {"lina", "李娜"}, {"hui", ""}, {"Zhi", ""}};
        for (String[] c : cases) {
            device.type("et_sort", c[0]);
            assertEquals(c[0], c[1], titles("lv_messageinfo", R.id.tv_title));
        }
        // Cancel empties the box and restores the full list.
        device.tap("tv_cancle");
        assertEquals("", ((EditText) device.find("et_sort")).getText().toString());
        assertEquals("李娜,智慧园区项目群", titles("lv_messageinfo", R.id.tv_title));
        // After switching to the address-book tab, the same search box filters the contacts.
        device.tap("rb_addressbook");
        device.type("et_sort", "wang");
        assertEquals("王强", titles("lv_listview", R.id.title));
        device.type("et_sort", "娜");
        assertEquals("李娜", titles("lv_listview", R.id.title));
        device.tap("tv_cancle");
        assertEquals("李娜,王强", titles("lv_listview", R.id.title));
    }

    /**
     * Sends one touch event at the view's horizontal centre and at fraction y of its height. It
     * then draws the whole screen into a bitmap, so any drawing that the touch triggers actually
     * runs.
     */
    private void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, y * v.getHeight(), 0));
        View screen = device.screen(); // a frame is drawn
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void contactsGroupJumpSearchOpenAndDelete() throws Exception {
        signIn();
        device.tap("沟通协作");
        device.tap("rb_addressbook");
        // Friends sit under their pinyin initial: L for 李娜 and W for 王强.
        assertEquals(Arrays.asList("L|李娜", "W|王强"), rows("lv_listview", R.id.catalog, R.id.title));
        device.drag("sidrbar", .5f, .75f, .5f, .75f); // the finger on "W"
        ListView list = (ListView) device.find("lv_listview");
        // Touching W selects the first friend under that letter.
        assertEquals("王强", ((ChatFriendObj) list.getItemAtPosition(list.getSelectedItemPosition())).getRemark());
        TextView pop = (TextView) device.find("tv_pop_text");
        // A touch at a quarter of the height lands on L. The pop-up shows that letter while the
        // finger is down and hides on release.
        touch(device.find("sidrbar"), MotionEvent.ACTION_DOWN, .25f);
        assertTrue(pop.isShown());
        assertEquals("L", pop.getText().toString());
        touch(device.find("sidrbar"), MotionEvent.ACTION_UP, .25f);
        assertFalse(pop.isShown());
        device.type("et_sort", "wang");
        device.tap("王强");
        assertTrue(device.top() instanceof CardActivity);
        // Opening a contact passes uid 3 and userType 2 to the card screen as JSON in the
        // phoneshow extra.
        assertEquals(new JSONObject("{\"uid\":\"3\",\"userType\":\"2\"}").toString(), device.top().getIntent().getStringExtra("phoneshow"));
        device.back();
        device.tap("tv_cancle");
        // Deleting 李娜 leaves only 王强 and sends deleteUserFriend with her id as toid and the user's
        // id as formid.
        device.tap("删除");
        assertEquals(Collections.singletonList("W|王强"), rows("lv_listview", R.id.catalog, R.id.title));
        JSONObject deleted = sentFrames("deleteUserFriend").get(0).getJSONObject("messageData");
        assertEquals("1002|1001", deleted.getString("toid") + "|" + deleted.getString("formid"));
    }

    @Test
    public void friendsGroupUnderPinyinInitialsAndListsSort() {
        signIn();
        device.tap("沟通协作");
        device.tap("rb_addressbook");
        server.push("1001", "{\"event\":\"chatFriend\",\"messageData\":[{\"fwuid\":\"7\",\"remark\":\"9号\"},"
                + "{\"fwuid\":\"8\",\"remark\":\"周杰\"},{\"fwuid\":\"9\",\"remark\":\"阿强\"},{\"fwuid\":\"10\",\"remark\":\"zoe\"}]}");
        device.settle();
        // Chinese names group under their pinyin initial (阿强 under A, 周杰 under Z), and the
        // digit-led 9号 goes under #. The catalog header shows only on the first row of a letter,
        // so zoe, sorted right after 周杰, shows "-".
        assertEquals(Arrays.asList("A|阿强", "Z|周杰", "-|zoe", "#|9号"), rows("lv_listview", R.id.catalog, R.id.title));
        // The side bar lists only the letters actually in use.
        assertEquals(Arrays.asList("A", "Z", "#"), Arrays.asList(((SideBar) device.find("sidrbar")).letters));

        List<ChatFriendObj> friends = new ArrayList<>();
        for (String letter : new String[]{"#", "B", "@", "A"}) {
            ChatFriendObj f = new ChatFriendObj();
            f.setSortLetters(letter);
            friends.add(f);
        }
        // The comparator puts @ first and # last, with the letters between them in alphabetical
        // order.
        Collections.sort(friends, new ChatFriendComparator());
        List<String> letters = new ArrayList<>();
        for (ChatFriendObj f : friends) letters.add(f.getSortLetters());
        assertEquals(Arrays.asList("@", "A", "B", "#"), letters);

        List<ChatListObj> chats = new ArrayList<>();
        for (String order : new String[]{"0", "10", "9"}) chats.add(new Gson().fromJson("{\"order_num\":\"" + order + "\"}", ChatListObj.class));
        // order_num is compared as a number and sorted descending. 10 comes before 9, which a
        // string comparison would not give.
        Collections.sort(chats, new ChatListComparator());
        assertEquals("10,9,0", chats.get(0).getOrderNum() + "," + chats.get(1).getOrderNum() + "," + chats.get(2).getOrderNum());
    }

    @Test
    public void namelessEntriesAndShortAvatarsLeaveListsAndSearchWorking() {
        signIn();
        device.tap("沟通协作");
        // An entry with no name and a two-character avatar must not break the list or the search.
        // Only 李娜 matches "li".
        server.push("1001", "{\"event\":\"chatList\",\"messageData\":[{\"fwuid\":\"1009\",\"ftype\":\"1\",\"avatar\":\"ab\"},"
                + "{\"fwuid\":\"1002\",\"ftype\":\"1\",\"fname\":\"李娜\"}]}");
        device.settle();
        device.type("et_sort", "li");
        assertEquals("李娜", titles("lv_messageinfo", R.id.tv_title));
        device.tap("tv_cancle");
        device.tap("rb_addressbook");
        server.push("1001", "{\"event\":\"chatFriend\",\"messageData\":[{\"fwuid\":\"7\",\"avatar\":\"a.p\"},"
                + "{\"fwuid\":\"8\",\"remark\":\"周杰\",\"avatar\":\"ab\"}]}");
        device.settle();
        // A friend without a remark lands under # with an empty title.
        assertEquals(Arrays.asList("Z|周杰", "#|"), rows("lv_listview", R.id.catalog, R.id.title));
        device.type("et_sort", "zhou");
        assertEquals("周杰", titles("lv_listview", R.id.title));
    }

    @Test
    public void equalSortLettersCompareEqualAndASideBarWithoutLettersDraws() {
        ChatFriendComparator comparator = new ChatFriendComparator();
        for (String letter : new String[]{"#", "@", "A"}) {
            ChatFriendObj a = new ChatFriendObj(), b = new ChatFriendObj();
            a.setSortLetters(letter);
            b.setSortLetters(letter);
            // Equal letters, including the special # and @, must compare as 0.
            assertEquals(letter, 0, comparator.compare(a, b));
        }
        SideBar bar = new SideBar(device.app());
        bar.layout(0, 0, 40, 400);
        // A side bar with an empty letters list must draw without throwing.
        bar.setLetters(new ArrayList<>());
        bar.draw(new Canvas(Bitmap.createBitmap(40, 400, Bitmap.Config.ARGB_8888)));
    }
}
