/*
 * Runs one conversation screen whose traffic goes over a shared WebSocket, using JSON requests
 * tagged by an "event" field. Outgoing requests (message pages, text and media messages, read
 * marks, meeting consent, group info) are built here and sent through WebSocketManager. Replies
 * arrive as strings on the EventBus subscriber, which routes them by event to a main-thread
 * Handler; that Handler merges them into the messages list shared with ChatRecyclerAdapter. Picked
 * images are compressed, then uploaded through OssUploader; each uploaded URL comes back to the
 * Handler and is sent as a chat message. Setup order matters: ButterKnife binding, then EventBus
 * registration and the stored user, then views, intent data and the first page request.
 */
package com.obraria.android.activity;

import am.widget.smoothinputlayout.SmoothInputLayout;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.adapter.ChatRecyclerAdapter;
import com.obraria.android.adapter.EmojiGridAdapter;
import com.obraria.android.adapter.GridPagerAdapter;
import com.obraria.android.compress.ImagePickerActivity;
import com.obraria.android.compress.ImageCompressor;
import com.obraria.android.compress.OnCompressListener;
import com.obraria.android.api.CardApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.entity.CardObj;
import com.obraria.android.entity.ChatContextObj;
import com.obraria.android.entity.GroupProjectObj;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.util.ImageTile;
import com.obraria.android.util.OssUploader;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.EmojiInputHelper;
import com.obraria.android.mycustom.IndicatorView;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.websocket.WebSocketManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//消息
public class ChatUserActivity extends Base375Activity implements ViewPager.OnPageChangeListener, TextWatcher, SmoothInputLayout.OnVisibilityChangeListener, View.OnFocusChangeListener {

    /**
     * Title text; set from the intent in readIntentData and later replaced when a getGroupUser
     * reply carries a project name.
     */
    @BindView(R.id.tv_title_top_navigation)
    TextView tvTitleTopNavigation;
    @BindView(R.id.ll_group_card)
    LinearLayout llGroupCard;

    /**
     * Message list; its adapter and layout manager are attached in initViews, and all scrolling
     * goes through layoutManager rather than this view.
     */
    @BindView(R.id.lv_chatmessage)
    RecyclerView lvChatmessage;

    @BindView(R.id.ch_head)
    ClassicsHeader chHead;
    /**
     * Pull-down refresh that loads the next older page; loadMessagePage or a messageList reply
     * must call finishRefresh to end the spinner.
     */
    @BindView(R.id.srfl_refresh)

    SmartRefreshLayout srflRefresh;

