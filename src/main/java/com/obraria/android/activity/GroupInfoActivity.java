/*
 * Shows a group's members and company details, fetched over a WebSocket, and sends a tap on a
 * member to a card screen or a company screen. onCreate binds the views and calls initData, which
 * registers for EventBus, loads the stored login user and, through getIntentData, shows a loading
 * dialog and sends a getGroupUser request for the intent's group id. The reply arrives as a String
 * event on the main thread. onEventMainThread_GroupUser then fills groupUsers, queues a message
 * that redraws up to ten member heads, and fills the group fields. onActivityResult applies a
 * remark edited on another screen and passes on a finish request coming back from the card screen.
 */
package com.obraria.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obraria.android.R;
import com.obraria.android.api.CardApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.entity.CardObj;
import com.obraria.android.entity.GroupChooseUserObj;
import com.obraria.android.entity.GroupProjectObj;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.mycustom.CircleImageView;
import com.obraria.android.mycustom.GroupHeadView;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.websocket.WebSocketManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoActivity extends Base375Activity {


    @BindView(R.id.ghv_headview)
    GroupHeadView ghvHeadview;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_group_more)
    LinearLayout llGroupMore;
    @BindView(R.id.ll_remake_name)
    LinearLayout llRemakeName;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;

    @BindView(R.id.tv_com_web)
    TextView tvComWeb;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.tv_product)
    TextView tvProduct;
    @BindView(R.id.tv_remake_name)
    TextView tvRemakeName;
    @BindView(R.id.tv_title_top_navigation)
    TextView tvTitleTopNavigation;
    /**
     * Set only when a getGroupUser reply is parsed, and null before that.
     */
    GroupProjectObj groupProject;
    /**
     * Taken from the reply's messageData rather than from the intent, and null until a reply has
     * been handled.
     */
    String groupId;
    /**
     * Members from the latest reply, replaced wholesale on each reply and read by refreshHeadViews
     * when the handler runs.
     */
    ArrayList<GroupChooseUserObj> groupUsers = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshHeadViews();
                    llGroupMore.setVisibility(
                            (groupUsers.size() > 10) ? View.VISIBLE : View.GONE
                    );
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Request code for the remark editor, matched in onActivityResult. The card screen uses 101
     * instead.
     */
    private int remarkRequestCode = 100;
    private String intentGroupId;
    private UserInfo userInfo;
    /**
     * getIntentData overwrites this initial 1 with the intent extra, which becomes 0 when the
     * extra is missing. The value is forwarded to CardActivity for members whose uidType is "2".
     */
    private int sourceType = 1;
    private LoadingDialog loadingDialog;

    private void showGroupInfo(GroupProjectObj groupInfo) {
        String groupName = groupInfo.getName();

        tvGroupName.setText(groupName);
        // The title prefers a non-empty remark over the group name. The remark row below shows the
        // remark as is, even when empty.
        if (TextUtils.isEmpty(groupInfo.getRemark())) {
            tvTitleTopNavigation.setText(groupName);
        } else {
            tvTitleTopNavigation.setText(groupInfo.getRemark());
        }
        tvRemakeName.setText(groupInfo.getRemark());
        tvCompany.setText(groupInfo.getCompanyName());//公司名
        tvIndustry.setText(groupInfo.getIndustryName());//行业
        tvProduct.setText(groupInfo.getMainBusiness());//产品
        tvComWeb.setText(groupInfo.getCompanyUrl());//官网
    }

    /**
     * Clears the container first so that repeated replies do not pile up heads. At most the first
     * ten members get a head.
     */
    private void refreshHeadViews() {
        if (ghvHeadview != null) {
            ghvHeadview.removeAllViews();
        }

        int size = groupUsers.size();
        if (groupUsers.size() > 10) {
            size = 10;
        }
        for (int i = 0; i < size; i++) {
            //向GroupHeadView中inflate View
            final GroupChooseUserObj user = groupUsers.get(i);

            View headView = LayoutInflater.from(this).inflate(R.layout.headimagevg, ghvHeadview, false);
            TextView tv = headView.findViewById(R.id.tv_head);
            CircleImageView iv = headView.findViewById(R.id.civ_head);

            // Picks the image source. A null avatar uses the default drawable, and a value
            // starting with "http" in any letter case is loaded as is. Anything else is treated as
            // a path under ServerConfig.frontendUrl, so "/img/a.png" becomes frontendUrl +
            // "/img/a.png".
            Glide.with(this)
                .load(user.getAvatar() == null ? R.drawable.img_default_me : (user.getAvatar().toLowerCase().startsWith("http") ? user.getAvatar() : ServerConfig.frontendUrl + user.getAvatar()))
                .into(iv);
            tv.setText(user.getName());

            ghvHeadview.addView(headView);

            // The listener captures this iteration's user, so each head opens its own member.
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onUserItemClick(user);
                }
            });
        }
    }

    private void closePage() {
        finish();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        intentGroupId = intent.getStringExtra("group_id");
        sourceType = intent.getIntExtra("fromMessageList", 0);
        Log.e("GroupInfoActivity", "getIntentData: group_id=" + intentGroupId);
        // The dialog is created once and reused. The first String event received on EventBus
        // dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.dialog, "保存中...", 1);
        }
        loadingDialog.show();
        requestGroupUsers();
    }

    /**
     * Sends the request and returns without waiting. The reply comes back through EventBus to
     * onEventMainThread_GroupUser. A JSONException is only logged, and the object is sent with
     * whatever keys were set before it.
     */
    private void requestGroupUsers() {
        //{"event":"getGroupUser","messageData":{"groupid":""},"accessToken":""}
        JSONObject object = new JSONObject();

        JSONObject messageData = new JSONObject();

        try {
            messageData.put("groupid", intentGroupId);

            object.put("event", "getGroupUser");
            object.put("messageData", messageData);
            object.put("accessToken", userInfo.getAuthKey());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebSocketManager.getInstance(this).send(object.toString());
    }

    private void initData() {
        // Registers before getIntentData sends the request, so the subscriber is in place before
        // any reply can arrive. onDestroy balances this with unregister.
        EventBus.getDefault().register(this);
        String strUser = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        userInfo = new Gson().fromJson(strUser, UserInfo.class);
        getIntentData();
    }

    /**
     * Does nothing for a null user. Members whose uidType is "2" open CardActivity directly with
     * request code 101, so its finish flag comes back to onActivityResult. For any other member
     * the card is fetched first, to choose between the company page and the personal card.
     */
    public void onUserItemClick(final GroupChooseUserObj user) {
        if (user != null) {
            if ("2".equals(user.getUidType())) {
                JSONObject object = new JSONObject();
                try {
                    object.put("uid", user.getUid());
                    object.put("userType", user.getUidType());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, CardActivity.class);
                intent.putExtra("phoneshow", object.toString());
                intent.putExtra("fromMessageList", sourceType);
                startActivityForResult(intent, 101);
            } else {
                //判断是否是客户  是--》跳转到客户详情（个人） 不是--》跳转到个人名片详情页
                String strUser = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
                UserInfo userInfo = new Gson().fromJson(strUser, UserInfo.class);
                CardApiImpl cardApi = new CardApiImpl();
                // Reads the login user again from preferences instead of using the userInfo field,
                // and passes its auth key with the member's uid and uidType.
                cardApi.getCard(user.getUid(), user.getUidType(), userInfo.getAuthKey(), new ResultCallback() {
                    @Override
                    public void onError() {
                        Log.e("fail", "fail");
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);//判断人是不是我的客户
                            int code = jsonObject.getInt("code");
                            // Only code 1 leads anywhere. Other codes, parse errors and onError
                            // produce no visible change.
                            if (1 == code) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // 检查客户类型
                                CardObj cardObj = new Gson().fromJson(
                                        data.toString(), CardObj.class
                                );
                                // isCustomer equal to 1 opens ClicentCompanyActivity with the uid
                                // and type as infojson. Any other value opens CardActivity with
                                // is_partner set to 1. Neither screen is started for a result.
                                if (cardObj.getIsCustomer() == 1) {
                                    //是客户-->去企业详情页面
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("uid", user.getUid());
                                        object.put("userType", user.getUidType());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                    Intent intent = new Intent(GroupInfoActivity.this, ClicentCompanyActivity.class);
                                    intent.putExtra("infojson", object + "");

                                    startActivity(intent);
                                } else {
                                    //不是客户-->个人名片页面
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("uid", user.getUid());
                                        object.put("userType", user.getUidType());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(GroupInfoActivity.this, CardActivity.class);
                                    intent.putExtra("is_partner", 1);
                                    intent.putExtra("phoneshow", object.toString());
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing or empty newGroupRemark leaves both texts unchanged.
        if (remarkRequestCode == requestCode && data != null) {
            String newRemark = data.getStringExtra("newGroupRemark");
            if (!TextUtils.isEmpty(newRemark)) {
                tvRemakeName.setText(newRemark);
                tvTitleTopNavigation.setText(newRemark);
            }
        }
        // When the card screen returns finish=1, this activity forwards that result data to its
        // own caller and closes.
        if (requestCode == 101 && data != null) {
            int isNeedGoBack = data.getIntExtra("finish", 0);
            if (isNeedGoBack == 1) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                closePage();
                break;
            case R.id.ll_remake_name:
                Intent intent = new Intent(this, GruopRemarkEditActivity.class);
                // The remark and id extras are added only after the group data has loaded; before
                // that the editor opens without them.
                if (groupProject != null) {
                    intent.putExtra("groupRemark", groupProject.getRemark());
                    intent.putExtra("groupId", groupId);
                }
                startActivityForResult(intent, remarkRequestCode);
                break;
            case R.id.ll_group_more:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // Views must be bound before initData, because the reply handler writes to them.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread_GroupUser(String event) {
        Log.e("GroupInfoActivity", "getGroupUser: " + event);
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            JSONObject jsonObject = new JSONObject(event);
            String event_name = jsonObject.getString("event");
            if ("getGroupUser".equals(event_name)) {
                JSONObject messageData = jsonObject.getJSONObject("messageData");
                JSONArray allUser = messageData.getJSONArray("allUser");
                groupUsers.clear();
                for (int i = 0; i < allUser.length(); i++) {
                    JSONObject jo = allUser.getJSONObject(i);
                    GroupChooseUserObj user = new Gson().fromJson(jo.toString(), GroupChooseUserObj.class);
                    // Every member is stored with its checkbox flag reset to false.
                    user.setCheakboxFlag(false);
                    groupUsers.add(user);
                }
                // The redraw is queued, not run now, so it happens after this method returns, when
                // groupUsers is already complete.
                handler.obtainMessage(1).sendToTarget();

                // If groupProject is missing, the JSONException stops here: the heads are already
                // queued, but the group fields and groupId keep their previous values.
                JSONObject groupproject = messageData.getJSONObject("groupProject");
                groupProject = new Gson().fromJson(groupproject.toString(), GroupProjectObj.class);
                showGroupInfo(groupProject);

                groupId = messageData.optString("groupid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
