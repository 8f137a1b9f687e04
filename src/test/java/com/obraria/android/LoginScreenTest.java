/*
 * Checks the login screen's behaviour with the app freshly launched to LoginActivity before each
 * test: enabling the login button, the clear buttons, the password eye, the remember-number
 * toggle, account format checks and the links to the reset and register screens. The account
 * checks must toast and stay on the screen without the fake server getting any request. The last
 * test does sign in, to show that remembering keeps the number in the login_data preferences but
 * no password.
 */
package com.obraria.android;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.activity.RegisterActivity;
import com.obraria.android.activity.ResetActivity;
import com.obraria.android.util.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login screen's own behaviour, before any request. */
public class LoginScreenTest extends AppTestBase {

    /**
     * Runs before every test. The wait covers the launch, and the assertion stops a test early if
     * any other screen came up.
     */
    @Before
    public void openLogin() {
        device.launch();
        device.settle(1200);
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void loginButtonNeedsAccountAndEightCharacterPassword() {
        device.type("et_number", "13800000001");
        // Seven characters leave the button disabled and eight enable it, so eight is the shortest
        // password allowed.
        device.type("et_pwd", "1234567");
        assertFalse(device.find("btn_login").isEnabled());
        device.type("et_pwd", "12345678");
        assertTrue(device.find("btn_login").isEnabled());
        // Clearing the password empties it and disables the button again, even though the account
        // is still filled in.
        device.tap("ll_pwd_close");
        assertEquals("", ((EditText) device.find("et_pwd")).getText().toString());
        assertFalse(device.find("btn_login").isEnabled());
        device.tap("ll_number_close");
        assertEquals("", ((EditText) device.find("et_number")).getText().toString());
    }

    @Test
    public void eyeAndRememberToggle() {
        EditText pwd = (EditText) device.find("et_pwd");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The first tap on the eye removes the password transformation and the second tap puts it
        // back.
        device.tap("ll_eye");
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        device.tap("ll_eye");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        device.tap("ll_remindNumber");
        // The toggle writes rem_num_flag into login_data at once, before any login; it is read
        // with a default of false, so only a written true passes.
        assertEquals(true, SharedPrefsUtils.getPreference(device.top(), "login_data", "rem_num_flag", false));
        device.tap("ll_remindNumber");
        assertEquals(false, SharedPrefsUtils.getPreference(device.top(), "login_data", "rem_num_flag", false));
    }

    @Test
    public void accountChecksToastWithoutRequest() {
        // Each case pairs an account with the toast it must give: ten digits is a length error,
        // eleven digits starting with 2 is a bad phone number, and text ending at @ is a bad
        // email.
        String[][] cases = {
                {"1380000000", "手机号长度异常"},
                {"23800000001", "手机号异常"},
                {"someone@", "邮箱异常"},
        };
        for (String[] c : cases) {
            device.type("et_number", c[0]);
            device.type("et_pwd", "Abc12345");
            device.tap("btn_login");
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(device.top() instanceof LoginActivity);
        }
        // No case reached the server, so all three checks run on the device before any request is
        // made.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void forgotAndRegisterOpenTheirScreens() {
        device.tap("tv_forgetpwd");
        assertTrue(device.top() instanceof ResetActivity);
        device.back();
        assertTrue(device.top() instanceof LoginActivity);
        device.tap("btn_register");
        assertTrue(device.top() instanceof RegisterActivity);
    }

    @Test
    public void rememberKeepsTheNumberButStoresNoPassword() {
        device.tap("ll_remindNumber");
        device.type("et_number", "13800000001");
        device.type("et_pwd", "Abc12345");
        device.tap("btn_login");
        device.settle(1000);
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("13800000001", SharedPrefsUtils.getPreference(device.app(), "login_data", "number", ""));
        // pwd is tested with contains rather than read with a default, so even an empty stored
        // password fails the test.
        assertFalse(device.app().getSharedPreferences("login_data", 0).contains("pwd"));
        // A new LoginActivity reads the remembered number back into et_number and leaves the
        // password field empty.
        device.start(new Intent(device.app(), LoginActivity.class));
        assertEquals("13800000001", text("et_number"));
        assertEquals("", text("et_pwd"));
    }
}
