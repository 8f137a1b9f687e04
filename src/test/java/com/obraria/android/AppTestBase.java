package com.obraria.android;

import com.obraria.host.Device;
import com.obraria.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Runs the app on the device stand-in against an in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected StandInServer server;
    protected Device device;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        server.pointAppAt();
        device = new Device();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in as 13800000001 (张伟, webim 1001) through the login screen; ends on MainActivity with the version prompt closed. */
    protected void signIn() {
        signIn("13800000001", "Abc12345");
        if (device.find("cancel") != null) device.tap("cancel");
    }

    /** Signs in and opens a conversation (李娜, 智慧园区项目群...) from the 沟通协作 tab's list. */
    protected void openChat(String name) {
        signIn();
        device.tap("沟通协作");
        device.tap(name);
        device.settle(1000);
    }

    /** The text of the view with this id (or shown text) on the screen. */
    protected String text(String id) {
        return ((android.widget.TextView) device.find(id)).getText().toString();
    }

    /** The row of the open chat's message at index (-1: the newest), scrolled into view. */
    protected android.view.View chatRow(int index) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) device.find("lv_chatmessage");
        android.view.View row = null;
        for (long end = System.currentTimeMillis() + 5000; row == null && System.currentTimeMillis() < end; ) {
            device.settle(100); // the history comes over the socket, later on a loaded machine
            int i = index < 0 ? list.getAdapter().getItemCount() + index : index;
            list.scrollToPosition(i);
            device.settle(100);
            row = list.getLayoutManager().findViewByPosition(i);
        }
        return row;
    }

    /** The IM frames the app sent with this event, oldest first. */
    protected java.util.List<org.json.JSONObject> sentFrames(String event) {
        java.util.List<org.json.JSONObject> out = new java.util.ArrayList<>();
        for (String f : server.frames) {
            try {
                org.json.JSONObject o = new org.json.JSONObject(f);
                if (event.equals(o.optString("event"))) out.add(o);
            } catch (org.json.JSONException ignored) {
                // not a JSON frame
            }
        }
        return out;
    }

    /** Launches the app and signs in through the login screen; ends where the app goes (a version prompt stays open). */
    protected void signIn(String account, String password) {
        device.launch();
        device.settle(1200);
        device.type("et_number", account);
        device.type("et_pwd", password);
        device.tap("btn_login");
        device.settle(1000);
    }
}
