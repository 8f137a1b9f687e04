/*
 * Gives screens no title bar and keeps the screen on, with no status bar changes. On each resume,
 * if the application's badge count is above 0, it resets the count to 0 and clears the launcher
 * icon.
 */
package com.obraria.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.obraria.android.DdApplication;

public class BaseOpaqueActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 无标题
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // 屏幕常亮
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 每次到主界面，把icon 的红色信息提示去掉。
        if (DdApplication.getInstance().getBadgeCount() > 0) {
            DdApplication.getInstance().setBadgeCount(0);
            DdApplication.getInstance().clearBadge(this.getApplicationContext());
        }
    }
}
