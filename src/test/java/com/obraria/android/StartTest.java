/*
 * Starts the app as the home screen would and checks that the launcher screen gives way to the
 * sign-in screen, which opens in its starting state.
 */
package com.obraria.android;

import android.view.View;

import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsWelcomeThenLoginScreen() {
        device.launch();
        assertTrue(device.top() instanceof WelcomeActivity);
        // Advancing the main looper by 1.2 s lets the welcome screen start the sign-in screen,
        // which Device then opens on its stack.
        device.settle(1200);
        assertTrue(device.top() instanceof LoginActivity);
        assertTrue(device.find("et_number").isShown());
        assertTrue(device.find("et_pwd").isShown());
        assertFalse(device.find("btn_login").isEnabled());
        // The clear buttons are INVISIBLE rather than GONE, so they keep their space in the
        // layout.
        assertEquals(View.INVISIBLE, device.find("ll_number_close").getVisibility());
        assertEquals(View.INVISIBLE, device.find("ll_pwd_close").getVisibility());
        assertEquals(View.GONE, device.top().findViewById(R.id.iv_wx).getVisibility());
        // Only the sign-in screen is left on the back stack: the welcome screen has finished.
        assertEquals(1, device.stack.size());
        assertSame(device.app(), DdApplication.getInstance());
    }
}
