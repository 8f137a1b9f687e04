/*
 * End-to-end account flows driven through the device helper against the in-process server. Each
 * test signs in or launches, then checks the screen on top, toasts, stored preferences, the socket
 * token and the requests the server recorded. Stored state is read back through pref, and the
 * default passed to it makes a missing key fail the assertion.
 */
package com.obraria.android;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.util.UserSession;
import com.obraria.android.websocket.SocketSession;
import com.obraria.android.websocket.WebSocketManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign in (phone, email, WeChat), start again while signed in, sign out. */
public class AccountTest extends AppTestBase {

    private Object pref(String file, String key, Object def) {
        // The default is returned when the key is absent, so each test picks a default that
        // differs from the value it expects.
        return SharedPrefsUtils.getPreference(device.app(), file, key, def);
    }

    @Test
    public void signInByPhoneOpensMainWithThreeTabs() {
        signIn("13800000001", "Abc12345");
        assertTrue(device.top() instanceof MainActivity);
        assertEquals(3, ((RadioGroup) device.top().findViewById(R.id.rg_group)).getChildCount());
        // The default false means that only a stored true passes.
        assertEquals(true, pref("login_data", "loginState", false));
        assertTrue(((String) pref("login_data", "userInfo", "")).contains("tok-zhangwei"));
        // The socket layer must receive the same token that the stored user info holds.
        assertEquals("tok-zhangwei", SocketSession.getToken());
    }

    @Test
    public void wrongPasswordAndServerDownToast() {
        signIn("13800000001", "Wrong1234");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof LoginActivity);
        // Nothing listens on port 1 of the loopback address, so the second login attempt fails to
        // connect; the typed account and password are still in their fields.
        ServerConfig.apiUrl = "http://127.0.0.1:1/v1/";
        device.tap("btn_login");
        device.settle(500);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        // After a network failure the loading dialog must be dismissed, not left over the login
        // screen.
        assertFalse(loading.isShowing());
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void startAgainWhileSignedInOpensMainAtOnce() {
        signIn();
        // Clearing the in-memory user and socket token forces the restarted app to rebuild both
        // from stored preferences.
        UserSession.currentUser = null;
        SocketSession.setToken(null);
        device.restart();
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("tok-zhangwei", UserSession.currentUser.getAuthKey());
        assertEquals("tok-zhangwei", SocketSession.getToken());
    }

    @Test
    public void wechatSignsInABoundAccountOnly() throws Exception {
        device.launch();
        device.settle(1200);
        // An account with no WeChat binding leaves the user on the login screen with a toast; a
        // bound one goes through to MainActivity with its token.
        device.wechat("nobody");
        assertEquals("您未绑定微信", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof LoginActivity);
        device.wechat("zhangwei");
        device.settle(500);
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("tok-zhangwei", UserSession.currentUser.getAuthKey());
    }

    @Test
    public void signInByEmailThenSignOutFromMinePage() throws Exception {
        signIn("zhangwei@example.com", "Abc12345");
        // Closes the version prompt that signIn(account, password) leaves open.
        device.tap("cancel");
        device.tap("我的");
        device.js("phone_showOriginalSheetAlert", "{\"text\":\"2\"}");
        device.tap("exit_login");
        device.settle(500);
        assertTrue(device.top() instanceof LoginActivity);
        // The defaults true and -1 mean that only values actually written at sign-out pass.
        assertEquals(false, pref("login_data", "loginState", true));
        assertEquals(0, pref("main_data", "userType", -1));
        assertTrue(server.requests.contains("POST /v1/member/logout"));
        // Signing out must post logout, close the server-side session and leave the socket unable
        // to send.
        assertFalse(server.sessionOpen("tok-zhangwei"));
        assertFalse(WebSocketManager.getInstance(device.app()).send("{}"));
    }
}
