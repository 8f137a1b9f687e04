/*
 * Sets up screens with no title bar and a screen that stays on, and makes the status bar
 * transparent from Lollipop on; unlike the other bases it does not touch the badge.
 */
package com.obraria.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // 屏幕常亮

        // 状态设置 >= Android5.0 才有的
        Window window = getWindow();
        // Below Lollipop the status bar keeps the colour set by the theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT); // 改变状态栏背景颜色
        }
    }
}
