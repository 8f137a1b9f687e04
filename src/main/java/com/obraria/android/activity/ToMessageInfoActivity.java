/*
 * Lets the user pick one or more chat targets and forward a message, taken from the intent, over
 * the WebSocket connection. On start it registers for EventBus string events, loads the logged-in
 * user from shared preferences and requests the chat list. "chatList" replies are parsed, given
 * sort letters and appended to chatList, which backs the list adapter. In single mode a tap
 * forwards at once. In multi mode taps build selectedList, shown as heads in a horizontal
 * RecyclerView, and ll_ok starts a handler loop that sends to each selected target in turn before
 * closing. A search box filters by name or pinyin prefix, and a side bar jumps to a letter's
 * section.
 */
package com.obraria.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obraria.android.R;
import com.obraria.android.adapter.ChatHeadAdapter;
import com.obraria.android.adapter.ChatListAdapter;
import com.obraria.android.entity.ChatListObj;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.mycustom.dd_sidebar.PinyinHelper;
import com.obraria.android.mycustom.dd_sidebar.SideBar;
import com.obraria.android.chat.ChatListComparator;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.websocket.WebSocketManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToMessageInfoActivity extends Base375Activity implements AdapterView.OnItemClickListener {


    @BindView(R.id.vs_view)
    LinearLayout vView;

    private LoadingDialog sendingDialog;
    @BindView(R.id.id_headRecyclerview)
    RecyclerView idHeadRecyclerview;
    @BindView(R.id.et_search)
    EditText etSearch;

    private ChatHeadAdapter selectedAdapter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.tv_title_top_navigation)
    TextView tvTitleTopNavigation;
    @BindView(R.id.tv_ok_number)
    TextView tvOkNumber;
    @BindView(R.id.ll_ok)
    LinearLayout llOk;
    @BindView(R.id.lv_messageinfo)
    ListView lvMessageinfo;
    ChatListAdapter chatListAdapter;

    private UserInfo userInfo;
    ArrayList<ChatListObj> chatList = new ArrayList<>();
    private String forwardMsg;
    private String messageType;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    private TextView letterTip;//显示选中字母的提示
    private int screenWidth;
    private PinyinHelper pinyinHelper;
    private PopupWindow letterPopup;
    private ChatListComparator letterComparator;

    /**
     * what 1 refreshes the list. what 2 follows each successful send. what 3 sends to the head of
     * selectedList, or finishes when the list is empty.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    chatListAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // In single mode one send completes the job, so the screen closes straight
                    // away.
                    if (multiSelect == 0) {
                        ToastUtil.getInstance(ToMessageInfoActivity.this).showCustomToast("发送成功");
                        closeActivity();
                    } else {
                        // Drops the target just sent to, then waits 300 ms before sending to the
                        // next through what 3.
                        if (selectedList.size() > 0) {
                            selectedList.remove(0);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.obtainMessage(3).sendToTarget();
                                }
                            }, 300);
                        }
                    }
                    break;
                case 3:
                    // selectedList works as a queue: its head is sent and removed by what 2, so
                    // this repeats until the list is empty.
                    if (selectedList.size() > 0) {
                        ChatListObj chatListObj = selectedList.get(0);
                        forwardMessage(chatListObj);

                    } else {
                        sendingDialog.dismiss();
                        ToastUtil.getInstance(ToMessageInfoActivity.this).showCustomToast("发送成功");
                        closeActivity();
                    }
                    break;
            }
        }
    };
    /**
     * Handed to ChatHeadAdapter in initView. Here it changes only through addChat/removeChat and
     * the remove(0) in the send loop.
     */
    ArrayList<ChatListObj> selectedList = new ArrayList<>();

    /**
     * 0 means a tap forwards at once; 1 means taps toggle selection and ll_ok sends to every
     * selected target.
     */
    int multiSelect = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_message_info);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Pairs with the register call in initView, so the bus stops delivering to a finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus and acts only on those whose "event" is
     * "chatList"; a non-JSON string is logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        Log.e("ToMessageInfoActivity", "onEventMainThread: " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            String event = jsonObject.getString("event");
            if ("chatList".equals(event)) {
                JSONArray jsonArray = jsonObject.getJSONArray("messageData");
                ArrayList<ChatListObj> chatListObjs = new ArrayList<>();
                // Each item is parsed on its own, so one bad entry is skipped without losing the
                // rest.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject item = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        ChatListObj chatListObj = gson.fromJson(item.toString(), ChatListObj.class);
                        chatListObjs.add(chatListObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // New entries are appended rather than replacing the list, so each chatList reply
                // adds to what is already shown.
                chatList.addAll(buildLetterList(chatListObjs));
                handler.obtainMessage(1).sendToTarget();

            } else if ("sendMessage".equals(event)) {

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将chatList集合配置sortLetters字段
     */
    private ArrayList<ChatListObj> buildLetterList(ArrayList<ChatListObj> listObjs) {
        // Entries with an empty fname are dropped, so every entry in chatList has a name that
        // filterList can search.
        ArrayList<ChatListObj> chatList = new ArrayList<>();
        for (int i = 0; i < listObjs.size(); i++) {
            ChatListObj chatListObj = listObjs.get(i);
            if (TextUtils.isEmpty(chatListObj.getFname())) {
                continue;
            }
            // The sort letter is the first pinyin character in upper case: a pinyin starting with
            // "w" gives "W", while one starting with a digit fails the A-Z match and gives "#".
            String letter = pinyinHelper.getPinyin(chatListObj.getFname()).substring(0, 1).toUpperCase();
            chatListObj.setSortLetters(letter.matches("[A-Z]") ? letter.toUpperCase() : "#");
            chatList.add(chatListObj);
        }
        return chatList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        if (multiSelect == 0) {   //直接转发

            // The adapter's row is used directly, so after filtering the tapped position still
            // maps to the right target.
            ChatListObj chatListObj = (ChatListObj) chatListAdapter.getItem(i);
            forwardMessage(chatListObj);
        } else {  //多选转发
            ChatListObj chatListObj = (ChatListObj) chatListAdapter.getItem(i);
            // contains uses ChatListObj.equals, so a second tap on the same entry removes it.
            if (selectedList.contains(chatListObj)) {
                //取消多选
                chatListObj.setCheakboxFlag(false);

                removeSelected(chatListObj);
            } else {
                //多选
                chatListObj.setCheakboxFlag(true);

                addSelected(chatListObj);
            }

            chatListAdapter.notifyDataSetChanged();

            // Example: with two targets selected the label reads "确定(2)"; with none it goes back
            // to the plain label.
            if (selectedList.size() == 0) {
                tvOkNumber.setText("确定");
            } else {
                tvOkNumber.setText("确定(" + selectedList.size() + ")");
            }
        }
    }

    private void addSelected(ChatListObj chatListObj) {
        selectedAdapter.addChat(chatListObj);
        // From 7 selected heads on, the strip is fixed at 300 dp wide so it scrolls instead of
        // growing.
        if (selectedList.size() >= 7) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(getBaseContext(), 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            idHeadRecyclerview.setLayoutParams(params);
        }
        // Scrolls to the newest head so the last added target stays in view.
        idHeadRecyclerview.scrollToPosition(selectedAdapter.getItemCount() - 1);
    }

    private void removeSelected(ChatListObj chatListObj) {
        selectedAdapter.removeChat(chatListObj);
        // Below 7 heads the strip returns to wrap_content and shrinks around its items.
        if (selectedList.size() < 7) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            idHeadRecyclerview.setLayoutParams(params);
        }
        idHeadRecyclerview.scrollToPosition(selectedAdapter.getItemCount() - 1);
    }

    /**
     * Sends forwardMsg to the target's fwuid and ftype with the stored auth key. It then posts
     * what 2 immediately, without waiting for any reply; a send the closed socket refuses stops
     * the sending instead, with the unsent targets still selected.
     */
    private void forwardMessage(ChatListObj chatListObj) {
        String ftype = chatListObj.getFtype();
        String toUid = chatListObj.getFwuid();
        Log.e("ToMessageInfoActivity", "onItemClick: 转发" + forwardMsg);
        if (WebSocketManager.getInstance(ToMessageInfoActivity.this).send(ToMessageInfoActivity.this, forwardMsg, toUid, ftype, userInfo.getAuthKey(), messageType)) {
            handler.obtainMessage(2).sendToTarget();
        } else {
            // sendingDialog exists only once a multi-select send has started, so a failed
            // single-mode send has no dialog to close.
            if (sendingDialog != null) {
                sendingDialog.dismiss();
            }
            ToastUtil.getInstance(ToMessageInfoActivity.this).showCustomToast("连接断开，发送失败");
        }
    }

    private void filterList(String keyword) {
        ArrayList<ChatListObj> fliterList = new ArrayList<>();
        // With no keyword, chatList itself is shown, and the sort below reorders chatList in
        // place.
        if (TextUtils.isEmpty(keyword)) {
            fliterList = chatList;
        } else {
            fliterList.clear();
            for (ChatListObj chatListObj : chatList) {
                String itemName = chatListObj.getFname();
                // A match is a case-sensitive substring of the name or a prefix of its pinyin, so
                // "Li" matches a name containing "Li" or one whose pinyin starts with "Li".
                if (itemName.indexOf(keyword) != -1 || pinyinHelper.getPinyin(itemName).startsWith(keyword)) {
                    fliterList.add(chatListObj);
                }
            }
        }
        Collections.sort(fliterList, letterComparator);
        chatListAdapter.setItems(fliterList);
    }

    @OnClick({R.id.iv_back, R.id.vs_view, R.id.ll_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeActivity();
                break;
            case R.id.vs_view:
                etSearch.clearFocus();
                break;
            // ll_ok has three roles. In single mode it switches to multi-select. In multi-select
            // with targets it starts the send loop. In multi-select with none it goes back to
            // single mode.
            case R.id.ll_ok:

                if (multiSelect == 0) {
                    multiSelect = 1;
                    tvOkNumber.setText("确定");
                } else {
                    if (selectedList.size() > 0) {
                        //转发
                        sendingDialog = new LoadingDialog(ToMessageInfoActivity.this,
                                R.style.dialog, "发送中...", 1);
                        sendingDialog.show();
                        // Starts the queue; case 3 sends to the first target and the loop
                        // continues from there.
                        handler.obtainMessage(3).sendToTarget();
                    } else {
                        multiSelect = 0;
                        tvOkNumber.setText("多选");
                    }
                }
                // Runs in every ll_ok branch, so the adapter's checkboxes always follow
                // multiSelect.
                chatListAdapter.setCheckBoxMode(multiSelect);
                break;
        }
    }

    private void closeActivity() {
        finish();
    }

    private void readIntent() {
        Intent intent = getIntent();
        forwardMsg = intent.getStringExtra("msg");
        intent.getStringExtra("msg_type");
        // The message type is read from the "messageTpe" extra and is sent with each forward.
        messageType = intent.getStringExtra("messageTpe");
    }

    /**
     * Builds {"event":"chatList","accessToken":authKey}. The reply is handled by
     * onEventMainThread, not here.
     */
    private void sendChatListRequest() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("event", "chatList");
            jsonObject.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String protocol = jsonObject.toString();
        WebSocketManager.getInstance(this).send(protocol);
    }

    private void initView() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Registration comes before the request, so a chatList reply on the bus has a subscriber.
        // With ThreadMode.MAIN, a reply posted from another thread is queued until initView
        // returns, by which time pinyinHelper is set.
        EventBus.getDefault().register(this);
        String user = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        Gson gson = new Gson();
        userInfo = gson.fromJson(user, UserInfo.class);
        sendChatListRequest();

        // The adapter must exist before the search listeners below can call filterList.
        initListView();
        readIntent();
        tvOkNumber.setText("多选");

        selectedAdapter = new ChatHeadAdapter(this, selectedList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        idHeadRecyclerview.setLayoutManager(manager);
        idHeadRecyclerview.setAdapter(selectedAdapter);


        tvTitleTopNavigation.setText("选择");

        pinyinHelper = PinyinHelper.getInstance();
        letterComparator = new ChatListComparator();
        letterTip = new TextView(this);
        letterPopup = new PopupWindow(letterTip, CommonUtils.dpToPx(this, 60.0F), CommonUtils.dpToPx(this, 60.0F));

        sidrbar.clearSelection();
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchEnd() {
                if (letterPopup.isShowing()) {
                    letterPopup.dismiss();
                }

            }

            @Override
            public void onLetterShown(int screenY, String letter) {
                // Any visible popup is dismissed first so that showAtLocation can place it again
                // at the new letter.
                if (letterPopup.isShowing()) {
                    letterPopup.dismiss();
                }
                letterTip.setText(letter + "");
                // The popup's x is the screen width minus its own width and a 20 dp margin, which
                // keeps it just left of the side bar.
                letterPopup.showAtLocation(sidrbar, Gravity.LEFT, screenWidth - letterPopup.getWidth() - CommonUtils
                        .dpToPx(ToMessageInfoActivity.this, 20.0F), screenY -
                        CommonUtils.pxToDp(ToMessageInfoActivity.this, 1640.0F));
            }

            @Override
            public void onLetterSelected(String s) {
                if (chatListAdapter.getCount() > 0) {
                    char c = s.charAt(0);
                    // getPositionForSection returns -1 when no row has that letter; the list then
                    // does not move.
                    int index = chatListAdapter.getPositionForSection(c);
                    chatListAdapter.notifyDataSetChanged();
                    Log.e("ToMessageInfoActivity", "onTouchingLetterChanged: " + index);
                    if (index != -1) {
                        lvMessageinfo.setSelection(index);
                    }
                }

            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("ToMessageInfoActivity", "onFocusChange: " + hasFocus);
                // The overlay vView shows while searching; tapping it clears focus, which runs the
                // else branch to hide the keyboard and the overlay.
                if (hasFocus) {
                    vView.setVisibility(View.VISIBLE);
                } else {
                    //收回键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager
                            .HIDE_NOT_ALWAYS);

                    vView.setVisibility(View.GONE);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, and an emptied box restores the full sorted list.
                filterList(s.toString());
                vView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initListView() {
        // The adapter is built over chatList itself, so addAll followed by notifyDataSetChanged
        // shows new rows until filterList swaps in its own list.
        chatListAdapter = new ChatListAdapter(this, chatList, multiSelect);
        lvMessageinfo.setAdapter(chatListAdapter);
        lvMessageinfo.setOnItemClickListener(this);
    }

}
