/*
 * Acts as the process-wide application object: onCreate records it in a static field so activities
 * reach it through getInstance, then starts the face-verification, object-storage and push SDKs.
 * It keeps an in-memory badge count that the base activities read and reset, while showBadge and
 * clearBadge change the launcher icon through ShortcutBadger. The conn field, once used to bind
 * the websocket service, fills webSocketService and webSocketClient. The token and initialized
 * flag are plain values that other classes set and read.
 */
package com.obraria.android;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import me.leolin.shortcutbadger.ShortcutBadger;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.security.rp.RPSDK;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.websocket.JWebSocketClientService;
import com.obraria.android.websocket.WebSocketClient;

import java.util.LinkedList;
import java.util.List;

public class DdApplication extends Application {
    private static DdApplication instance = null;
    /**
     * Both stay null until conn's onServiceConnected runs after a bind, so readers must handle
     * null.
     */
    public JWebSocketClientService webSocketService;
    public WebSocketClient webSocketClient;
    // 阿里云OSS
    private static final String accessKeyId = ServerConfig.ossAccessKeyId;
    /**
     * Copied from ServerConfig when this class initializes, so later changes to those fields are
     * not seen here.
     */
    private static final String accessKeySecret = ServerConfig.ossAccessKeySecret;


    public String token;

    /**
     * Returns the running application, which onCreate records; an object is created only when
     * called before that.
     */
    public static DdApplication getInstance() {
        if (instance == null) {
            instance = new DdApplication();
        }
        return instance;
    }

    /**
     * Builds an object-storage client for the Beijing endpoint from the static key pair and the
     * limits set below.
     */
    private void initOss() {
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后尝试次数

        new OSSClient(getApplicationContext(), "http://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
    }

    /**
     * Held only in memory: it starts at 0 in each process and is never read back from the launcher
     * icon.
     */
    private int badgeCount = 0;

    // 读取app icon 角标
    public int getBadgeCount() {
        Log.e("getBadger", "" + badgeCount);
        return badgeCount;
    }

    /**
     * Updates only the field; the icon changes only through showBadge or clearBadge.
     */
    public void setBadgeCount(int count) {
        badgeCount = count;
        Log.e("setBadger", "" + badgeCount);
    }

    private List<Activity> activities = new LinkedList<Activity>();

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    // 清空未读信息
    public void clearBadge(Context context) {
        // Removes the icon count but leaves badgeCount as it is, so the base activities call
        // setBadgeCount(0) first.
        Log.e("cleanBadger", "" + badgeCount);
        ShortcutBadger.removeCount(context);
    }

    // 显示未读信息
    public void showBadge(Context context, int count) {
        Log.e("ShortcutBadger", "" + count);
        // The count goes to the icon as given; badgeCount is not updated here.
        ShortcutBadger.applyCount(context.getApplicationContext(), count);
    }

    public void setInitialized(Boolean initialized) {
        this.initialized = initialized;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getInitialized() {
        return this.initialized;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Defaults to false rather than null, so getInitialized returns false until set, but
     * setInitialized(null) makes it return null.
     */
    Boolean initialized = false;

    public void readScreenMetrics() {
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        final float density = metrics.density;
        final int heightPixels = metrics.heightPixels;
        final int widthPixels = metrics.widthPixels;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK starts, so getInstance calls made during that setup return this
        // object instead of creating another.
        instance = this;
        //初始化刷脸sdk
        RPSDK.initialize(getApplicationContext());
        //初始化OSS
        this.initOss();
        // init has to run before getRegistrationID reads the push registration ID.
        JPushInterface.init(this);  // 初始化 JPush
        String registrationID = JPushInterface.getRegistrationID(this);


        this.readScreenMetrics();
    }

    //用于访问socket服务
    public ServiceConnection conn = new ServiceConnection() {

        /** 获取服务对象时的操作 */
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The cast holds only for the LocalBinder of JWebSocketClientService; binding any
            // other service with this connection throws ClassCastException.
            serviceBinder = (JWebSocketClientService.LocalBinder) service;
            webSocketService = serviceBinder.getService();
            // Copies the service's current client reference; if the service later assigns a new
            // client, this field keeps the old one.
            webSocketClient = webSocketService.client;
            Log.e("DdApplication", "服务与活动成功绑定" + webSocketClient + "," + this);
        }

        /** 无法获取到服务对象时的操作 */
        public void onServiceDisconnected(ComponentName name) {
            // Neither field is cleared here, so after a disconnect they still point to the last
            // service and client.
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };
    private JWebSocketClientService.LocalBinder serviceBinder;
}
