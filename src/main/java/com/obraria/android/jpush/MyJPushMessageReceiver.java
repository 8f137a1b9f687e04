/*
 * Handles JPush callbacks. Each override except onMessage logs its name and hands on to the base
 * receiver. onMessage may post a local notification that opens MainActivity. On devices whose
 * maker is not xiaomi, it also raises the badge count held in DdApplication by one. That count is
 * read and stored there, so each message adds to what earlier ones left.
 */
package com.obraria.android.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.obraria.android.DdApplication;
import com.obraria.android.R;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.util.AppStateUtil;

/**
 * 自定义接收器
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * Posts only when AppStateUtil reports the app on top and also not in the foreground; any
     * other state returns before anything is built.
     */
    private void showNotification(Context context,String content){


        if(!AppStateUtil.isAppOnTop(context)){
            return;
        }
        if(AppStateUtil.isAppInForeground(context)){
            return;
        }
        Intent targetIntent = new Intent(context, MainActivity.class);

        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and flags 0 mean a later call with an equal intent gets the existing
        // PendingIntent back.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, targetIntent, 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification must name a channel, so channel "1" is created here;
        // creating it again with the same id does not add a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1", "channelName", NotificationManager.IMPORTANCE_HIGH);
            //创建通道
            manager.createNotificationChannel(channel);
        }
        // The builder's channel id has to match the channel created above for the notification to
        // show on Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"1");
        builder.setAutoCancel(true);
        builder.setContentTitle("你收到一条新消息");
        builder.setContentText("示例应用");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // DEFAULT_ALL asks for the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(pendingIntent);
        // The id is the current time in whole seconds, so two notifications posted within the same
        // second share an id and the later one replaces the earlier.
        manager.notify((int) (System.currentTimeMillis() / 1000), builder.build());
    }

    @Override
    public Notification getNotification(Context context,
                                        NotificationMessage notificationMessage) {
        // Returns the base class's notification unchanged; the override only adds the log line.
        Log.i("JIGUANG-Example", "getNotification ");
        return super.getNotification(context, notificationMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i("JIGUANG-Example", "onAliasOperatorResult ");
        // String.valueOf logs the text "null" when getAlias returns null.
        Log.i("JIGUANG-Example", String.valueOf(jPushMessage.getAlias()));
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i("JIGUANG-Example", "onCheckTagOperatorResult ");
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.i("JIGUANG-Example", "onMessage ");
        // Runs before the badge update and may return without posting anything, depending on the
        // app's state.
        showNotification(context,customMessage.extra);

        // 小米手机不更新角标
        if(!Build.MANUFACTURER.equalsIgnoreCase("xiaomi")){
            // Example: a stored count of 3 becomes 4, which is saved back and then shown, so the
            // next message starts from 4.
            int badgerCount = DdApplication.getInstance().getBadgeCount();
            badgerCount = badgerCount+1;
            Log.e("Badgercount",badgerCount+"");
            DdApplication.getInstance().setBadgeCount(badgerCount);
            DdApplication.getInstance().showBadge(context,badgerCount);
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i("JIGUANG-Example", "onMobileNumberOperatorResult ");
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.i("JIGUANG-Example", "onNotifyMessageArrived ");
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.i("JIGUANG-Example", "onNotifyMessageDismiss ");
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.i("JIGUANG-Example", "onNotifyMessageOpened ");
        super.onNotifyMessageOpened(context, notificationMessage);

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i("JIGUANG-Example", "onTagOperatorResult ");
        super.onTagOperatorResult(context, jPushMessage);
    }

}
