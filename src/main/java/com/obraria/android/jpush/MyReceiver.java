/*
 * Listens for JPush broadcast intents and logs each one, with its extras flattened to text by
 * bundleToString and a log message chosen by action. Only the notification-opened action does more
 * than log: it starts WelcomeActivity in a new task and carries over the same extras.
 */
package com.obraria.android.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.obraria.android.activity.WelcomeActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 JPush message 接收器
 */

public class MyReceiver extends BroadcastReceiver {



    @Override
	public void onReceive(Context context, Intent intent) {
        // Any exception below is caught and logged, ending handling.
        try {
            Bundle bundle = intent.getExtras();
            // With no extras the bundle is null: bundleToString gives "" and the action branches
            // still run.
            Logger.d("JIGUANG-Example", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收Registration Id : " + regId);
            } else
            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else
            if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the id key is absent.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d("JIGUANG-Example", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            } else
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d("JIGUANG-Example", "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                Intent i = new Intent(context, WelcomeActivity.class);
                i.putExtras(bundle);
                // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
                // finishes any activities above an existing WelcomeActivity in that task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
        	} else 
            if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // When the extra is absent, the state is logged as false.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w("JIGUANG-Example", "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Logger.d("JIGUANG-Example", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            Logger.e("JIGUANG-Example", "[MyReceiver] onReceive failed: " + e);
		}
		

	}

	// 将所有的 intent extra 数据拼成字符串
	private static String bundleToString(Bundle bundle) {
		// Each key appends one line that begins with a newline, so a non-empty result starts with
		// "\n", and a bundle with no keys also gives "".
		StringBuilder sb = new StringBuilder();
		if (bundle == null) {
			return "";
		}
		for (String key : bundle.keySet()) {
            // The notification id and connection flag are read with typed getters; every other key
            // except EXTRA goes through the generic get at the end.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA string adds no line, and the loop moves on to the next
                // key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i("JIGUANG-Example", "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key adds its own line, in the order keys() returns them.
                    // For example, EXTRA {"a":"1","b":2} adds "key:cn.jpush.android.EXTRA, value:
                    // [a - 1]" and a second line for b, with 2 turned into text by optString.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed EXTRA text fails in the JSONObject constructor, so it contributes
                    // no lines and the loop continues with the next bundle key.
                    Logger.e("JIGUANG-Example", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
	}
}
