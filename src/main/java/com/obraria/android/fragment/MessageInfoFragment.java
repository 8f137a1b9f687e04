/*
 * Shows the chat list and lets the user search, pin, unpin and delete chats or open a chat screen
 * by tapping a row. Each server exchange goes through WebSocketManager as a JSON request with an
 * event name and the stored access token. Replies come back as strings over EventBus to
 * onEventMainThread_IsTop, which refreshes by sending a new chatList request. A chatList reply
 * rebuilds allChats and filteredChats. A touch listener on the ListView slides the search bar in
 * or out and resizes a header to match. Typing in the search field refilters filteredChats from
 * allChats.
 */
package com.obraria.android.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obraria.android.R;
import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.adapter.MessageInfoAdapter;
import com.obraria.android.chat.ChatListComparator;
import com.obraria.android.entity.ChatListObj;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.mycustom.dd_sidebar.PinyinHelper;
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

public class MessageInfoFragment extends Fragment
{


    /**
     * Header above the list rows whose height is 0 while the search bar is hidden and 168 while it
     * is shown, so the bar does not cover the first row.
     */
    View headerView;
    /**
     * 0 while resumed and 1 after onPause; chatList replies are applied only while it is 0.
     */
    int loadState = 0;
    /**
     * The last tapped chat's fwuid as an int, reset to 0 in onResume.
     */
    int selectedUserId = 0;
    @BindView(R.id.et_sort)
    EditText etSort;
    @BindView(R.id.lv_messageinfo)
    ListView lvMessageinfo;
    @BindView(R.id.vs_view)
    View vView;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.search_linear)
    RelativeLayout search_linear;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    Activity hostActivity;
    /**
     * Full list from the last chatList reply. The adapter was built with this list object, so it
     * is refilled with clear and addAll rather than replaced.
     */
    ArrayList<ChatListObj> allChats = new ArrayList<>();
    /**
     * The rows currently shown; every adapter callback position is looked up in this list.
     */
    private ArrayList<ChatListObj> filteredChats = new ArrayList<>();
    private MessageInfoAdapter adapter;
    private ChatListComparator chatListComparator = new ChatListComparator();
    /**
     * Parsed from the stored login JSON in initViews; each request reads its auth key, so no
     * request may be sent before initViews runs.
     */
    private UserInfo userInfo;
    private PinyinHelper pinyinHelper;
    /**
     * Returns a new list holding the same objects, each given a sort letter in place: the first
     * pinyin character of fname, upper-cased, if it is A to Z, otherwise "#". For example, a
     * pinyin starting with "w" gives "W", and one starting with a digit gives "#". A null or empty
     * name gives "#" without calling PinyinHelper.
     */
    private ArrayList<ChatListObj> markInitials(ArrayList<ChatListObj> chats) {
        ArrayList<ChatListObj> chatListObjs = new ArrayList<>();
        for (int i = 0; i < chats.size(); i++) {
            ChatListObj chatListObj = chats.get(i);
            String username = chatListObj.getFname();
            if (!TextUtils.isEmpty(username)) {
                String initial = pinyinHelper.getPinyin(username).substring(0, 1).toUpperCase();
                if (initial.matches("[A-Z]")) chatListObj.setSortLetters(initial.toUpperCase());
                else chatListObj.setSortLetters("#");
            } else {
                chatListObj.setSortLetters("#");
            }
            chatListObjs.add(chatListObj);
        }
        return chatListObjs;
    }
    private Handler mainThreadHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    break;


            }
        }
    };
    MessageInfoAdapter.OnItemActionListener itemListener = new MessageInfoAdapter.OnItemActionListener() {
        @Override
        public void onPinClicked(int position) {
            ChatListObj chatData = filteredChats.get(position);
            // orderNum "0" means not pinned, so the click pins; any other value unpins.
            if("0".equals(chatData.getOrderNum())){
                pinChat(chatData);
            }else{
                unpinChat(chatData);
            }
        }

        @Override
        public void onDeleteClicked(int position) {
            ChatListObj chatData = filteredChats.get(position);
            // Only sends the request; the row goes away when a deleteUserList reply with code 1
            // triggers a new chatList request.
            deleteChat(chatData);
        }
        @Override
        public void onItemClicked(int position) {
            // A click rejected by CommonUtils.isClickAllowed neither opens the chat nor clears its
            // unread count.
            if (CommonUtils.isClickAllowed())
            {
                ChatListObj chatData = filteredChats.get(position);
                // Integer.parseInt throws NumberFormatException if fwuid is not a decimal integer,
                // before the chat screen starts.
                selectedUserId = Integer.parseInt(chatData.getFwuid());
                Log.e("MessageInfoFragment","OnItemClick: "+selectedUserId);
                Intent intent = new Intent(hostActivity, ChatUserActivity.class);
                intent.putExtra("ftype", chatData.getFtype());
                intent.putExtra("fwuid", chatData.getFwuid());
                intent.putExtra("fname", chatData.getFname());
                intent.putExtra("unread_num", chatData.getUnreadNum());
                intent.putExtra("messageid", chatData.getMessageId());
                intent.putExtra("project_id", chatData.getProjectId());
                startActivity(intent);
                adapter.notifyDataSetChanged();
                // Changes only the local object; the next chatList reply replaces every object
                // with the server's data.
                chatData.setUnreadNum("0");
            }
        }
    };

    /**
     * 0 slides the bar up by its own height, and 1 slides it back to translation 0. Each slide
     * starts from the current translation, and any running animation is cancelled first, so a
     * reversal mid-slide starts from where the bar stopped. Only 0 and 1 are passed.
     */
    private void animateSearchBar(int i) {
        if (searchAnimator != null && searchAnimator.isRunning())
            searchAnimator.cancel();
        if (i == 0) {
            //隐藏搜索栏
            searchAnimator = ObjectAnimator.ofFloat(search_linear, "translationY", search_linear.getTranslationY(), -search_linear.getHeight());
        } else if (i == 1) {
            //显示搜索栏
            searchAnimator = ObjectAnimator.ofFloat(search_linear, "translationY", search_linear.getTranslationY(), 0);
        }
        searchAnimator.start();
    }

    /**
     * Sends a chatTop event with isTop "0" for this chat's fwuid and ftype. If building the JSON
     * throws, the partly filled object is still sent. A reply with code 1 refreshes the list.
     */
    private void unpinChat(ChatListObj chatData) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonUnpin = new JSONObject();
        try {
            jsonUnpin.put("toid",chatData.getFwuid() );
            jsonUnpin.put("toType",chatData.getFtype() );
            jsonUnpin.put("isTop", "0");
            jsonObject.put("event","chatTop");
            jsonObject.put("messageData",jsonUnpin );
            jsonObject.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
       WebSocketManager.getInstance(hostActivity).send(jsonObject.toString());


    }

    /**
     * Same chatTop request as unpinChat, but with isTop "1".
     */
    private void pinChat(ChatListObj chatData) {
    JSONObject jsonObject = new JSONObject();
    JSONObject jsonTops = new JSONObject();
    try {
        jsonTops.put("toid",chatData.getFwuid() );
        jsonTops.put("toType",chatData.getFtype() );
        jsonTops.put("isTop", "1");
        jsonObject.put("event","chatTop");
        jsonObject.put("messageData",jsonTops );
        jsonObject.put("accessToken", userInfo.getAuthKey());
    } catch (JSONException e) {
        e.printStackTrace();
    }
    WebSocketManager.getInstance(hostActivity).send(jsonObject.toString());
    }


    /**
     * An empty query shows every chat. Otherwise a chat matches when the query is a substring of
     * the name or a prefix of its pinyin, case-sensitive; a chat without a name never matches.
     * Results are copied into filteredChats so the adapter keeps the same list object.
     */
    private void filterList(String query) {
        ArrayList<ChatListObj> matches = new ArrayList<>();
        if (TextUtils.isEmpty(query)) {
            // Aliases allChats instead of copying it; this holds up because only filteredChats is
            // cleared below.
            matches = allChats;
        } else {
            matches.clear();
            for (ChatListObj chatListObj : allChats) {
                String name = chatListObj.getFname();
                if (name != null && (name.indexOf(query) != -1 ||//无论输入的是中文还是英文也好，都能实时的匹配到好友
                        pinyinHelper.getPinyin(name).startsWith(query))) {
                    matches.add(chatListObj);
                }
            }
        }
        filteredChats.clear();
        // filteredChats is refilled rather than reassigned, so the item listener keeps indexing
        // the list the adapter shows.
        filteredChats.addAll(matches);
        adapter.setItems(filteredChats);
    }

    /**
     * True while the search bar is slid in; only the touch listener flips it.
     */
    private Boolean searchExpanded = false;
    /**
     * The current slide animation, kept so that a new slide can cancel it.
     */
    private ObjectAnimator searchAnimator;
    /**
     * True until the first ACTION_MOVE of a gesture records its start Y.
     */
    private Boolean touchStartPending = true;
    //发起聊天列表请求
    private void requestChatList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event","chatList");
            jsonObject.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives later through EventBus, not as a return value.
        WebSocketManager.getInstance(hostActivity).send(jsonObject.toString());
    }

    private void initViews() {
        // Registered before requestChatList below so that its reply reaches
        // onEventMainThread_IsTop.
        EventBus.getDefault().register(this);
        String userInfoJsonString = (String) SharedPrefsUtils.getPreference(hostActivity, "login_data", "userInfo", "");
        userInfo = new Gson().fromJson(userInfoJsonString, UserInfo.class);
        DisplayMetrics outMetrics =new DisplayMetrics();
        pinyinHelper =PinyinHelper.getInstance();
        hostActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The adapter gets the screen width in pixels and allChats as its first items.
        adapter = new MessageInfoAdapter(hostActivity, outMetrics.widthPixels, allChats, itemListener);
        headerView = new View(getActivity());
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,0);
        headerView.setLayoutParams(layoutParams);
        // The header is added before setAdapter, the order that older ListView versions require.
        lvMessageinfo.addHeaderView(headerView);
        lvMessageinfo.setAdapter(adapter);
        requestChatList();
        etSort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("MessageInfoFragment", "onFocusChange: " + hasFocus);
                // Gaining focus shows the overlay view and the cancel button; losing focus hides
                // the soft keyboard.
                if (hasFocus) {
                    vView.setVisibility(View.VISIBLE);
                    tvCancle.setVisibility(View.VISIBLE);
                } else {
                    InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSort.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        etSort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit hides the overlay and refilters with the raw text. An empty string
                // restores the full list.
                vView.setVisibility(View.GONE);
                filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    public void deleteChat(ChatListObj chatData){
        //删除聊天记录
        JSONObject json = new JSONObject();
        JSONObject jsonMessages = new JSONObject();
        try {
            jsonMessages.put("toid",chatData.getFwuid());
            jsonMessages.put("toType",chatData.getFtype());
            // formid is the user's own webim id; the reply is handled as a deleteUserList event.
            jsonMessages.put("formid",String.valueOf(userInfo.getWebimId()));
            json.put("event","deleteUserList");
            json.put("messageData",jsonMessages);
            json.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("del",jsonMessages.toString());
        WebSocketManager.getInstance(hostActivity).send(json.toString());
    }

    public void setupTouchListener(){
        // A drag no longer than this slop, in pixels, counts as no direction.
        int touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        lvMessageinfo.setOnTouchListener(new View.OnTouchListener() {
            int downY;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("TAGGGGG",downY+"");

                        break;
                    case MotionEvent.ACTION_MOVE:{
                        //第一次移动时记录起点
                        if (touchStartPending)
                        {
                            downY = (int) motionEvent.getY();
                            touchStartPending = !touchStartPending;
                        }
                        int endY = (int) motionEvent.getY();
                        int touchDirection = -1;//不确定
                        // A positive offset means the finger moved up. For example, downY 500,
                        // endY 470 and a slop of 16 give an offset of 30, above the slop, so the
                        // direction is up. endY 510 gives -10, within the slop, so the move
                        // changes nothing.
                        int offsetY = downY - endY;
                        if (Math.abs(offsetY) > touchSlop)
                        {
                            if (offsetY > 0)
                                touchDirection = 1;//向上
                            else touchDirection = 0;//向下
                        }
                        AbsListView.LayoutParams layoutParams;
                        if (touchDirection == 1)
                        {
                            // The bar hides only when it is shown and the search text is empty, so
                            // an active search keeps it visible.
                            if (!searchExpanded || !TextUtils.isEmpty(etSort.getText().toString()))  return false;

                            etSort.clearFocus();
                            tvCancle.setVisibility(View.GONE);
                            searchExpanded = !searchExpanded;
                            animateSearchBar(0);
                            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
                        } else if (touchDirection == 0)
                        {
                            // Repeated down moves while the bar is shown do not restart the
                            // animation.
                            if (searchExpanded) return false;

                            searchExpanded = !searchExpanded;
                            animateSearchBar(1);
                            // The header grows to 168 so that the rows move down while the bar
                            // slides in.
                            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 168);
                        } else
                            return false;

                        headerView.setLayoutParams(layoutParams);

                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Re-arms start capture for the next gesture, also after a cancel.
                        // ACTION_DOWN does not record the start, so the first move does.
                        touchStartPending = true;
                        break;
                }
                // Returning false lets the ListView still handle the touch and scroll.
                return false;
            }
        });
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_info, container, false);
        // Binds the fields before onViewCreated, which uses them in initViews and
        // setupTouchListener.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupTouchListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews. Without it, a recreated view would register
        // the same fragment again, which EventBus rejects.
        EventBus.getDefault().unregister(this);

    }
    @OnClick({R.id.vs_view, R.id.tv_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vs_view:
                break;
            case R.id.tv_cancle:
                vView.setVisibility(View.GONE);
                tvCancle.setVisibility(View.GONE);
                // Clearing the text fires the text watcher, which shows every chat. Clearing focus
                // then hides the keyboard through the focus listener.
                etSort.setText("");
                etSort.clearFocus();
                break;
            default:
                return;
        }
        // Reached for both bound ids; any other id returned above.
        vView.setVisibility(View.GONE);
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("MessageInfoFragment", "onPause: ");
        // Stops later chatList replies from being applied until onResume.
        loadState = 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread_IsTop(String message) {
        Log.e("MessageInfoFragment", "getData:onEventMainThread_IsTop " + message);
        try {
            JSONObject responseObj = new JSONObject(message);

            String eventType = responseObj.getString("event");
            if("chatTop".equals(eventType)){
                int code = responseObj.optInt("code");
                switch (code){
                    case 1:
                        // Only code 1 refreshes the list; other codes leave it as it is.
                        requestChatList();
                        break;
                    default:
                        break;
                }
            }else if("sendMessage".equals(eventType)){
                // Any sendMessage event refreshes the list, whatever its code.
                requestChatList();
            }else if ("deleteUserList".equals(eventType)){
                Log.e("del",message);
                //响应删除聊天列表消息
                int code = responseObj.optInt("code");
                switch (code){
                    case 1:
                        requestChatList();
                        break;
                    default:
                        break;
                }
            }else if ("chatList".equals(eventType)){//获取聊天列表
                if (loadState == 0){
                    // A missing messageData array throws and is caught by the outer handler, which
                    // leaves the list unchanged.
                    JSONArray messages = responseObj.getJSONArray("messageData");

                    //缓存全部列表
                    ArrayList<ChatListObj> chatListObjs = new ArrayList<>();
                    for(int i=0;i<messages.length();i++){
                        // An element that is not a JSON object is skipped, and the rest still
                        // load.
                        try {
                            ChatListObj chatListObj = new Gson().fromJson(messages.getJSONObject(i).toString(), ChatListObj.class);
                            chatListObjs.add(chatListObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // 根据a-z标记首字母
                    allChats.clear();
                    allChats.addAll(markInitials(chatListObjs));

                    filteredChats.clear();
                    filteredChats.addAll(allChats);
                    // Search text that is empty or only whitespace shows every chat. Otherwise the
                    // untrimmed text is filtered, leading spaces included. For example, "  " shows
                    // all, while "ab" keeps only chats whose name contains "ab" or whose pinyin
                    // starts with it.
                    if (TextUtils.isEmpty(etSort.getText().toString()) || (!TextUtils.isEmpty(etSort.getText().toString()) && TextUtils.isEmpty(etSort.getText().toString().trim())))
                    {
                        adapter.setItems(filteredChats);
                    } else
                    {
                        filterList(etSort.getText().toString());
                    }
                    // An empty reply shows the empty view and hides both the search bar and the
                    // list.
                    if (allChats.size() <= 0)
                    {
                        empty_view.setVisibility(View.VISIBLE);
                        search_linear.setVisibility(View.GONE);
                        lvMessageinfo.setVisibility(View.GONE);
                    } else
                    {
                        empty_view.setVisibility(View.GONE);
                        search_linear.setVisibility(View.VISIBLE);
                        lvMessageinfo.setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MessageInfoFragment", "onResume: ");
        // Re-enables chatList handling and asks again, because replies that arrived while paused
        // were dropped.
        loadState = 0;
        selectedUserId = 0;

        requestChatList();
    }

}
