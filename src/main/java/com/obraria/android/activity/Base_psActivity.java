/*
 * From KitKat on it adds FLAG_TRANSLUCENT_STATUS to the window attributes, so content is drawn
 * under the status bar. On resume it resets the badge in the same way as the other base
 * activities.
 */
package com.obraria.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.obraria.android.DdApplication;

/**
 * Sets neither a no-title feature nor keep-screen-on; it makes the status bar translucent and clears
 * the launcher badge on resume.
 */
public class Base_psActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        final Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // The flag exists only from KitKat, so older versions keep their window unchanged.
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // 仅在尚未设置透明状态栏时更新窗口属性
            if ((winParams.flags & bits) == 0) {
                winParams.flags |= bits;
                // Changing the object returned by getAttributes does not apply by itself;
                // setAttributes pushes the new flags to the window.
                window.setAttributes(winParams);
            }
        }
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
