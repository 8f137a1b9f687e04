/*
 * Walks the login screen's registration and password-reset flows, by phone and by email, against
 * the test server. It checks toasts, button states and the activity on top, and ends most flows by
 * signing in with the new password. codeFor reads the verification code the server issued, so no
 * test hard-codes one. The @Before step launches the app and waits for the login screen, and
 * signInAfter fills the login form and waits for the answer.
 */
package com.obraria.android;

import android.webkit.WebView;

import com.obraria.android.activity.DealActivity;
import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.activity.RegisterActivity;
import com.obraria.android.activity.SetPwdActivity;
import com.obraria.android.util.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration (phone, email), its agreement, and password reset (phone, email). */
public class RegisterResetTest extends AppTestBase {

    @Before
    public void openLogin() {
        device.launch();
        device.settle(1200);
    }

    /**
     * Fills the login form and waits half a second for the sign-in request to be answered.
     */
    private void signInAfter(String account, String password) {
        device.type("et_number", account);
        device.type("et_pwd", password);
        device.tap("btn_login");
        device.settle(500);
    }

    @Test
    public void registerByPhoneWithAgreementAndPasswordChecks() {
        device.tap("btn_register");
        device.type("et_keyContent", "13900000009");
        device.tap("btn_sendcode");
        assertEquals("验证码已发送至手机", ShadowToast.getTextOfLatestToast());
        // After a code is sent the button shows a countdown from 50 to 59 seconds and is not
        // clickable while it runs.
        assertTrue(text("btn_sendcode").matches("5\\ds"));
        assertFalse(device.find("btn_sendcode").isClickable());
        device.type("et_code", server.codeFor("13900000009"));
        // Registering before ticking the agreement (ll_check) is refused with a toast; once it is
        // ticked, the same tap goes on to the password screen.
        device.tap("btn_register");
        assertEquals("阅读并同意注册协议", ShadowToast.getTextOfLatestToast());
        device.tap("ll_check");
        device.tap("btn_register");
        assertTrue(device.top() instanceof SetPwdActivity);
        // Each row is password, repeat and expected toast, checked in order: too short, mismatch,
        // letters only (too simple), then accepted.
        String[][] checks = {{"abc", "abc", "密码长度不能小于8位"}, {"Abc12345", "Abc12346", "两次密码不一致"},
                {"abcdefgh", "abcdefgh", "密码过于简单"}, {"Abc12345", "Abc12345", "注册成功"}};
        for (String[] c : checks) {
            device.type("et_pwd", c[0]);
            device.type("et_agpwd", c[1]);
            device.tap("btn_ok");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Two backs return to the login screen.
        device.back();
        device.back();
        signInAfter("13900000009", "Abc12345");
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void registerByEmailRefusesAnExistingAccount() {
        device.tap("btn_register");
        // tv_type switches the form to email registration.
        device.tap("tv_type");
        assertEquals("邮箱注册", text("tv_title"));
        device.type("et_keyContent", "lina@example.com");
        device.tap("btn_sendcode_mail");
        // An address that is already registered is refused when a code is asked for, and the
        // button keeps its label instead of counting down.
        assertEquals("账号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text("btn_sendcode_mail"));
        device.type("et_keyContent", "new@example.com");
        device.tap("btn_sendcode_mail");
        device.type("et_code", server.codeFor("new@example.com"));
        device.tap("ll_check");
        device.tap("btn_register");
        device.type("et_pwd", "Abc12345");
        device.type("et_agpwd", "Abc12345");
        device.tap("btn_ok");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        device.back();
        device.back();
        signInAfter("new@example.com", "Abc12345");
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void agreementPageLoadsAndCloses() {
        device.tap("btn_register");
        device.tap("tv_deal");
        assertTrue(device.top() instanceof DealActivity);
        WebView web = (WebView) device.find("wv_webview");
        // The agreement is loaded from the test server's uploads folder.
        assertEquals(server.base + "uploads/registrationAgreement.html", shadowOf(web).getLastLoadedUrl());
        device.tap("ll_return");
        assertTrue(device.top() instanceof RegisterActivity);
    }

    @Test
    public void resetByPhoneReplacesThePassword() {
        device.tap("tv_forgetpwd");
        device.type("reset_value", "13800000002");
        device.tap("btn_sendcode");
        device.type("et_code", server.codeFor("13800000002"));
        device.tap("btn_verify");
        // After verification the same two fields take the new password and its repeat, and
        // btn_verify's label changes.
        assertEquals("立即重置", text("btn_verify"));
        device.type("reset_value", "Xyz98765");
        device.type("et_code", "Xyz98764");
        device.tap("btn_verify");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        device.type("et_code", "Xyz98765");
        device.tap("btn_verify");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof LoginActivity);
        // The old password is now refused, and only the new one signs in.
        signInAfter("13800000002", "Abc12345");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        signInAfter("13800000002", "Xyz98765");
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void resetByEmailRefusesAnUnknownAddressAndWrongCode() {
        device.tap("tv_forgetpwd");
        device.tap("tv_changetype");
        assertEquals("验证邮箱", text("btn_verify"));
        device.type("reset_value", "nobody@example.com");
        device.tap("btn_sendcode_mail");
        assertEquals("账号未注册", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text("btn_sendcode_mail"));
        device.type("reset_value", "lina@example.com");
        device.tap("btn_sendcode_mail");
        // Picks a code that must differ from the server's: 111111 if the server's is 000000,
        // otherwise 000000.
        device.type("et_code", "000000".equals(server.codeFor("lina@example.com")) ? "111111" : "000000");
        device.tap("btn_verify");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        device.type("et_code", server.codeFor("lina@example.com"));
        device.tap("btn_verify");
        device.type("reset_value", "Xyz98765");
        device.type("et_code", "Xyz98765");
        device.tap("btn_verify");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        signInAfter("lina@example.com", "Xyz98765");
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void sendCodeWithNoNetworkClosesTheDialogAndFreesTheButton() {
        device.tap("btn_register");
        device.type("et_keyContent", "13900000009");
        // Port 1 on localhost refuses connections, so the code request fails at once; the toast
        // appears and the button is freed for another try.
        ServerConfig.apiUrl = "http://127.0.0.1:1/v1/";
        device.tap("btn_sendcode");
        device.settle(500);
        assertEquals("网络异常", device.toast());
        assertTrue(device.top() instanceof RegisterActivity);
        assertEquals("获取验证码", text("btn_sendcode"));
        assertTrue(device.find("btn_sendcode").isClickable());
    }
}
