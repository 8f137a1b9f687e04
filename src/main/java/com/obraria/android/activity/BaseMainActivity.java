package com.obraria.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.obraria.android.DdApplication;

/**
 * Base of the full-screen pages (welcome, photo and video viewers): no title bar, screen kept on,
 * and the launcher badge cleared on resume, as in the other bases.
 */
public class BaseMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DdApplication.getInstance().getBadgeCount() > 0) {
            DdApplication.getInstance().setBadgeCount(0);
            DdApplication.getInstance().clearBadge(getApplicationContext());
        }
    }
}
