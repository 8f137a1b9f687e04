/*
 * Lets the user edit a group's remark and saves it over the websocket. Save trims the input, shows
 * a loading dialog and sends a chatRemark event, and the reply arrives as a String on EventBus. A
 * reply code of 1 returns the new remark to the caller with result code 100 and closes the screen.
 * Registration with EventBus in onCreate is paired with unregistration in onDestroy.
 */
package com.obraria.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.util.SharedPrefsUtils;
import com.google.gson.Gson;
import com.obraria.android.websocket.WebSocketManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GruopRemarkEditActivity extends Base375Activity {


    UserInfo userInfo;

    String groupId;
    /**
     * Starts as the groupRemark extra and is replaced by the trimmed input before the send, so a
     * success reply returns exactly what was sent.
     */
    String remark;

    @BindView(R.id.et_input)
    EditText et_input;

    /**
     * Sends {"event":"chatRemark","messageData":{"toid","remark","toType":"2"},"accessToken"}. The
     * reply is handled in onEventMainThread_ChatRemark; only a send the socket refuses ends here.
     */
    private void sendRemarkUpdate(String remark) {
        JSONObject json = new JSONObject();

        JSONObject body = new JSONObject();
        try {
            body.put("toid", groupId);
            body.put("remark", remark);
            body.put("toType", "2");
            json.put("event", "chatRemark");
            json.put("messageData", body);
            json.put("accessToken", userInfo.getAuthKey()); //token
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //发送消息；连接断开时没有回复，关闭加载框并提示
        if (!WebSocketManager.getInstance(this).send(json.toString())) {
            // loadingDialog is never null here, because submitRemark, the only caller, creates it
            // first.
            loadingDialog.dismiss();
            ToastUtil.getInstance(this).showToast("修改备注名失败");
        }
    }


    private void initViews() {

        remark = getIntent().getStringExtra("groupRemark");
        groupId = getIntent().getStringExtra("groupId");
        // A null or empty extra leaves the field blank; otherwise the cursor goes to the end, so
        // the user can append.
        if (!TextUtils.isEmpty(remark)) {
            et_input.setText(remark);
            et_input.setSelection(remark.length());
        }
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initUserAndBus() {
        // The subscriber gets every String posted on the default bus and filters the strings by
        // event name.
        EventBus.getDefault().register(this);
        String userJson = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        userInfo = new Gson().fromJson(userJson, UserInfo.class);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linear:
                finish();
                break;
            case R.id.tv_save:
                submitRemark();
                break;
        }
    }

    @BindView(R.id.back_linear)
    LinearLayout back_linear;
    @BindView(R.id.tv_save)
    TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_remark_edit_layout);
        ButterKnife.bind(this);
        initUserAndBus();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private LoadingDialog loadingDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void onEventMainThread_ChatRemark(final String data) {
        try {
            JSONObject json = new JSONObject(data);
            String event = json.getString("event");
            if ("chatRemark".equals(event)) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // With any code other than 1, the screen stays open so the user can try again.
                if (json.getInt("code") == 1) {
                    ToastUtil.getInstance(this).showToast("修改备注名成功");
                    Intent intent = new Intent();
                    intent.putExtra("newGroupRemark", remark);
                    setResult(100, intent);
                    finish();
                } else {
                    ToastUtil.getInstance(this).showToast("修改备注名失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void submitRemark() {
        String input = et_input.getText().toString();
        // Trimming runs only on non-empty text, and the second check rejects input that is only
        // whitespace: "   " trims to "" and shows the prompt.
        if (!TextUtils.isEmpty(input)) {
            input = input.trim();
        }
        if (TextUtils.isEmpty(input)) {
            ToastUtil.getInstance(this).showToast("请输入备注名");
        } else {
            // The dialog is created once and reused for repeated saves.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, R.style.dialog, "保存中...", 1);
            }
            loadingDialog.show();
            remark = input;
            sendRemarkUpdate(input);
        }


    }
}
