/*
 * Shows the signed-in user's friend list grouped by first letter, with a letter side bar, a search
 * box that filters the list, and a search bar that slides in and out as the user drags the list.
 * After the view is created, initViews wires the adapter and listeners and registers on EventBus,
 * requestFriendList sends a "chatFriend" request over the shared WebSocket, and setupListTouch
 * installs the drag handling. Replies arrive as String events on the main thread. The event method
 * rebuilds friendList, filteredList and the side-bar letters, then posts message 1 so the handler
 * refreshes the views. friendList holds every friend, filteredList holds what the adapter shows
 * and what item positions index, and letters feeds the side bar.
 */
package com.obraria.android.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obraria.android.R;
import com.obraria.android.activity.CardActivity;
import com.obraria.android.activity.ClicentCompanyActivity;
import com.obraria.android.api.CardApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.entity.CardObj;
import com.obraria.android.entity.ChatFriendObj;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.mycustom.dd_sidebar.ChatFriendAdapter;
import com.obraria.android.mycustom.dd_sidebar.ChatFriendComparator;
import com.obraria.android.mycustom.dd_sidebar.PinyinHelper;
import com.obraria.android.mycustom.dd_sidebar.SideBar;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.websocket.WebSocketManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListFragment extends Fragment {
    @BindView(R.id.et_sort)
    EditText etSort;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.vs_view)
    View vView;
    @BindView(R.id.lv_listview)
    ListView lvListview;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.fl_fragment)
    FrameLayout flFragment;
    /**
     * Host activity saved in onAttach; initViews, the WebSocket calls and the keyboard hiding all
     * read it, so they rely on onAttach having run first.
     */
    Activity activity;
    @BindView(R.id.search_linear)
    RelativeLayout search_linear;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    private ChatFriendComparator comparator;
    View headerView;
    /**
     * Every friend from the last "chatFriend" reply, sorted by the comparator; an empty search
     * sorts and shows this list directly.
     */
    ArrayList<ChatFriendObj> friendList = new ArrayList<>();
    private UserInfo userInfo;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (friendList.size() <= 0) {
                        sidrbar.setVisibility(View.GONE);
                        search_linear.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        search_linear.setVisibility(View.VISIBLE);
                        sidrbar.setVisibility(View.VISIBLE);
                        sidrbar.setLetters(letters);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sidrbar.getLayoutParams();
                        // Side-bar height grows by 30 dp per letter: 5 letters give dpToPx(150).
                        params.height = CommonUtils.dpToPx(getActivity(), letters.size() * 30);
                        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                        sidrbar.setLayoutParams(params);
                        empty_view.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private ChatFriendAdapter adapter;
    public @BindView(R.id.tv_pop_text)
    TextView popText;
    private int sidebarHeight;
    /**
     * Distinct sort letters in the order they first appear in the list last passed to
     * buildLetterIndex; "#" covers anything not starting with A–Z.
     */
    private ArrayList<String> letters = new ArrayList<>();
    /**
     * The rows the adapter currently shows; item click and delete positions are looked up here.
     */
    private ArrayList<ChatFriendObj> filteredList = new ArrayList<>();
    private PinyinHelper pinyinHelper;
    private ObjectAnimator animator;
    /**
     * Set when a letter is selected on the side bar and cleared when the touch ends; the popup
     * letter only appears in between.
     */
    private Boolean letterTouching = false;
    /**
     * Whether the search bar is slid in; it starts false and only setupListTouch flips it.
     */
    private Boolean searchBarShown = false;
    /**
     * True until the first ACTION_MOVE of a gesture records its start Y, and reset on ACTION_UP or
     * ACTION_CANCEL.
     */
    private Boolean firstMove = true;

    public AddressListFragment() {
        // Required empty public constructor
    }

    //创建首字母索引
    private ArrayList<ChatFriendObj> buildLetterIndex(ArrayList<ChatFriendObj> data) {
        // Items are returned as the same objects with their sort letter set, and letters is
        // rebuilt from scratch on each call.
        ArrayList<ChatFriendObj> output = new ArrayList<ChatFriendObj>();
        letters.clear();
        for (int i = 0; i < data.size(); i++) {
            ChatFriendObj item = data.get(i);
            String remark = item.getRemark();

            if (!TextUtils.isEmpty(remark)) {
                // The letter is the upper-cased first character of the remark's pinyin form. If it
                // is A–Z the item gets it, so a pinyin starting with "w" gives "W"; any other
                // first character, or an empty remark, gives "#".
                String firstLetter = pinyinHelper.getPinyin(item.getRemark()).substring(0, 1).toUpperCase();
                if (firstLetter.matches("[A-Z]")) {
                    item.setSortLetters(firstLetter.toUpperCase());
                } else {
                    item.setSortLetters("#");
                }
            } else {
                item.setSortLetters("#");
            }

            output.add(item);

            String letter = item.getSortLetters();
            // A letter is added only at its first item, so with sorted input the side bar lists
            // letters in list order.
            if (letters.indexOf(letter) == -1) {
                letters.add(letter);
            }
        }
        return output;
    }

    //头部搜索栏隐藏
    private void animateSearchBar(int show) {
        // Cancelling a running animation first lets the new one start from the bar's current
        // offset without two animators moving the same property.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // 0 slides the bar up by its own height, out of sight; 1 slides it back to 0. Both start
        // from the current translationY, so a reversal mid-animation does not jump.
        if (0 == show) {
            animator = ObjectAnimator.ofFloat(search_linear, "translationY", search_linear.getTranslationY(), -search_linear.getHeight());
        } else if (1 == show) {
            animator = ObjectAnimator.ofFloat(search_linear, "translationY", search_linear.getTranslationY(), 0);
        }
        animator.start();
    }

    //筛选数据函数
    private void filterFriends(String filterText) {
        // Keeps friends whose remark contains the text or whose pinyin starts with it; a friend
        // without a remark never matches. Both checks are case-sensitive. The result is sorted,
        // copied into filteredList and handed to the adapter.
        List<ChatFriendObj> matches = new ArrayList<ChatFriendObj>();
        // With empty text, matches is friendList itself, so the sort below reorders friendList in
        // place and every friend is shown.
        if (TextUtils.isEmpty(filterText)) {
            matches = friendList;
        } else {
            matches.clear();
            for (ChatFriendObj friend : friendList) {
                String remark = friend.getRemark();
                if (remark != null && ((remark.indexOf(filterText) != -1) || pinyinHelper.getPinyin(remark).startsWith(filterText))) {
                    matches.add(friend);
                }
            }

        }

        Collections.sort(matches, comparator);
        filteredList.clear();
        filteredList.addAll(matches);
        adapter.updateFriends(filteredList);
    }

    //获取用户列表
    private void requestFriendList() {
        // The reply arrives later as a "chatFriend" event in onEventMainThread_AddressList, not as
        // a return value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event", "chatFriend");//获取好友列表
            jsonObject.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebSocketManager.getInstance(activity).send(jsonObject.toString());//websocket请求数据
    }

    private void initViews() {
        // Paired with the unregister in onDestroyView; the subscriber method receives every String
        // posted on the default bus.
        EventBus.getDefault().register(this);//注册事件

        comparator = new ChatFriendComparator();
        pinyinHelper = PinyinHelper.getInstance();

        // The login data saved as JSON supplies userInfo, whose auth key goes into every WebSocket
        // and card request.
        String json = (String) SharedPrefsUtils.getPreference(activity, "login_data", "userInfo", "");
        userInfo = new Gson().fromJson(json, UserInfo.class);

        sidrbar.clearSelection();
        // The listener removes itself after the first layout pass, so the side-bar height is
        // recorded once.
        sidrbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sidrbar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                sidebarHeight = sidrbar.getHeight();
                Log.e("AddressListFragment", "onGlobalLayout: " + sidebarHeight);
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        Collections.sort(friendList, comparator);
        // The adapter starts on friendList, which is empty until the first reply arrives.
        adapter = new ChatFriendAdapter(activity, friendList, dm.widthPixels);
        adapter.setItemListener(itemClickListener);

        // A zero-height header sits above the rows. setupListTouch sets it to 168 px when the
        // search bar slides in and back to 0 when it slides out, shifting the rows by that amount.
        headerView = new View(getActivity());
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                0);
        headerView.setLayoutParams(param);
        lvListview.addHeaderView(headerView);
        lvListview.setAdapter(adapter);

        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchEnd() {
                letterTouching = false;
                popText.setVisibility(View.GONE);
            }

            @Override
            public void onLetterShown(int y, String letter) {
                // The popup letter appears only while a touch is under way and there is more than
                // one letter.
                if (letterTouching && letters.size() > 1) {
                    popText.setText(letter);
                    FrameLayout.LayoutParams popLp = (FrameLayout.LayoutParams) popText.getLayoutParams();
                    // The side bar is centred vertically in flFragment, so adding half the height
                    // difference converts its y into frame coordinates. Subtracting half the popup
                    // height centres the popup on the touch: a frame of 1000, a side bar of 600, y
                    // 100 and a popup of 60 give 100 + 200 - 30 = 270.
                    popLp.topMargin = y + (flFragment.getHeight() - sidrbar.getHeight()) / 2 - popText.getHeight() / 2;
                    popText.setLayoutParams(popLp);
                    popText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLetterSelected(String s) {
                letterTouching = true;
                if (adapter.getCount() > 0) {
                    // position is -1 when no row has that letter, and the list then stays put.
                    // Otherwise the header count is added, because ListView positions include the
                    // header.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    adapter.notifyDataSetChanged();
                    Log.e("AddressListFragment", "onTouchingLetterChanged: " + position);
                    if (position != -1) {
                        lvListview.setSelection(position + lvListview.getHeaderViewsCount());
                    }
                }
            }
        });
        etSort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("AddressListFragment", "onFocusChange: " + hasFocus);
                // Gaining focus shows the overlay and the cancel text. Losing it hides the soft
                // keyboard and the overlay; the cancel text is hidden only by the cancel tap or
                // the upward drag.
                if (hasFocus) {
                    vView.setVisibility(View.VISIBLE);
                    tvCancle.setVisibility(View.VISIBLE);
                } else {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSort.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    vView.setVisibility(View.GONE);
                }
            }
        });
        etSort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit refilters from the full text, so deleting characters widens the
                // result again.
                filterFriends(charSequence.toString());
                vView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    //点击事件监听
    ChatFriendAdapter.OnItemActionListener itemClickListener = new ChatFriendAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(int position) {
            // Taps are handled only when CommonUtils.isClickAllowed returns true. position indexes
            // filteredList, which matches the adapter's rows after each load or filter.
            if (CommonUtils.isClickAllowed()) {
                Log.e("AddressListFragment", "onItemClick: " + position);
                openFriendDetail(filteredList.get(position));
            }
        }

        @Override
        public void onItemDelete(int position) {
            // This only sends the request; the row disappears once the server confirms and the
            // list is fetched again.
            ChatFriendObj friend = filteredList.get(position);
            deleteFriend(friend);
        }
    };

    //删除好友
    public void deleteFriend(ChatFriendObj friend) {
        JSONObject jsonObject = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("toid", friend.getFwuid());
            messageData.put("formid", String.valueOf(userInfo.getWebimId()));
            jsonObject.put("event", "deleteUserFriend");
            jsonObject.put("messageData", messageData);
            jsonObject.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("del", messageData.toString());
        // A "deleteUserFriend" reply with code 1 makes onEventMainThread_AddressList request the
        // whole list again.
        WebSocketManager.getInstance(activity).send(jsonObject.toString());
    }

    public void openFriendDetail(ChatFriendObj obj) {
        // A null friend or an empty uid type does nothing. Type "2" opens CardActivity straight
        // away; any other type first fetches the card and chooses the screen from it.
        if (obj != null) {
            if ("2".equals(obj.getUidType())) {
                JSONObject infoJsonObject = new JSONObject();
                try {
                    infoJsonObject.put("uid", obj.getUid());
                    infoJsonObject.put("userType", obj.getUidType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), CardActivity.class);
                intent.putExtra("phoneshow", infoJsonObject.toString());
                startActivity(intent);
            } else if (!TextUtils.isEmpty(obj.getUidType())) {
                // The callback starts an activity only when the reply's code is 1; other codes,
                // JSON errors and onError open nothing.
                new CardApiImpl().getCard(obj.getUid(), obj.getUidType(), userInfo.getAuthKey(), new ResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.getInt("code");

                            if (1 == code) {
                                JSONObject contentObj = jsonObject.getJSONObject("data");
                                Gson gson = new Gson();
                                Intent intent;

                                CardObj cardObj = gson.fromJson(contentObj.toString(), CardObj.class);
                                // isCustomer 1 opens ClicentCompanyActivity with the uid and type
                                // under "infojson". Any other value opens CardActivity with
                                // is_partner 1 and the same JSON under "phoneshow".
                                if (cardObj.getIsCustomer() == 1) {
                                    JSONObject infoJsonObject = new JSONObject();
                                    try {
                                        infoJsonObject.put("uid", obj.getUid());
                                        infoJsonObject.put("userType", obj.getUidType());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    intent = new Intent(getActivity(), ClicentCompanyActivity.class);
                                    intent.putExtra("infojson", "" + infoJsonObject);
                                } else {
                                    JSONObject infoJsonObject = new JSONObject();
                                    try {
                                        infoJsonObject.put("uid", obj.getUid());
                                        infoJsonObject.put("userType", obj.getUidType());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    intent = new Intent(getActivity(), CardActivity.class);
                                    intent.putExtra("is_partner", 1);
                                    intent.putExtra("phoneshow", infoJsonObject.toString());
                                }
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        Log.e("fail", "fail");
                    }
                });
            }
        }
    }

    //滑动事件监听
    public void setupListTouch() {
        // Finger moves within the system touch slop count as no direction, so small jitters never
        // toggle the bar.
        final int slop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        lvListview.setOnTouchListener(new View.OnTouchListener() {
            // startY lives in the listener and is kept across the events of one gesture.
            int startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        int scrollType = -1;

                        // The start Y is taken at the first MOVE, not at DOWN. Resetting firstMove
                        // on UP or CANCEL makes each gesture measure from its own start.
                        if (firstMove) {
                            startY = (int) event.getY();
                            firstMove = !firstMove;
                        }
                        // dy is measured from the gesture's start, not from the previous event.
                        // With a slop of 8 and a start at 500, a finger at 490 gives dy 10, an
                        // upward drag that hides the bar; at 495 nothing happens.
                        int moveY = (int) event.getY();
                        int dy = startY - moveY;
                        if (Math.abs(dy) > slop) {
                            if (dy > 0) {
                                scrollType = 1;
                            } else {
                                scrollType = 0;
                            }
                        } else {
                            scrollType = -1;
                        }

                        if (scrollType == 1) {
                            // Hiding happens only while the bar is shown and the search box is
                            // empty, so a typed filter keeps the bar in view. Hiding also drops
                            // the header to 0, hides cancel and clears focus.
                            if (searchBarShown && TextUtils.isEmpty(etSort.getText().toString())) {
                                searchBarShown = !searchBarShown;
                                animateSearchBar(0);
                                AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                        0);
                                headerView.setLayoutParams(param);
                                tvCancle.setVisibility(View.GONE);
                                etSort.clearFocus();
                            }
                        } else if (scrollType == 0) {
                            // Dragging down shows the bar and gives the header 168 px.
                            // searchBarShown stops repeated MOVE events from restarting the
                            // animation.
                            if (!searchBarShown) {
                                searchBarShown = !searchBarShown;
                                animateSearchBar(1);
                                AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                        168);
                                headerView.setLayoutParams(param);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        firstMove = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        firstMove = true;
                        break;
                }

                // Returning false lets the ListView still handle the touch and scroll normally.
                return false;
            }
        });
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Stored before onViewCreated runs, so initViews and the requests can use it.
        activity = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_address_list, container, false);
        // Binding must happen here, before onViewCreated, because initViews reads every bound
        // view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initViews registers on EventBus and loads userInfo before
        // requestFriendList sends the token and its reply can be received, and setupListTouch
        // needs the headerView that initViews creates.
        initViews();
        requestFriendList();
        setupListTouch();
    }

    /**
     * Runs on the main thread for every String posted to EventBus. Messages that are not JSON or
     * lack "event" are logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread_AddressList(String message) {
        try {
            JSONObject rootObj = new JSONObject(message);
            String event = rootObj.getString("event");
            if ("chatFriend".equals(event)) {//获取好友列表
                ArrayList<ChatFriendObj> datas = new ArrayList<>();
                JSONArray list = rootObj.getJSONArray("messageData");
                // An element that is not a JSON object is skipped; the rest are parsed with Gson.
                for (int i = 0; i < list.length(); i++) {
                    try {
                        JSONObject json = list.getJSONObject(i);
                        Gson gson = new Gson();
                        ChatFriendObj friend = gson.fromJson(json.toString(), ChatFriendObj.class);
                        datas.add(friend);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The first pass sets each friend's sort letter before sorting. The second pass,
                // on the sorted friendList, rebuilds letters in sorted order for the side bar.
                datas = buildLetterIndex(datas);
                Collections.sort(datas, comparator);
                friendList.clear();
                friendList.addAll(datas);
                filteredList.clear();
                filteredList.addAll(friendList);
                buildLetterIndex(friendList);

                // The view update goes through the handler as message 1 and runs after this event
                // has finished.
                handler.obtainMessage(1).sendToTarget();

            } else if ("deleteUserFriend".equals(event)) {
                Log.e("del", message);
                int code = rootObj.optInt("code");
                if (code == 1) {
                    requestFriendList();
                }
            } else if ("sendMessage".equals(event)) {
                // A "sendMessage" event also triggers a fresh list request.
                requestFriendList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("AddressListFragment", "getData: " + message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initViews, so each view lifetime registers once.
        EventBus.getDefault().unregister(this);//注销事件
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("AddressListFragment", "onPause: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AddressListFragment", "onResume: ");
    }

    @OnClick({R.id.tv_cancle, R.id.vs_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                vView.setVisibility(View.GONE);
                tvCancle.setVisibility(View.GONE);
                etSort.setText("");
            case R.id.vs_view:
                etSort.clearFocus();
                break;
        }
    }

}
