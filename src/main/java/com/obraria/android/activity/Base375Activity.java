/*
 * Sets up screens with no title bar, a screen that stays on and, from Lollipop on, a white status
 * bar and transparent navigation bar. On each resume it resets the application's badge count and
 * clears the launcher icon.
 */
package com.obraria.android.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.obraria.android.DdApplication;
import com.obraria.android.util.CommonUtils;

public class Base375Activity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set, so subclasses call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // 屏幕常亮
        CommonUtils.setTranslucentStatusBar(this, CommonUtils.applyStatusBarStyle(this, "1"));

        // 状态设置 >= Android5.0 才有的
        Window window = getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The platform ignores bar colours while the translucent flags are set, so they are
            // cleared before the colours are applied.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.parseColor("#ffffff")); // 改变状态栏背景颜色
            window.setNavigationBarColor(Color.TRANSPARENT); // 改变底部导航栏背景颜色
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
