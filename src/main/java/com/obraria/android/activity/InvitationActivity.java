/*
 * Lets the user compose a meeting invitation and sends it as one JSON message over the WebSocket
 * connection. onCreate inflates the layout, binds the views and calls initData, which loads the
 * logged-in user from shared preferences and reads the project id and type from the intent. The
 * date picker and the member picker write their results into view tags: epoch seconds for the two
 * times, and comma-separated ids for the members. Submitting runs validateInput first, then
 * sendInvitation reads those tags. The screen closes only when the socket reports that the send
 * succeeded.
 */
package com.obraria.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.websocket.WebSocketManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActivity extends Base375Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.tv_title_top_navigation)
    TextView tvTitleTopNavigation;
    @BindView(R.id.et_initiateTitle)
    EditText etInitiateTitle;
    @BindView(R.id.et_initiateMother)
    EditText etInitiateMother;
    @BindView(R.id.tv_timeStart)
    TextView tvTimeStart;
    @BindView(R.id.ll_timeStart)
    LinearLayout llTimeStart;
    @BindView(R.id.tv_timeEnd)
    TextView tvTimeEnd;
    @BindView(R.id.ll_timeEnd)
    LinearLayout llTimeEnd;
    @BindView(R.id.et_remake)
    EditText etRemake;
    @BindView(R.id.btn_initiate)
    Button btnInitiate;
    @BindView(R.id.tv_groupUser)
    TextView tvGroupUser;
    @BindView(R.id.ll_groupUser)
    LinearLayout llGroupUser;

    /**
     * Parsed from the stored login JSON in initData; its auth key travels as accessToken in every
     * message sent from here.
     */
    private UserInfo userInfo;
    /**
     * Taken from the intent; sent as the message's toid and forwarded to the member chooser.
     */
    private String projectId;
    private String fType;

    /**
     * Wraps the meeting fields in an envelope of event, messageData and accessToken. A fresh
     * random UUID is made on every call, so each tap sends a distinct messageId.
     */
    private void sendInvitation(String title, String startTime, String endTime, String content, String meetingType) {
        String messageId = UUID.randomUUID().toString();
        // Reads the member tag without a null check, so this relies on validateInput having
        // confirmed the tag is set.
        Log.e("InvitationActivity", "getIntentDatas: " + messageId + "," + tvGroupUser.getTag().toString());
        JSONObject message = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("toid", projectId);
            messageData.put("toType", fType);
            messageData.put("messageId", messageId);//消息编号
            // Comes from onActivityResult: for example, picking ids 3 and 9 gives "3,9".
            messageData.put("invitedIds", tvGroupUser.getTag().toString());//被邀请的人，以逗号分隔
            // Always sent as the constant string "4".
            messageData.put("messageType", "4");
            messageData.put("title", title);//推送消息标题
            messageData.put("startTime", startTime);//推送的会议内容 开始时间
            messageData.put("endTime", endTime);// 推送的会议内容 结束 时间
            messageData.put("content", content);// 推送的会议内容 主要内容

            messageData.put("meetingType", meetingType);// 推送的会议内容 会议方式
            message.put("event", "sendMessage");
            message.put("messageData", messageData);
            message.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so if a put throws, the object is still sent with the fields added
        // before the failure.
        sendSocketMessage(message.toString());
    }

    /**
     * 发送socket消息
     */
    private void sendSocketMessage(String data) {
        WebSocketManager manger = WebSocketManager.getInstance(this);
        // send returns whether the data went out. On false the screen stays open with its inputs
        // intact, so the user can tap again.
        if (manger.send(data)) {
            closeActivity();
        } else {
            ToastUtil.getInstance(this).showCustomToast("连接断开，发送失败");
        }
    }

    /**
     * Sends the times from the tags (epoch seconds), not the formatted text shown. Call this only
     * after validateInput returns true, because the tags are null until a date is picked.
     */
    private void submitInvitation() {
        String title = etInitiateTitle.getText().toString().trim();
        String meetingType = etInitiateMother.getText().toString().trim();
        String timeStart = tvTimeStart.getText().toString();
        String timeEnd = tvTimeEnd.getText().toString();
        String remake = etRemake.getText().toString().trim();
        sendInvitation(title,
                tvTimeStart.getTag().toString(),
                tvTimeEnd.getTag().toString(),
                remake,
                meetingType);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitation);
        // Must follow setContentView, since binding looks up views in the inflated layout.
        // initData runs after it because it writes to a bound view.
        ButterKnife.bind(this);


        initData();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("project_id");
        fType = intent.getStringExtra("intent_ftype");
    }

    private void initData() {
        tvTitleTopNavigation.setText("会议邀请");
        // Falls back to an empty string when no login data is stored.
        String userinfo_json = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        userInfo = new Gson().fromJson(userinfo_json, UserInfo.class);
        readIntentExtras();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the member-chooser launch in onClick. Result code 1 is the
        // chooser's own success value, which differs from RESULT_OK (-1).
        if (requestCode == 1) {
            Log.e("InvitationActivity", "onActivityResult: " + "requestCode=" + requestCode + ",resultCode=" + resultCode);
            if (resultCode == 1) {
                // names and ids are parallel lists read at the same index. For names [A,B] and ids
                // [3,9], the text becomes "A,B" and the tag "3,9".
                ArrayList<String> names = data.getStringArrayListExtra("name");
                ArrayList<Integer> ids = data.getIntegerArrayListExtra("id");
                StringBuilder nameS = new StringBuilder();
                StringBuilder idS = new StringBuilder();
                int size = names.size();
                for (int i = 0; i < size; i++) {
                    String name = names.get(i);
                    int id = ids.get(i);
                    nameS.append(name);
                    idS.append(id + "");
                    // Adds the separator only between items, so there is no trailing comma. An
                    // empty selection leaves both strings empty, which validateInput rejects.
                    if (i + 1 != size) {
                        nameS.append(",");
                        idS.append(",");
                    }
                }
                tvGroupUser.setText(nameS);
                tvGroupUser.setTag(idS.toString());
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                closeActivity();
                break;
            case R.id.ll_timeStart:
                //隐藏软键盘
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard so it does not cover the picker.
                if (imm1.isActive()) {
                    // Any view's window token identifies the window, so the title field's token
                    // serves both pickers.
                    imm1.hideSoftInputFromWindow(etInitiateTitle.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                String wheel_tag = "starttime";
                // The wheel tag tells the shared timeListener which field to fill when the date
                // comes back.
                CommonUtils.showDateTimeSelector(this, wheel_tag, timeListener, 375, 375);
                break;
            case R.id.ll_timeEnd:
                //隐藏软键盘
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2.isActive()) {
                    imm2.hideSoftInputFromWindow(etInitiateTitle.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                String wheel_tag2 = "endtime";
                CommonUtils.showDateTimeSelector(this, wheel_tag2, timeListener, 375, 375);
                break;
            case R.id.btn_initiate:
                // Nothing is sent unless every check passes. validateInput shows its own toast on
                // failure.
                if (validateInput()) {
                    submitInvitation();
                }
                break;
            case R.id.ll_groupUser:
                Intent intent = new Intent(this, ChooseGroupUserActivity.class);
                intent.putExtra("project_id", projectId);
                // Request code 1 is what onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Shared by both pickers and dispatched on wheelTag. The text shows minute precision, while
     * the tag holds whole seconds, e.g. 90,500 ms gives the tag "90".
     */
    CommonUtils.OnPickListener timeListener = new CommonUtils.OnPickListener() {
        @Override
        public void onDatePicked(String wheelTag, Date date) {
            String dateS = CommonUtils.formatTimestamp(date.getTime() + "", "yyyy-MM-dd HH:mm");
            switch (wheelTag) {
                case "starttime":
                    tvTimeStart.setText(dateS);
                    tvTimeStart.setTag(date.getTime() / 1000 + "");
                    break;
                case "endtime":
                    tvTimeEnd.setText(dateS);
                    tvTimeEnd.setTag(date.getTime() / 1000 + "");
                    break;
            }
        }

        @Override
        public void onYearMonthPicked(String wheelTag, String year, String month) {

        }
    };

    /**
     * 验证输入信息
     */
    public Boolean validateInput() {
        // The checks run in order, and the first failure chooses the message. Only the final
        // branch sets flag to true. Testing the trimmed text rejects input made only of
        // whitespace.
        Boolean flag = false;
        String msg = "";
        if (TextUtils.isEmpty(etInitiateTitle.getText().toString()) || TextUtils.isEmpty(etInitiateTitle.getText().toString().trim())) {
            msg = "请输入会议主题";
        } else if (TextUtils.isEmpty(etInitiateMother.getText().toString()) || TextUtils.isEmpty(etInitiateMother.getText().toString().trim())) {
            msg = "请输入会议方式";
        } else if (tvTimeStart.getTag() == null || TextUtils.isEmpty(tvTimeStart.getTag().toString()) || TextUtils.isEmpty(tvTimeStart.getTag().toString().trim())) {
            msg = "请选择会议开始时间";
        } else if (tvTimeEnd.getTag() == null || TextUtils.isEmpty(tvTimeEnd.getTag().toString()) || TextUtils.isEmpty(tvTimeEnd.getTag().toString().trim())) {
            msg = "请选择会议结束时间";
        } else if (tvGroupUser.getTag() == null || TextUtils.isEmpty(tvGroupUser.getTag().toString()) || TextUtils.isEmpty(tvGroupUser.getTag().toString().trim())) {
            msg = "请选择参会成员";
        } else {
            // The tags hold digit strings written by timeListener, so parsing succeeds.
            long startTime = Long.valueOf(tvTimeStart.getTag().toString());
            long endTime = Long.valueOf(tvTimeEnd.getTag().toString());
            // The comparison is strict: start "3600" and end "3600" are rejected, as is an end
            // before the start.
            if (startTime < endTime) {
                flag = true;
            } else {
                msg = "结束时间应晚于开始时间";
            }
        }

        // A single toast reports the first problem found.
        if (!flag) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        return flag;
    }
}
