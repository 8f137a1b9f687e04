/*
 * Lets the user pick members of a group and returns the picks to the caller. On creation it reads
 * the logged-in user from shared preferences, registers with EventBus and sends a getGroupUser
 * request over the WebSocket. The reply arrives as a String event, refills allUsers and refreshes
 * the list. Each tap on a row toggles that user between the list and the horizontal strip of
 * selected heads. The done button or back returns the chosen names and ids through setResult. The
 * two lists are handed to the adapters at setup and the fields are never reassigned, so later
 * changes go into those same list objects.
 */
package com.obraria.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obraria.android.R;
import com.obraria.android.adapter.GroupHeadAdapter;
import com.obraria.android.adapter.UserSortAdapter;
import com.obraria.android.entity.GroupChooseUserObj;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.websocket.WebSocketManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseGroupUserActivity extends Base375Activity implements AdapterView.OnItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.tv_title_top_navigation)
    TextView tvTitleTopNavigation;
    @BindView(R.id.id_headRecyclerview)
    RecyclerView idHeadRecyclerview;
    @BindView(R.id.lv_listview)
    ListView lvListview;
    @BindView(R.id.tv_ok_number)
    TextView tvOkNumber;
    @BindView(R.id.ll_ok)
    LinearLayout llOk;
    @BindView(R.id.select_stuff)
    LinearLayout select_stuff;
    /**
     * Passed to GroupHeadAdapter in initView. This class changes it only through that adapter's
     * addUser and removeUser, and reads it for the count, the contains test and the returned
     * result.
     */
    ArrayList<GroupChooseUserObj> selectedUsers = new ArrayList<>();//已选择用户
    /**
     * Rows of the user list, refilled in place on each getGroupUser reply. ListView positions
     * index straight into it.
     */
    ArrayList<GroupChooseUserObj> allUsers = new ArrayList<>();//全部用户
    private UserSortAdapter userListAdapter;
    private UserInfo currentUser;
    private GroupHeadAdapter selectedAdapter;
    private String projectId;


    /**
     * Message 1 refreshes the user list after allUsers has been refilled; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    userListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Back counts as cancel: result code 2 with empty name and id lists.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(2);
    }

    /**
     * Adds a head to the strip, then sizes the strip. From 7 selected upward it is fixed at 300dp
     * wide, so further heads scroll instead of widening it. Example: picking the 7th user sets the
     * 300dp width, and the scroll then moves to the last head, index 6.
     */
    private void addSelectedUser(GroupChooseUserObj model) {
        selectedAdapter.addUser(model);
        if (selectedUsers.size() >= 7) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(getBaseContext(), 300), LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.topMargin = CommonUtils.dpToPx(getBaseContext(), 10);
            idHeadRecyclerview.setLayoutParams(linearParams);
        }
        idHeadRecyclerview.scrollToPosition(selectedAdapter.getItemCount() - 1);
    }

    /**
     * Reverse of addSelectedUser: once the count drops below 7 (say from 7 to 6), the strip goes
     * back to wrap_content and keeps the same 10dp top margin.
     */
    private void removeSelectedUser(GroupChooseUserObj model) {
        selectedAdapter.removeUser(model);
        if (selectedUsers.size() < 7) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.topMargin = CommonUtils.dpToPx(getBaseContext(), 10);
            idHeadRecyclerview.setLayoutParams(linearParams);
        }
        idHeadRecyclerview.scrollToPosition(selectedAdapter.getItemCount() - 1);
    }

    /**
     * Result code 1 copies each selected user's name and id into parallel lists, in selection
     * order; any other code returns both lists empty. Ids go through Integer.parseInt, so an id
     * that is not a decimal integer throws NumberFormatException before setResult runs.
     */
    private void finishWithResult(int resultCode) {
        ArrayList<String> username = new ArrayList<>();
        ArrayList<Integer> userId = new ArrayList<>();

        if (1 == resultCode) {
            for (int i = 0; i < selectedUsers.size(); i++) {
                GroupChooseUserObj obj = selectedUsers.get(i);
                username.add(obj.getName());
                userId.add(Integer.parseInt(obj.getId()));
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("name", username);
        intent.putIntegerArrayListExtra("id", userId);
        setResult(resultCode, intent);
        finish();
    }

    private void loadProjectId() {
        projectId = getIntent().getStringExtra("project_id");
    }

    /**
     * 获取群组用户列表
     */
    private void requestGroupUsers() {
        // project_id from the launching intent becomes the groupid; if the extra is absent,
        // projectId is null.
        loadProjectId();
        // Builds {"event":"getGroupUser","messageData":{"groupid":...},"accessToken":...}. The
        // reply is matched by the same event name in onEventMainThread_GroupUser.
        JSONObject finalJson = new JSONObject();
        JSONObject codeJsonObject = new JSONObject();
        try {
            codeJsonObject.put("groupid", projectId);
            finalJson.put("event", "getGroupUser");
            finalJson.put("messageData", codeJsonObject);
            finalJson.put("accessToken", currentUser.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebSocketManager.getInstance(this).send(finalJson.toString());

    }

    /**
     * Order matters here. currentUser must be parsed before requestGroupUsers reads its auth key,
     * and EventBus is registered before the request is sent, so the subscriber is in place when
     * the reply is posted.
     */
    private void initView() {
        this.getWindowManager().getDefaultDisplay().getWidth();
        tvTitleTopNavigation.setText("选择人员");
        // The stored login JSON becomes a UserInfo. Gson returns null for an empty string, and
        // currentUser.getAuthKey() would then throw.
        String userInfoStr = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        Gson gson = new Gson();
        currentUser = gson.fromJson(userInfoStr, UserInfo.class);
        EventBus.getDefault().register(this);

        // Selected heads are shown left to right in a horizontal RecyclerView.
        selectedAdapter = new GroupHeadAdapter(this, selectedUsers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        idHeadRecyclerview.setLayoutManager(linearLayoutManager);
        idHeadRecyclerview.setAdapter(selectedAdapter);

        userListAdapter = new UserSortAdapter(this, allUsers);
        lvListview.setAdapter(userListAdapter);

        requestGroupUsers();

        lvListview.setOnItemClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group_user);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus; only the getGroupUser event is acted
     * on, and others fall through the switch. Missing keys or malformed JSON throw JSONException,
     * which is printed. allUsers stays as it was in that case, because the new rows are built in a
     * separate list and only swapped in after the whole array parses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread_GroupUser(String messageJson) {
        Log.e("ChooseGroupUserActivity", "getGroupUser: " + messageJson);
        try {
            JSONObject jsonObject = new JSONObject(messageJson);
            String event = jsonObject.getString("event");
            switch (event) {
                case "getGroupUser":
                    JSONObject data = jsonObject.getJSONObject("messageData");
                    JSONArray allUserArray = data.getJSONArray("allUser");
                    ArrayList<GroupChooseUserObj> groupChooseUserObjArrayList = new ArrayList<>();
                    for (int i = 0; i < allUserArray.length(); i++) {
                        JSONObject userInfo = allUserArray.getJSONObject(i);
                        GroupChooseUserObj groupChooseUserObj = new Gson().fromJson(userInfo.toString(), GroupChooseUserObj.class);
                        // Every fetched user starts unchecked, matching an empty selection strip.
                        groupChooseUserObj.setCheakboxFlag(false);
                        groupChooseUserObjArrayList.add(groupChooseUserObj);
                    }
                    allUsers.clear();
                    allUsers.addAll(groupChooseUserObjArrayList);
                    // The refresh goes through the handler, so it runs on a later turn of the main
                    // loop rather than inside this callback.
                    handler.obtainMessage(1).sendToTarget();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("ChooseGroupUserActivity", "onItemClick: " + position);
        // Toggle: a user already in selectedUsers (tested with contains, so by equals) is
        // unchecked and removed; otherwise it is checked and added.
        GroupChooseUserObj object = allUsers.get(position);
        if (selectedUsers.contains(object)) {
            object.setCheakboxFlag(false);
            removeSelectedUser(object);
        } else {
            object.setCheakboxFlag(true);
            addSelectedUser(object);
        }
        userListAdapter.notifyDataSetChanged();


        // The label shows the count once something is picked; for example, 3 selections give
        // 完成(3).
        if (selectedUsers.size() == 0) {
            tvOkNumber.setText("完成");
        } else {

            tvOkNumber.setText("完成" + "(" + selectedUsers.size() + ")");
        }

    }

    /**
     * ll_ok returns the selection with code 1; ll_return cancels with code 2, like the back key.
     */
    @OnClick({R.id.ll_return, R.id.ll_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ok:
                finishWithResult(1);
                break;
            case R.id.ll_return:
                finishWithResult(2);
                break;
        }
    }
}
