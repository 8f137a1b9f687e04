/*
 * Startup screen that decides where the app opens. onCreate registers for EventBus, stores the
 * version name through setToken, and reads the saved login state. A logged-in user is restored
 * from stored JSON into SocketManager and UserSession and sent to MainActivity right away; anyone
 * else goes to LoginActivity after one second. onResume asks the WebSocketManager to connect each
 * time the screen resumes.
 */
package com.obraria.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obraria.android.DdApplication;
import com.obraria.android.R;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.util.UserSession;
import com.obraria.android.websocket.SocketManager;
import com.obraria.android.websocket.WebSocketManager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends BaseMainActivity {

    @SuppressLint("HandlerLeak")
    private Handler welcomeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is handled after onCreate returns, since sendToTarget only queues it.
            if (msg.what == 1) navigateTo(MainActivity.class);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        checkLoginAndNavigate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebSocketManager.getInstance(getApplicationContext()).connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A screen left before its delay is up opens no other screen.
        welcomeHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
    }

    private void navigateTo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
        // Finishing keeps Back on the next screen from returning here.
        finish();
    }

    private void checkLoginAndNavigate() {
        EventBus.getDefault().register(this);
        String currentVersion = CommonUtils.getVersionName(this);
        DdApplication.getInstance().setToken(currentVersion);
        // Both values live in the "login_data" preferences; a missing loginState reads as false,
        // which takes the login path.
        boolean isLogin = (boolean) SharedPrefsUtils.getPreference(this, "login_data", "loginState", false);
        if (isLogin) {
            String userJson = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
            UserInfo userInfo = new Gson().fromJson(userJson, UserInfo.class);
            String authKey = userInfo.getAuthKey();
            SocketManager.setAuthKey(authKey);
            UserSession.currentUser = userInfo;
            welcomeHandler.obtainMessage(1).sendToTarget();
        } else {
            // The 1000 ms delay holds the welcome layout on screen for one second before the login
            // screen opens.
            welcomeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateTo(com.obraria.android.activity.LoginActivity.class);
                }
            }, 1000);
        }
    }
}
