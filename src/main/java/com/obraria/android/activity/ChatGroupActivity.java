/*
 * Opens a chat conversation and asks the server for its first page of messages over the shared
 * WebSocket connection. onCreate reads the target id and type from the intent and parses the
 * stored login user. onResume then builds the messageList request from those fields, so the
 * request relies on onCreate having filled them first. Because the request runs in onResume, it is
 * sent again each time the screen returns to the foreground.
 */
package com.obraria.android.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.websocket.WebSocketManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupActivity extends Base375Activity {

    private String chatType;
    private String targetUid;
    private UserInfo userInfo;

    /**
     * Either extra may be absent, leaving its field null. JSONObject.put with a null value removes
     * the key, so the request would then carry no toid or toType.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        chatType = intent.getStringExtra("ftype");
        targetUid = intent.getStringExtra("fwuid");
    }


    private void requestMessageList() {
        JSONObject send = new JSONObject();
        JSONObject messageData = new JSONObject();
        JSONObject pageInfo = new JSONObject();

        try {
            messageData.put("toid", targetUid);
            messageData.put("toType", chatType);
            // The request is always for page 1 with 20 entries, so each resume asks for the same
            // first page.
            pageInfo.put("pageIndex", 1);
            pageInfo.put("pageSize",20);

            send.put("event", "messageList");
            send.put("messageData", messageData);
            send.put("pageInfo", pageInfo);
            send.put("accessToken", userInfo.getAuthKey());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The singleton manager takes the activity as its context. The serialized envelope holds
        // event, messageData, pageInfo and accessToken.
        WebSocketManager.getInstance(this).send(send.toString());


    }

    private void loadUserInfo(){
        readIntentExtras();
        // The stored userInfo JSON is read with an empty-string default, and Gson yields null for
        // empty input. So a login must have saved this entry before the screen opens, because the
        // request reads its auth key.
        final String userInfoJsonStr = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        final Gson gson = new Gson();
        userInfo = gson.fromJson(userInfoJsonStr, UserInfo.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group);
        ButterKnife.bind(this);

        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestMessageList();
    }
}
