/*
 * Checks the main screen after sign-in: the tab labels, which fragment shows for each tab, how a
 * stored userType picks the middle tab's label, and how the IM socket reacts to pings, a kick-out
 * notice, drops and disconnects. tabLabels reads the texts of rg_group's buttons in order.
 * shownTabs lists the classes of the unhidden fragments in fl_fragment, so a list with one entry
 * means exactly one tab is showing. FragmentSwitcher is also driven directly, and setShowTab is
 * called on MainActivity, to check switching outside a tap.
 */
package com.obraria.android;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.fragment.ImFragment;
import com.obraria.android.fragment.MineFragment;
import com.obraria.android.fragment.ProjectFragment;
import com.obraria.android.util.FragmentSwitcher;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.websocket.WebSocketManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs, the IM server's notices, and the socket under them. */
public class MainTabsTest extends AppTestBase {

    /**
     * Casts every child of rg_group to TextView; a child of any other type would throw
     * ClassCastException.
     */
    private List<String> tabLabels() {
        RadioGroup tabs = (RadioGroup) device.find("rg_group");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) out.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return out;
    }

    /**
     * Only fragments in the fl_fragment container count, so other fragments the activity holds
     * stay out of the list, and hidden ones are skipped.
     */
    private List<Class<?>> shownTabs() {
        List<Class<?>> out = new ArrayList<>();
        for (Fragment f : ((MainActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_fragment && !f.isHidden()) out.add(f.getClass());
        }
        return out;
    }

    @Test
    public void tabsShowTheirFragmentsProjectFirst() {
        signIn();
        assertTrue(device.top() instanceof MainActivity);
        // 张伟's platform flag names the middle tab, and the choice is stored
        assertEquals(Arrays.asList("沟通协作", "工作中心", "我的"), tabLabels());
        assertEquals(1, SharedPrefsUtils.getPreference(device.top(), "main_data", "userType", 0));
        // The project fragment shows first even though the middle button is not the first one;
        // each later tap leaves exactly one fragment visible.
        assertEquals(Collections.singletonList(ProjectFragment.class), shownTabs());
        device.tap("沟通协作");
        assertEquals(Collections.singletonList(ImFragment.class), shownTabs());
        device.tap("我的");
        assertEquals(Collections.singletonList(MineFragment.class), shownTabs());
        device.tap("工作中心");
        assertEquals(Collections.singletonList(ProjectFragment.class), shownTabs());
    }

    @Test
    public void storedUserTypeWinsAndTabKeysCompareByValue() {
        // A userType of 2 stored before sign-in is kept over the account's own type, so the middle
        // tab reads 项目中心 instead of 工作中心.
        SharedPrefsUtils.putPreference(device.app(), "main_data", "userType", 2);
        signIn();
        assertEquals(Arrays.asList("沟通协作", "项目中心", "我的"), tabLabels());
        HashMap<String, Fragment> map = new HashMap<>();
        map.put("1", new Fragment());
        map.put("2", new Fragment());
        // Key "1" is shown first, inside android.R.id.content of the main activity; the wait lets
        // the fragment transaction run.
        FragmentSwitcher switcher = new FragmentSwitcher((FragmentActivity) device.top(), map, android.R.id.content, "1");
        device.settle(100);
        // String.valueOf(2) builds a new String, not the "2" literal used as the map key, so a
        // lookup that compared keys by reference would miss it. After the switch, 2 shows and 1 is
        // hidden.
        switcher.switchTo(String.valueOf(2)); // a key built at run time, as MainActivity.setShowTab's
        device.settle(100);
        assertFalse(map.get("2").isHidden());
        assertTrue(map.get("1").isHidden());
    }

    @Test
    public void pingsKeepsOneConnectionAndKickOutSignsOut() {
        signIn();
        DdApplication app = (DdApplication) device.app();
        assertNotNull(app.webSocketService); // the IM service bound once the socket connects
        assertNotNull(app.webSocketClient);
        // connections counts the open sockets of user 1001, and there must be exactly one after
        // sign-in.
        assertEquals(1, server.connections("1001"));
        // frames holds what the client sent; an unchanged count after the ping means the ping got
        // no reply frame and the connection count stayed at one.
        int sent = server.frames.size();
        server.push("1001", "{\"event\":\"pings\"}");
        device.settle();
        assertEquals(1, server.connections("1001"));
        assertEquals(sent, server.frames.size());
        // A kickOut notice signs the user out: LoginActivity is on top, the notice's message is
        // the toast, loginState in login_data is false (read with a default of true, so the write
        // is proven), and the socket is closed.
        server.push("1001", "{\"event\":\"notice\",\"messageData\":{\"type\":\"kickOut\",\"message\":\"账号已在别处登录\"}}");
        device.settle();
        assertTrue(device.top() instanceof LoginActivity);
        assertEquals("账号已在别处登录", device.toast());
        assertEquals(false, SharedPrefsUtils.getPreference(device.top(), "login_data", "loginState", true));
        assertEquals(0, server.connections("1001"));
    }

    @Test
    public void socketReconnectsOnASendWhenDroppedAndNotAfterDisconnect() {
        signIn();
        WebSocketManager socket = WebSocketManager.getInstance(device.app());
        // A chatList frame carrying the signed-in token, used as the payload for every send below.
        String frame = "{\"event\":\"chatList\",\"accessToken\":\"tok-zhangwei\"}";
        server.drop("1001");
        device.settle();
        assertEquals(0, server.connections("1001"));
        int sent = server.frames.size();
        // After the drop the frame is lost, but the failed send opens the socket again: one
        // connection, and the frame count is unchanged.
        assertFalse(socket.send(frame)); // lost, but it reconnects
        device.settle();
        assertEquals(1, server.connections("1001"));
        assertEquals(sent, server.frames.size());
        assertTrue(socket.send(frame));
        device.settle();
        assertEquals(frame, server.frames.get(server.frames.size() - 1));
        socket.connect(); // open for the same token: nothing changes
        device.settle();
        assertEquals(1, server.connections("1001"));
        // After disconnect, send returns false and no socket comes back, unlike after the drop, so
        // a disconnect stops reconnecting.
        socket.disconnect();
        assertFalse(socket.send(frame));
        device.settle();
        assertEquals(0, server.connections("1001"));
    }

    @Test
    public void startsWithNoStoredUserInfo() {
        // Built directly with Robolectric and without sign-in, so no user info is stored: the
        // middle tab falls back to 项目中心 and userType stays unwritten.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        RadioGroup tabs = main.findViewById(R.id.rg_group);
        assertEquals("项目中心", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(0, SharedPrefsUtils.getPreference(main, "main_data", "userType", 0)); // nothing chosen for no user
    }

    @Test
    public void setShowTabShowsTheFragmentOfThatTab() {
        signIn();
        ((MainActivity) device.top()).setShowTab(1); // the shown tab, as the Mine page's change of character asks
        device.settle(100);
        // Tab 1, the middle tab, shows ProjectFragment; tab 0 then shows ImFragment.
        assertEquals(Collections.singletonList(ProjectFragment.class), shownTabs());
        ((MainActivity) device.top()).setShowTab(0);
        device.settle(100);
        assertEquals(Collections.singletonList(ImFragment.class), shownTabs());
        assertEquals(0, ((RadioGroup) device.find("rg_group")).getCheckedRadioButtonId());
    }
}
