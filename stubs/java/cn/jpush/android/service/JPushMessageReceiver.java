// Stand-in for JPush's cn.jpush.android.service.JPushMessageReceiver: a BroadcastReceiver that turns a
// custom-message broadcast (action ACTION_RECEIVE_MESSAGE, or MyReceiver's MESSAGE_RECEIVED) into a
// CustomMessage and calls onMessage. The other callbacks are no-ops that subclasses may override.
package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    /**
     * Only custom-message broadcasts reach a callback here; this stub never calls the other
     * callbacks, while the JPush SDK's receiver also delivers notification and alias or tag
     * results to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE_MESSAGE.equals(action) || ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra(EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(EXTRA_EXTRA);
            message.title = intent.getStringExtra(EXTRA_TITLE);
            message.messageId = intent.getStringExtra(EXTRA_MSG_ID);
            onMessage(context, message);
        }
    }

    public Notification getNotification(Context context, NotificationMessage message) { return null; }

    public void onMessage(Context context, CustomMessage message) { }

    public void onAliasOperatorResult(Context context, JPushMessage message) { }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) { }

    public void onTagOperatorResult(Context context, JPushMessage message) { }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) { }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) { }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) { }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) { }
}