    //字符输入框
    @BindView(R.id.sil_lyt_content)
    SmoothInputLayout silLytContent;
    @BindView(R.id.sil_ibtn_voice)
    AppCompatImageButton silIbtnVoice;
    @BindView(R.id.sil_edt_input)
    AppCompatEditText silEdtInput;
    @BindView(R.id.sil_btn_send_voice)
    AppCompatButton silBtnSendVoice;
    @BindView(R.id.sil_ibtn_more)
    AppCompatImageButton silIbtnMore;
    @BindView(R.id.sil_ibtn_send)
    AppCompatImageButton silIbtnSend;
    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.iv_indicator)
    IndicatorView iv_indicator;
    //加号后面的功能
    @BindView(R.id.sil_lyt_more)
    LinearLayout silLytMore;
    @BindView(R.id.ll_key_photo)
    LinearLayout llKeyPhoto;
    @BindView(R.id.ll_key_video)
    LinearLayout llKeyVideo;
    @BindView(R.id.ll_key_remake)
    LinearLayout llKeyRemake;
    @BindView(R.id.ll_key_meetinginvke)
    LinearLayout llKeyMeetinginvke;
    //表情书写
    @BindView(R.id.sil_lyt_emoji)
    LinearLayout silLytEmoji;

    @BindView(R.id.sil_lyt_pane)
    FrameLayout silLytPane;
    //项目右上角
    @BindView(R.id.ll_ok)
    LinearLayout llOk;
    /**
     * Menu opened by ll_ok; each item of that menu hides it again after acting.
     */
    @BindView(R.id.vs_group_more)
    View vs_group_more;
    @BindView(R.id.ll_project_detail)
    LinearLayout llProjectDetail;
    @BindView(R.id.ll_project_data)
    LinearLayout llProjectData;
    @BindView(R.id.ll_project_log)
    LinearLayout llProjectLog;
    @BindView(R.id.ll_other1)
    LinearLayout llOther1;
    @BindView(R.id.ll_other2)
    LinearLayout llOther2;
    @BindView(R.id.ll_other3)
    LinearLayout llOther3;
    @BindView(R.id.empty_view)
    View empty_view;
    /**
     * One loading dialog at a time is kept here; upload paths replace it with a new instance, so
     * only the latest one is dismissed by later callbacks.
     */
    private LoadingDialog loadingDialog;

    private GridPagerAdapter emojiPagerAdapter;
    /**
     * One GridView per emoji page, built in initViews and handed to emojiPagerAdapter.
     */
    private List<GridView> emojiPages = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private UserInfo userInfo;
    /**
     * Conversation type from the intent extra "ftype"; it is echoed to the server as toType and
     * "1" hides the meeting, remark and menu entries.
     */
    private String chatType;
    /**
     * Target id from "fwuid"; used as toid for messages and as the group id in group and project
     * requests.
     */
    private String targetId;
    /**
     * Optional project id; project menu items fall back to targetId when it is empty.
     */
    private String projectId;
    private OssUploader uploader;
    private ChatRecyclerAdapter chatAdapter;

    /**
     * Must run after views are bound and userInfo is loaded, since it sets view state and may send
     * a read mark carrying the access token.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        chatType = intent.getStringExtra("ftype");
        targetId = intent.getStringExtra("fwuid");
        String groupName = intent.getStringExtra("fname");
        String remark = intent.getStringExtra("remark");
        String unread_num = intent.getStringExtra("unread_num");
        String messageid = intent.getStringExtra("messageid");
        Log.e("ChatUserActivity", "getIntentDatas:未读数量 " +unread_num);
        // A read mark is sent only when an unread count was passed and it is not exactly "0"; a
        // null or "0" count sends nothing.
        if(unread_num != null && !unread_num.equals("0")){
            sendMarkRead(messageid);
        }
        // The remark is preferred only for type "2"; any other type, or an empty remark, shows the
        // name from "fname".
        if (!TextUtils.isEmpty(remark) && "2".equals(chatType)) {
            tvTitleTopNavigation.setText(remark);
        } else {
            tvTitleTopNavigation.setText(groupName);
        }
        projectId = intent.getStringExtra("project_id");
        if ("1".equals(chatType)) {
            // INVISIBLE keeps the two buttons' space in the more panel while hiding them, so the
            // remaining buttons keep their positions.
            llKeyMeetinginvke.setVisibility(View.INVISIBLE);
            llKeyRemake.setVisibility(View.INVISIBLE);
            llOk.setVisibility(View.GONE);
        } else {
            llOk.setVisibility(View.VISIBLE);
        }
        Log.e("ChatUserActivity", "getIntentDatas: intent_ftype=" + chatType + ",intent_fwuid=" + targetId);
    }



    /**
     * Requests one page of 20 messages for the current conversation; the reply arrives later as a
     * messageList event and is merged in handler case 1.
     */
    private void loadMessagePage() {
        // Example: with totalPages 3, after pages 1, 2 and 3 have been requested nextPage is 4, so
        // the next pull only ends the refresh and shows the no-data toast.
        if (totalPages < nextPage) {
            srflRefresh.finishRefresh(500);
            ToastUtil.getInstance(this).showCustomToast("暂无数据");
        } else {
            JSONObject parmObject = new JSONObject();
            JSONObject messageData = new JSONObject();
            JSONObject pageInfo = new JSONObject();
            try {
                messageData.put("toid", targetId);
                messageData.put("toType", chatType);
                pageInfo.put("pageIndex", nextPage);
                pageInfo.put("pageSize", 20);

                parmObject.put("event", "messageList");
                parmObject.put("messageData", messageData);
                parmObject.put("pageInfo", pageInfo);
                parmObject.put("accessToken", userInfo.getAuthKey());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendSocketData(parmObject.toString());
            // nextPage advances as soon as the request is sent, not when the reply arrives, so two
            // quick pulls ask for two different pages.
            nextPage++;
        }
    }

    /**
     * The reply ("getGroupUser") is used only to set the title from the group's remark, else its
     * project name.
     */
    private void requestGroupUsers() {
        JSONObject parmObject = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("groupid", targetId);
            parmObject.put("event", "getGroupUser");
            parmObject.put("messageData", messageData);
            parmObject.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent directly through WebSocketManager, so unlike sendSocketData it is not logged.
        WebSocketManager.getInstance(ChatUserActivity.this).send(parmObject.toString());
    }

    /**
     * Called once from onCreate after binding; registering with EventBus before loadMessagePage
     * ensures the messageList reply can be received.
     */
    private void initData() {
        //注册事件
        EventBus.getDefault().register(this);
        String userInfostring = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        // userInfo must be parsed before initViews and readIntentData, because the adapter needs
        // its webim id and outgoing requests need its auth key.
        userInfo = new Gson().fromJson(userInfostring, UserInfo.class);
        this.initViews();
        this.readIntentData();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.dialog, "加载中...", 1);
        }
        // The dialog stays up until the first messageList reply dismisses it in
        // onEventMainThread_msg.
        loadingDialog.show();
        this.loadMessagePage();

        // The uploader is prepared after the first page request; it is only used once media is
        // picked.
        this.uploader = new OssUploader();
        uploader.init(this);
        uploader.setCallback(uploadListener);
    }


    /**
     * Receives results from OssUploader for both images and videos; each success sends a chat
     * message for the uploaded file.
     */
    OssUploader.UploadCallback uploadListener = new OssUploader.UploadCallback() {

        @Override
        public void onUploadFailed() {
            Log.e("ChatUserActivity", "succeefull: 图片上传失败");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onUploadSuccess(String url) {

            // The URL is passed to handler case 3, which prefixes the server base URL and sends it
            // as a chat message.
            handler.obtainMessage(3, url).sendToTarget();

            Log.e("ChatUserActivity", "succeefull: 图片上传成功=" + url);
            // Example: a batch of 3 images sets the count to 3; successes bring it to 2, 1, then
            // 0, and only the last one dismisses the dialog.
            pendingUploadCount--;
            if (pendingUploadCount == 0) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }
    };
    /**
     * Number of uploads still expected in the current batch; set by onActivityResult or reset to 0
     * by openImagePicker.
     */
    private int pendingUploadCount = 0;

    /**
     * Wires the message list, input bar, emoji pager and refresh callbacks; runs before
     * readIntentData, so the adapter starts with an empty list.
     */
    private void initViews() {
        EmojiInputHelper.getInstance().setInputField(silEdtInput);
        // The adapter holds the same messages list that the Handler mutates, so every change must
        // be followed by notifyDataSetChanged.
        chatAdapter = new ChatRecyclerAdapter(this, messages, userInfo.getWebimId());
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(false);
        lvChatmessage.setLayoutManager(layoutManager);
        lvChatmessage.setAdapter(chatAdapter);
        lvChatmessage.setFocusableInTouchMode(false);
        chatAdapter.setChatListener(chatItemListener);
        // Fired by the adapter when media in a row finishes loading; keeps the view pinned to the
        // newest message until the user touches the list.
        chatAdapter.imageLoadListener = new BottomReachedListener() {
            @Override
            public void onReached() {
                if (autoScroll) {
                    layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                }
            }
        };
        lvChatmessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch turns autoScroll off for the rest of the activity's life;
                // nothing shown sets it back to true. Returning false lets the list still handle
                // the touch itself.
                autoScroll = false;
                return false;
            }
        });


        //底部输入框
        silEdtInput.addTextChangedListener(this);
        silEdtInput.setOnFocusChangeListener(this);
        silLytContent.setOnVisibilityChangeListener(this);

        //表情内容
        vpPager = findViewById(R.id.vp_pager);
        emojiPagerAdapter = new GridPagerAdapter();
        vpPager.setAdapter(emojiPagerAdapter);
        vpPager.setOnPageChangeListener(this);

        HashMap<String, ImageTile> emojiMap = CommonUtils.loadEmojiMap(this);
        // Rounded up: 45 entries give (45 + 19) / 20 = 3 pages, and 40 entries give 2.
        for (int i = 0; i < (emojiMap.size() + 19) / 20; i++) {
            GridView curGridView = (GridView) LayoutInflater.from(this).inflate(R.layout.mygridview, silLytEmoji, false);
            EmojiGridAdapter emojiGridAdapter = new EmojiGridAdapter(emojiMap, i, this);
            curGridView.setAdapter(emojiGridAdapter);
            // The click listener gets the page index i so the helper can map a grid position on
            // that page to an emoji.
            curGridView.setOnItemClickListener(EmojiInputHelper.getInstance().createItemClickListener(i, this));
            emojiPages.add(curGridView);
        }
        emojiPagerAdapter.setPages(emojiPages);
        // One indicator dot per emoji page; onPageSelected moves the highlight.
        iv_indicator.setIndicatorCount(emojiPagerAdapter.getCount());

        //下拉刷新列表
        srflRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.e("ChatUserActivity", "onRefresh: 下拉刷新");
                // Each pull loads the next older page; the refresh spinner is ended by handler
                // case 1 or by loadMessagePage when no pages remain.
                loadMessagePage();
            }
        });
        silLytContent.setOnVisibilityChangeListener(new SmoothInputLayout.OnVisibilityChangeListener() {

            @Override
            public void onVisibilityChange(int visibility) {
                // This listener replaces the activity's, so the emoji button is synced from here.
                ChatUserActivity.this.onVisibilityChange(visibility);
                if (View.VISIBLE == visibility && layoutManager != null && messages != null && messages.size() > 0) {
                    layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                }
            }
        });
        silLytContent.setOnKeyboardChangeListener(new SmoothInputLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean visible) {
                // When the keyboard opens, the list jumps to the newest message so it is not
                // hidden behind the keyboard.
                if (visible && layoutManager != null && messages != null && messages.size() > 0) {
                    layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                }
            }
        });
        silLytContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @BindView(R.id.sil_ibtn_emoji)
    AppCompatImageButton silIbtnEmoji;

    /**
     * The emoji button is shown as selected only while the pane is open and the emoji layout, not
     * the more layout, is the one visible.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        Log.e("ChatUserActivity", "onVisibilityChange: " + visibility);
        silIbtnEmoji.setSelected(View.GONE == visibility ? false : silLytEmoji.getVisibility() == View.VISIBLE);
        scrollToBottom();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot indicator in step with the emoji page shown.
        iv_indicator.setCurIndicatorIndex(position);
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main looper and every case runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //2.获取线程发过来的数据
            super.handleMessage(msg);
            // Cases: 1 message page, 2 sent-message echo, 3 uploaded URL to send, 4 image path to
            // upload, 5 video path to upload, 6 meeting consent.
            switch (msg.what) {
                case 1:
                    srflRefresh.finishRefresh();
                    String receiveText = (String) msg.obj;
                    try {
                        JSONObject jsono = new JSONObject(receiveText);
                        JSONArray mSJsonArray = jsono.getJSONArray("messageData");
                        int messageCount = mSJsonArray.length();
                        if (messageCount > 0) {
                            empty_view.setVisibility(View.GONE);
                            ArrayList<ChatContextObj> temp = new ArrayList<>();
                            for (int i = 0; i < mSJsonArray.length(); i++) {
                                JSONObject mJsonObject = mSJsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                ChatContextObj obj = gson.fromJson(mJsonObject.toString(), ChatContextObj.class);
                                temp.add(obj);
                            }
                            // Reversing the page before inserting it at index 0 keeps messages
                            // ordered with the oldest first and the newest at the end.
                            Collections.reverse(temp);
                            messages.addAll(0, temp);
                        }
                        JSONObject jsonOPageInfo = jsono.getJSONObject("pageInfo");
                        // totalPages is refreshed from every reply, which decides when
                        // loadMessagePage stops asking for more.
                        totalPages = jsonOPageInfo.getInt("allPage");
                        int pageNow = jsonOPageInfo.getInt("pageIndex");
                        int pageSize = jsonOPageInfo.getInt("pageSize");
                        chatAdapter.notifyDataSetChanged();
                        if (messageCount > 0) {
                            // Page 1 jumps to the newest message. For older pages, with pageSize
                            // 20, position 20 is the message that was first before the insert, so
                            // the view stays where the user was reading.
                            if (1 == pageNow) {
                                layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                            } else {
                                layoutManager.scrollToPositionWithOffset(pageSize, 0);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    String sendtext = (String) msg.obj;
                    try {
                        JSONObject jsono = new JSONObject(sendtext);
                        JSONObject messageData = jsono.getJSONObject("messageData");
                        Gson gson = new Gson();
                        ChatContextObj obj = gson.fromJson(messageData.toString(), ChatContextObj.class);
                        // Echoes for other conversations are ignored; only messages whose toid
                        // equals targetId are appended to the end of the list.
                        if (targetId.equals(obj.getToid())) {
                            messages.add(obj);
                            chatAdapter.notifyDataSetChanged();
                            layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    // Image and video uploads both arrive here; the type is chosen by suffix, so
                    // "…/a.png" sends type "2" and "…/b.mp4" or "…/c.jpg" sends type "8".
                    String endurl = ServerConfig.ossBaseUrl + msg.obj.toString();
                    Log.e("CompressSend", endurl);
                    sendChatMessage(endurl, endurl.endsWith("png") ? "2" : "8");
                    break;
                case 4:
                    String url = msg.obj.toString();
                    // Paths come from the compressor callbacks in onActivityResult; the result
                    // returns through uploadListener.
                    uploader.uploadImage(url);
                    break;
                case 5:
                    String videopath = msg.obj.toString();
                    uploader.uploadVideo(videopath);
                    break;
                case 6:
                    // A consent event appends the consenting id to allowedWuid of the first
                    // message with the same id, e.g. "u1" becomes "u1,u2"; the loop stops at that
                    // first match.
                    String allowEvent = (String) msg.obj;
                    try {
                        JSONObject jsono = new JSONObject(allowEvent);
                        JSONObject jsonMessageData = jsono.getJSONObject("messageData");
                        String messageid = jsonMessageData.getString("messageId");
                        String fromid = jsonMessageData.getString("fromid");
                        Log.e("ChatUserActivity", "handleMessage: " + messages.size() + ",messageId=" + messageid + ",fromid=" + fromid);
                        for (int i = 0; i < messages.size(); i++) {
                            ChatContextObj contextobj = messages.get(i);
                            if (messageid.equals(contextobj.getMessageId())) {
                                Log.i("Server", "before" + contextobj.getAllowedWuid());
                                Log.i("Server", "frimid" + fromid);
                                contextobj.setAllowedWuid(contextobj.getAllowedWuid()+","+fromid);
                                Log.i("Server", "after" + contextobj.getAllowedWuid());
                                break;
                            }
                        }
                        chatAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }

        }
    };

    /**
     * Receives clicks for the toolbar, input bar, more panel and project menu, dispatched by view
     * id.
     */
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_return:
                exit();
                break;
            // Started for a result with request code 100, so the group screen can end this chat by
            // returning finish=1.
            case R.id.ll_group_card:
                intent = new Intent(this, GroupInfoActivity.class);
                intent.putExtra("group_id", targetId);
                intent.putExtra("fromMessageList", 1);
                this.startActivityForResult(intent, 100);
                vs_group_more.setVisibility(View.GONE);
                break;
            // Selecting voice clears the emoji and more selections and closes both pane and
            // keyboard; unselecting restores the text input.
            case R.id.sil_ibtn_voice:
                silIbtnMore.setSelected(false);
                silIbtnEmoji.setSelected(false);
                silIbtnVoice.setSelected(!silIbtnVoice.isSelected());
                if (silIbtnVoice.isSelected()) {
                    silLytContent.closeInputPane();
                    silLytContent.closeKeyboard(true);
                    showVoiceButton();
                } else {
                    showVoiceInput();
                }
                scrollToBottom();
                break;
            case R.id.sil_ibtn_emoji:
                // Emoji and more are mutually exclusive; opening one clears the other's selection,
                // and closing either returns to the keyboard via resetInputState.
                silIbtnMore.setSelected(false);
                silIbtnEmoji.setSelected(!silIbtnEmoji.isSelected());
                if (silIbtnEmoji.isSelected()) {
                    Log.e("ChatUserActivity", "onClick: 2222" + silIbtnEmoji.isSelected());
                    showEmojiPanel();
                } else {
                    Log.e("ChatUserActivity", "onClick: 11111" + silIbtnEmoji.isSelected());
                    resetInputState();
                }
                scrollToBottom();
                break;
            case R.id.sil_ibtn_more:
                Log.e("ChatUserActivity", "onClick: 加号");
                silIbtnEmoji.setSelected(false);
                silIbtnVoice.setSelected(false);
                silIbtnMore.setSelected(!silIbtnMore.isSelected());
                if (silIbtnMore.isSelected()) {
                    showMorePanel();
                } else {
                    resetInputState();
                }
                scrollToBottom();
                break;
            case R.id.sil_btn_send_voice:
                Toast.makeText(getApplicationContext(), R.string.smoothinputlayout_voice, Toast.LENGTH_SHORT).show();
                break;
            case R.id.sil_ibtn_send:
                sendInputText();
                break;
            // Only the write permission is checked, while both read and write are requested.
            case R.id.ll_key_photo:
                // Only the write permission is checked, while both read and write are requested.
                // After a grant, the flow continues in onRequestPermissionsResult.
                int shouquanphoto = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (shouquanphoto == PackageManager.PERMISSION_GRANTED) {  //表示app已经被授权
                    this.openImagePicker(0);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PHOTO_PERMISSION);
                }
                break;
            case R.id.ll_key_video:
                int shouquanvideo = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (shouquanvideo == PackageManager.PERMISSION_GRANTED) {  //表示app已经被授权
                    this.openImagePicker(1);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_VIDEO_PERMISSION);
                }
                break;
            // Both entries pass targetId as project_id together with the chat type.
            case R.id.ll_key_remake:
                intent = new Intent(this, CheatLetterActivity.class);
                intent.putExtra("project_id", targetId);
                intent.putExtra("intent_ftype", chatType);
                this.startActivity(intent);
                break;
            case R.id.ll_key_meetinginvke:
                intent = new Intent(this, InvitationActivity.class);
                intent.putExtra("project_id", targetId);
                intent.putExtra("intent_ftype", chatType);
                this.startActivity(intent);
                break;
            case R.id.ll_ok:
                vs_group_more.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_project_detail:
                intent = new Intent(this, GroupWebProActivity.class);
                intent.putExtra("type", 1);
                // Project pages use the project id from the intent when present, else the chat
                // target id; only the detail page is started for a result.
                intent.putExtra("project_id", TextUtils.isEmpty(projectId) ? targetId : projectId);
                intent.putExtra("fromMessageList", 1);
                startActivityForResult(intent, 100);
                vs_group_more.setVisibility(View.GONE);
                break;
            case R.id.ll_project_data:
                intent = new Intent(this, GroupWebProActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("project_id", TextUtils.isEmpty(projectId) ? targetId : projectId);
                startActivity(intent);
                vs_group_more.setVisibility(View.GONE);
                break;
            case R.id.ll_project_log:
                intent = new Intent(this, GroupWebProActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("project_id", TextUtils.isEmpty(projectId) ? targetId : projectId);
                startActivity(intent);
                vs_group_more.setVisibility(View.GONE);
                break;
            // These items only close the menu.
            case R.id.ll_other1:
            case R.id.ll_other2:
            case R.id.ll_other3:
                vs_group_more.setVisibility(View.GONE);
                break;

        }
    }

    private void exit() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // While silLytContent.isInputPaneOpen() is true, back goes to the input layout instead of
        // closing the chat.
        if (silLytContent.isInputPaneOpen())
            silLytContent.closeInputPane();
        else

            super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    /**
     * Non-blank text swaps the more button for the send button; whitespace-only text such as "   "
     * trims to empty and keeps the more button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() > 0) {
            silIbtnMore.setVisibility(View.GONE);
            silIbtnSend.setVisibility(View.VISIBLE);
        } else {
            silIbtnMore.setVisibility(View.VISIBLE);
            silIbtnSend.setVisibility(View.GONE);
        }
    }

    /**
     * afterTextChanged is replayed because showVoiceButton forced the more button on; this
     * restores send or more according to the current text.
     */
    private void showVoiceInput() {
        silEdtInput.setVisibility(View.VISIBLE);
        silIbtnEmoji.setVisibility(View.VISIBLE);
        silBtnSendVoice.setVisibility(View.GONE);
        afterTextChanged(silEdtInput.getText());
        resetInputState();
    }

    /**
     * Text input and emoji button are hidden while the hold-to-talk button is shown; send is
     * hidden since there is no text to send.
     */
    private void showVoiceButton() {
        silEdtInput.setVisibility(View.GONE);
        silIbtnEmoji.setVisibility(View.GONE);
        silBtnSendVoice.setVisibility(View.VISIBLE);
        silIbtnMore.setVisibility(View.VISIBLE);
        silIbtnSend.setVisibility(View.GONE);
    }

    /**
     * Hides the emoji grid before showing the more grid so only one of them fills the shared pane.
     */
    private void showMorePanel() {
        silEdtInput.setVisibility(View.VISIBLE);
        silIbtnEmoji.setVisibility(View.VISIBLE);
        silBtnSendVoice.setVisibility(View.GONE);

        silLytEmoji.setVisibility(View.GONE);
        silLytMore.setVisibility(View.VISIBLE);
        silLytContent.showInputPane(false);
    }

    /**
     * Returns to the keyboard and reapplies the send/more choice for the current text.
     */
    private void resetInputState() {
        silLytContent.showKeyboard();
        this.afterTextChanged(this.silEdtInput.getText());
    }

    /**
     * The boolean passed to showInputPane differs from showMorePanel's, which is the only
     * difference in how the pane is opened.
     */
    private void showEmojiPanel() {
        silLytEmoji.setVisibility(View.VISIBLE);
        silLytMore.setVisibility(View.GONE);
        silLytContent.showInputPane(true);
    }


    /**
     * Sends the trimmed text and clears the field, which through afterTextChanged switches back to
     * the more button. The shown send button is visible only when the trimmed text is non-empty.
     */
    private void sendInputText() {
        sendTextMessage(silEdtInput.getText().toString().trim());
        silEdtInput.setText(null);
    }


    private void scrollToBottom() {
        Log.e("ChatUserActivity", "setListviewShowBottom: " + silLytContent.isInputPaneOpen() + "," + silLytContent.isKeyboardOpen());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 50);
    }

    /**
     * Receives row actions from ChatRecyclerAdapter: avatar taps, consent taps, media taps and
     * taps on empty space.
     */
    ChatRecyclerAdapter.ChatActionListener chatItemListener = new ChatRecyclerAdapter.ChatActionListener() {
        @Override
        public void onHeadClick(ChatContextObj chatObj) {
            openUserCard(chatObj);
        }

        //点击同意邀约
        @Override
        public void onConfirmClick(String messageId) {
            Log.e("ChatUserActivity", "onClick: 点击" + messageId);
            sendAllowMeeting(messageId);
        }

        @Override
        public void onMediaClick(String type, String path) {
            Intent intent;
            // Types match the ones chosen in handler case 3: "2" opens the photo viewer, "8" the
            // video viewer, any other type does nothing.
            if ("2".equals(type)) {
                intent = new Intent(ChatUserActivity.this, PhotoViewActivity.class);
            } else if ("8".equals(type)) {
                intent = new Intent(ChatUserActivity.this, VideoViewActivity.class);
            } else {
                return;
            }
            intent.putExtra("uri", path);
            startActivity(intent);
        }

        @Override
        public void onEmptyClick() {
            // Clearing all three selections keeps the buttons in step with the pane and keyboard
            // being closed.
            silIbtnVoice.setSelected(false);
            silIbtnEmoji.setSelected(false);
            silIbtnMore.setSelected(false);
            silLytContent.closeKeyboard(true);
            silLytContent.closeInputPane();
        }


    };
    /**
     * Passed as fromMessageList when opening a card for uidType "2".
     */
    private int fromListFlag = 1;
    /**
     * Shared with ChatRecyclerAdapter and ordered oldest first; mutated only on the main thread by
     * the Handler.
     */
    ArrayList<ChatContextObj> messages = new ArrayList<>();

    /**
     * Avatar taps with uidType "2" open the card screen at once; other types first fetch the card
     * and open the customer or partner screen according to its isCustomer flag.
     */
    public void openUserCard(final ChatContextObj chatObj) {
        if (chatObj == null) {
            return;
        }

        if ("2".equals(chatObj.getUidType())) {
            JSONObject parmObject = new JSONObject();
            try {
                parmObject.put("uid", chatObj.getUid());
                parmObject.put("userType", chatObj.getUidType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, CardActivity.class);
            intent.putExtra("phoneshow", parmObject.toString());
            intent.putExtra("fromMessageList", fromListFlag);
            startActivityForResult(intent, 100);
        } else {
            // Reads the stored user again into a local, used only for the auth key of the card
            // request.
            String userInfostring = (String) SharedPrefsUtils.getPreference(ChatUserActivity.this, "login_data", "userInfo", "");
            UserInfo userInfo = new Gson().fromJson(userInfostring, UserInfo.class);
            CardApiImpl cardApi = new CardApiImpl();
            cardApi.getCard(chatObj.getUid(), chatObj.getUidType(), userInfo.getAuthKey(), new ResultCallback() {
                @Override
                public void onError() {
                    Log.e("fail", "fail");
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultjsono = new JSONObject(result);
                        int cardcode = resultjsono.getInt("code");
                        // Only code 1 opens a screen; any other code or a JSON error leaves the
                        // user on the chat.
                        if (1 == cardcode) {
                            JSONObject jsnObject = resultjsono.getJSONObject("data");
                            Gson gson = new Gson();
                            CardObj cardObj = gson.fromJson(jsnObject.toString(), CardObj.class);
                            if (cardObj.getIsCustomer() == 1) {
                                JSONObject parmObject = new JSONObject();
                                try {
                                    parmObject.put("uid", chatObj.getUid());
                                    parmObject.put("userType", chatObj.getUidType());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(ChatUserActivity.this, ClicentCompanyActivity.class);
                                intent.putExtra("infojson", parmObject + "");
                                ChatUserActivity.this.startActivity(intent);
                            } else {
                                JSONObject parmObject = new JSONObject();
                                try {
                                    parmObject.put("uid", chatObj.getUid());
                                    parmObject.put("userType", chatObj.getUidType());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(ChatUserActivity.this, CardActivity.class);
                                intent.putExtra("is_partner", 1);
                                intent.putExtra("phoneshow", parmObject.toString());
                                ChatUserActivity.this.startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
        }

    }

    /**
     * Focus changes in the text field are logged and passed to scrollToBottom.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.e("ChatUserActivity", "onFocusChange: 焦点监听" + hasFocus);
        scrollToBottom();
    }

    /**
     * Callback the adapter calls when row media finishes loading; see initViews.
     */
    public interface BottomReachedListener {
        void onReached();
    }

    /**
     * nextPage is the next page index to request, starting at 1.
     */
    int nextPage = 1;
    /**
     * Starts at 10 until the first messageList reply replaces it with the server's allPage.
     */
    int totalPages = 10;

    /**
     * Sends a media message; a fresh random UUID becomes its messageId, the same scheme
     * sendTextMessage uses.
     */
    private void sendChatMessage(String msgcontext, String type) {
        UUID uuid = UUID.randomUUID();
        String strUUID = uuid.toString();
        Log.e("ChatUserActivity", "getIntentDatas: " + strUUID);
        JSONObject parmObject = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("messageType", type);
            messageData.put("msg", msgcontext);
            messageData.put("toid", targetId);
            messageData.put("toType", chatType);
            messageData.put("messageId", strUUID);
            parmObject.put("event", "sendMessage");
            parmObject.put("messageData", messageData);
            parmObject.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendSocketData(parmObject.toString());
    }

    /**
     * 0 opens the picker for images (request 101), 1 for videos (request 102); other values start
     * nothing. The upload counter is reset before each pick.
     */
    private void openImagePicker(int from) {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("from", from);
        pendingUploadCount = 0;
        if (from == 0) {
            startActivityForResult(intent, 101);
        } else if (from == 1) {
            startActivityForResult(intent, 102);
        }
    }

    /**
     * Single point where most outgoing frames are logged and handed to the socket.
     */
    private void sendSocketData(String sendtext) {
        Log.e("ChatUserActivity", "send:发送 " + sendtext);
        WebSocketManager.getInstance(ChatUserActivity.this).send(sendtext);
    }

    /**
     * Consent to a meeting invitation is sent with type 1 and the invitation's messageId; the
     * server's echo is handled in handler case 6.
     */
    private void sendAllowMeeting(String messageid) {
        UUID uuid = UUID.randomUUID();
        String strUUID = uuid.toString();
        Log.e("ChatUserActivity", "getIntentDatas: " + strUUID);
        JSONObject parmObject = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("type", 1);
            messageData.put("messageId", messageid);
            parmObject.put("event", "allowMeeting");
            parmObject.put("messageData", messageData);
            parmObject.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendSocketData(parmObject.toString());
    }

    //发送文本信息
    private void sendTextMessage(String msgcontext) {
        UUID uuid = UUID.randomUUID();
        String strUUID = uuid.toString();
        Log.e("ChatUserActivity", "getIntentDatas: " + strUUID);
        JSONObject parmObject = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("messageType", "1");
            messageData.put("msg", msgcontext);
            messageData.put("toid", targetId);
            messageData.put("toType", chatType);
            messageData.put("messageId", strUUID);
            parmObject.put("event", "sendMessage");
            parmObject.put("messageData", messageData);
            parmObject.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendSocketData(parmObject.toString());
    }

    //未读信息标记
    private void sendMarkRead(String messageid) {
        JSONObject parmObject = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("messageId", messageid);
            parmObject.put("event", "isRead");
            parmObject.put("messageData", messageData);
            parmObject.put("accessToken", userInfo.getAuthKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendSocketData(parmObject.toString());
    }

    /**
     * Request code 0 is handled in onActivityResult by compressing and uploading the chosen image.
     */
    private void pickImage() {
        Intent picIntent = new Intent();
        picIntent.setAction(Intent.ACTION_PICK);
        picIntent.setType("image/*");
        startActivityForResult(picIntent, 0);
    }

    /**
     * Request code 1 is handled in onActivityResult by uploading the chosen video without
     * compression.
     */
    private void pickVideo() {
        Intent picIntent = new Intent();
        picIntent.setAction(Intent.ACTION_PICK);
        picIntent.setType("video/*");
        startActivityForResult(picIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("ChatUserActivity", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode);

        // Codes 0 and 1 come from the system picker and need RESULT_OK; codes 101 and 102 come
        // from ImagePickerActivity and need result code -2 instead.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                Uri photo_uri = data.getData();
                String photo_path = CommonUtils.getRealPathFromUri(this, photo_uri);
                Log.e("ChatUserActivity", "onActivityResult: photo_path=" + photo_uri + ",path=" + photo_path);

                // Takes the last path segment as the compressed file's name, e.g.
                // "/sdcard/DCIM/a.jpg" gives "a.jpg".
                String fileName = photo_path.split("/")[photo_path.split("/").length - 1];
                pendingUploadCount = 1;
                ImageCompressor.compressAndSave(photo_path, fileName, new OnCompressListener() {
                    @Override
                    public void onCompressed(String path) {
                        // The dialog is created only after compression finishes, then the
                        // compressed path is uploaded through handler case 4.
                        loadingDialog = new LoadingDialog(ChatUserActivity.this, R.style.dialog, "上传图片中...", 1);
                        loadingDialog.show();
                        handler.obtainMessage(4, path).sendToTarget();
                    }
                });

            } else if (requestCode == 1) {
                Uri video_uri = data.getData();
                String video_path = CommonUtils.getRealPathFromUri(this, video_uri);
                Log.e("ChatUserActivity", "onActivityResult: video_uri=" + video_uri + ",video_path=" + video_path);
                loadingDialog = new LoadingDialog(this, R.style.dialog, "上传视频中...", 1);
                loadingDialog.show();
                pendingUploadCount = 1;

                handler.obtainMessage(5, video_path).sendToTarget();
            }
        }
        // Screens started with code 100 can close this chat by returning an int extra finish=1.
        if (requestCode == 100) {
            if (data != null && data.getIntExtra("finish", 0) == 1) {
                finish();
            }
        }
        if (requestCode == 101 && resultCode == -2 && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra("reslut_path");

            if (resultList != null && resultList.size() > 0) {
                // The counter is set to the whole list size before any upload starts, so
                // uploadListener dismisses the dialog only after every upload has succeeded.
                pendingUploadCount = resultList.size();
                loadingDialog = new LoadingDialog(this, R.style.dialog, "上传图片中...", 1);
                loadingDialog.show();

                for (int i = 0; i < resultList.size(); i++) {
                    String path = resultList.get(i);
                    // Empty paths are skipped but still counted in pendingUploadCount.
                    if (!TextUtils.isEmpty(path)) {
                        String fileName = path.split("/")[path.split("/").length - 1];
                        ImageCompressor.compressAndSave(path, fileName, new OnCompressListener() {
                            @Override
                            public void onCompressed(String path) {
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = path;
                                handler.sendMessage(msg);
                            }
                        });
                    }
                }
            }
        }

        if (requestCode == 102 && resultCode == -2 && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra("reslut_path");
            if (resultList != null && resultList.size() > 0) {
                pendingUploadCount = resultList.size();
                loadingDialog = new LoadingDialog(this, R.style.dialog, "上传视频中...", 1);
                loadingDialog.show();
                for (int i = 0; i < resultList.size(); i++) {
                    String path = resultList.get(i);
                    if (!TextUtils.isEmpty(path)) {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = path;

                        // Videos are not compressed; each path goes straight to handler case 5.
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    //监听消息接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread_msg(String event) {
        //json解析接收到的数据,同时判断消息类型，然后进行列表刷新
        Log.i("ServerReceive", event);
        if (!TextUtils.isEmpty(event)) {
            try {
                JSONObject jsonO = new JSONObject(event);
                String receiveEvent = jsonO.getString("event");
                Message temp;
                if ("messageList".equals(receiveEvent)) {//消息列表接收
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Log.e("ChatUserActivity", "getData:onEventMainThread_msg " + event);
                    // Loading the list is delegated to handler case 1 so it shares the path used
                    // for every page.
                    temp = handler.obtainMessage(1, event);
                } else if ("sendMessage".equals(receiveEvent)) {//消息发送接收
                    Log.e("ChatUserActivity", "getData:onEventMainThread_msg " + event);
                    temp = handler.obtainMessage(2, event);
                } else if ("allowMeeting".equals(receiveEvent)) {//邀约同意接收
                    temp = handler.obtainMessage(6, event);
                } else if ("getGroupUser".equals(receiveEvent)) {
                    JSONObject messageDataObject = jsonO.getJSONObject("messageData");
                    JSONObject groupProjectObject = messageDataObject.getJSONObject("groupProject");
                    String objectString = groupProjectObject.toString();
                    Gson gson = new Gson();
                    GroupProjectObj groupProjectObj = gson.fromJson(objectString, GroupProjectObj.class);
                    if (!TextUtils.isEmpty(groupProjectObj.getName())) {
                        tvTitleTopNavigation.setText(TextUtils.isEmpty(groupProjectObj.getRemark()) ? groupProjectObj.getName() : groupProjectObj.getRemark());
                    }
                    return;
                } else if ("chatRemark".equals(receiveEvent)) {
                    requestGroupUsers();
                    return;
                } else {
                    return;
                }
                temp.sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_user);
        // Fields must be bound before initData, which reads and configures the bound views at
        // once.
        ButterKnife.bind(this);
        this.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set false by the first touch on the list and read by the adapter's load callback.
     */
    Boolean autoScroll = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Codes for the storage permission request made when the photo or video entry is tapped.
     */
    private static final int REQUEST_PHOTO_PERMISSION = 2001;
    private static final int REQUEST_VIDEO_PERMISSION = 2002;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        switch (requestCode) {
            //拍照允许后继续
            case REQUEST_PHOTO_PERMISSION:
                // Only the first result is checked; it belongs to READ_EXTERNAL_STORAGE, the first
                // permission in the request array.
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    this.openImagePicker(0);
                    Log.e("ChatUserActivity", "onRequestPermissionsResult: 用户自己同意了");
                    return;
                }
                ToastUtil.getInstance(this).showCustomToast("未开启权限,请手动到设置去开启权限");
                break;
            //拍视频允许后继续
            case REQUEST_VIDEO_PERMISSION:
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    this.openImagePicker(1);
                    Log.e("ChatUserActivity", "onRequestPermissionsResult: 用户自己同意了");
                    return;
                }
                ToastUtil.getInstance(this).showCustomToast("未开启权限,请手动到设置去开启权限");
            // REQUEST_VIDEO_PERMISSION falls through to here, which only breaks.
            default:
                break;
        }
    }
}
