/*
 * Lets the user write a memo letter with a title, content and a list of people to notify, and
 * sends it as a chat message over the shared WebSocket connection. onCreate binds the views and
 * loads the target id, type and stored login user. Tapping the recipient row starts a chooser for
 * a result, which writes the chosen names into the notify field and their comma-joined ids into
 * its tag. Tapping send runs validateInput first, then builds the sendMessage envelope and closes
 * the screen only if the socket accepted it.
 */
package com.obraria.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.websocket.WebSocketManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建备忘函
 */

public class CheatLetterActivity extends Base375Activity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.tv_title_top_navigation)
    TextView tvTitleTopNavigation;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_notifi_user)
    TextView tvNotifiUser;
    @BindView(R.id.ll_notifi_user)
    LinearLayout llNotifiUser;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_send)
    Button btnSend;

    /**
     * projectId is used both as the message target and as the extra passed to the recipient
     * chooser.
     */
    private String projectId;
    private String intentType;

    private UserInfo userInfo;


    //发送函件
    private void sendLetter(String title, String content) {
        // A fresh random UUID for each send becomes the messageId, so each tap that passes
        // validation produces a distinct message.
        String uuid = UUID.randomUUID().toString();
        Log.e("CheatLetterActivity", "getIntentDatas: "+uuid+",");


        JSONObject send = new JSONObject();

        JSONObject messageData = new JSONObject();

        try {
            messageData.put("toid", projectId);
            messageData.put("toType", intentType);
            messageData.put("messageId", uuid);
            // The tag holds the id string set in onActivityResult. validateInput has already
            // required it to be non-null and non-blank before this runs.
            messageData.put("invitedIds", tvNotifiUser.getTag().toString());//通知人id列表，英文逗号分割

            messageData.put("messageType", "5");//备忘函
            messageData.put("title", title);//标题
            messageData.put("content", content);//内容


            send.put("event", "sendMessage");
            send.put("messageData", messageData);
            send.put("accessToken", userInfo.getAuthKey());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendWebSocketMessage(send.toString());
    }

    private void sendWebSocketMessage(String message) {
        boolean result = WebSocketManager.getInstance(this).send(message);
        // On failure the screen stays open with the typed text, and a toast reports the lost
        // connection so the user can try again.
        if (result) {
            closeActivity();
        } else {
            ToastUtil.getInstance(this).showCustomToast("连接断开，稍后重试");
        }
    }

    //提交备忘函
    private void submitLetter() {

        // The title is trimmed before sending, while the content is sent exactly as typed.
        String title = etTitle.getText().toString().trim();
        String noticeUser = tvNotifiUser.getText().toString();
        String content = etContent.getText().toString();

        sendLetter(title,content);

    }

    private void closeActivity() {
        finish();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        projectId = intent.getStringExtra("project_id");
        intentType = intent.getStringExtra("intent_ftype");
    }

    private void initData() {
        tvTitleTopNavigation.setText("备忘函");
        readIntentExtras();//读取附带的参数
        // As in the chat screen, a login must have stored this entry, since sending reads the auth
        // key from the parsed user.
        final String userInfoJsonStr = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        final Gson gson = new Gson();
        userInfo = gson.fromJson(userInfoJsonStr, UserInfo.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onClick uses to launch the recipient chooser.
        if (requestCode == 1) {//通知人选择
            Log.e("CheatLetterActivity", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode);
            // Result code 1 means the chooser returned a selection. Any other code leaves the
            // previous names and tag unchanged.
            if (resultCode == 1) {//返回了
                ArrayList<String> names = data.getStringArrayListExtra("name");
                ArrayList<Integer> ids = data.getIntegerArrayListExtra("id");
                StringBuilder nameS = new StringBuilder();
                StringBuilder idS = new StringBuilder();
                // Names and ids are read by the same index, so the chooser must return them in
                // matching order, with at least as many ids as names.
                int size = names.size();
                for (int i = 0; i < size; i++) {
                    String name = names.get(i);
                    int id = ids.get(i);
                    //1.获取所有name
                    nameS.append(name);
                    //2.获取所有id=tag保存
                    idS.append(id + "");

                    // A comma goes between entries but not after the last one. For names A, B and
                    // ids 3, 7, the text becomes A,B and the tag becomes 3,7. An empty selection
                    // sets both to empty, which validateInput then rejects.
                    if (i + 1 != size) {
                        nameS.append(",");
                        idS.append(",");
                    }

                }
                tvNotifiUser.setText(nameS);
                // The id string lives in the view's tag rather than in a field, so validation and
                // sending both read it back from the view.
                tvNotifiUser.setTag(idS.toString());

            }
        }


    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }


    /**
     * Dispatches on the clicked view's id, and ids not listed here are ignored. The recipient
     * chooser is started with request code 1 so its result reaches onActivityResult.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                closeActivity();
                break;
            case R.id.ll_notifi_user:
                Intent intent = new Intent(this, ChooseGroupUserActivity.class);
                intent.putExtra("project_id", projectId);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_send://发送备忘录
                // Nothing is sent unless validation passes. validateInput shows its own toast when
                // it fails.
                Boolean result = validateInput();
                if (result) {
                    submitLetter();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheat_letter);
        ButterKnife.bind(this);
        initData();
    }


    /**
     * Checks the title first and then the recipient tag, and reports only the first problem it
     * finds.
     */
    public Boolean validateInput() {
        Boolean validate = false;
        String msg = "";
        // A title made only of spaces fails here, because the trimmed text is checked as well.
        if (TextUtils.isEmpty(etTitle.getText().toString()) || TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            msg = "请输入备忘函标题";
        } else if (!(tvNotifiUser.getTag() != null && !TextUtils.isEmpty(tvNotifiUser.getTag().toString()) && !TextUtils.isEmpty(tvNotifiUser
                .getTag().toString().trim()))) {
            // Reached when the tag is null, empty, or blank after trimming, which means no
            // recipients were chosen.
            msg = "请选择通知人员";
        } else {
            validate = true;
        }


        if (!validate) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        return validate;
    }

}
