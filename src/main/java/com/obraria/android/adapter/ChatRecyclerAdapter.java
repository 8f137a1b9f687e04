/*
 * Binds a list of chat messages to RecyclerView rows using three layouts: one for messages whose
 * sender id matches the current user, one for other senders, and one for notice messages from
 * other senders. onBindViewHolder first hides every content section of a row. It then shows the
 * section for the message's type code and fills it with emoji-expanded text, a meeting or memo
 * card with a confirm button, a picture or video thumbnail loaded through Glide, or a file
 * placeholder. Taps go to the ChatActionListener given to setChatListener, long presses open a
 * popup built in showPopupMenu, and each finished thumbnail load calls imageLoadListener. The
 * message list is held by reference from the caller, so counts and positions follow whatever the
 * caller does to it.
 */
package com.obraria.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obraria.android.R;
import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.activity.ToMessageInfoActivity;
import com.obraria.android.entity.ChatContextObj;
import com.obraria.android.entity.MeetingMemberObj;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.EmojiManager;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.mycustom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.alnerix.ui.OptionMenu;
import me.alnerix.ui.OptionMenuView;
import me.alnerix.ui.PopupMenuView;

public class ChatRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * The caller's own list, stored without copying; getItemCount and every bind read it directly.
     * Any change to it must be followed by a RecyclerView notify call on this adapter.
     */
    ArrayList<ChatContextObj> messages;
    Context context;

    /**
     * Kept as text because sender ids, member wuids and the allowedWuid lists are all compared as
     * strings with equals.
     */
    String currentUserId;

    /**
     * Avatar options: the default picture shows while loading and on failure, and both source and
     * transformed data are cached on disk.
     */
    RequestOptions avatarOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.editdefault)
            .error(R.drawable.editdefault)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Picture thumbnails are decoded at 350 by 350 pixels instead of the full image size, with the
     * photo placeholder for pending or failed loads.
     */
    RequestOptions photoOptions = new RequestOptions().override(350,350)
            .placeholder(R.drawable.img_photo_place)
            .error(R.drawable.img_photo_place)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Same sizing as photoOptions but with the video placeholder, so a pending video thumbnail
     * looks different from a picture.
     */
    RequestOptions videoOptions = new RequestOptions().override(350,350)
            .placeholder(R.drawable.img_video_place)
            .error(R.drawable.img_video_place)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Receives every tap from rows. Handlers call it without a null check, so setChatListener must
     * run before rows can be tapped.
     */
    ChatActionListener chatListener;
    /**
     * Optional. When set, it is called once for each picture or video thumbnail that finishes
     * loading, so one layout pass can trigger it several times.
     */
    public ChatUserActivity.BottomReachedListener imageLoadListener;

    /**
     * The int id is turned into text once, e.g. 42 becomes "42", so later equals checks against
     * string ids can match.
     */
    public ChatRecyclerAdapter(Context context, ArrayList<ChatContextObj> messages, int currentUserId) {
        this.context = context;
        this.messages = messages;
        this.currentUserId = "" + currentUserId;
    }

    public void setChatListener(ChatActionListener listener) {
        chatListener = listener;
    }

    /**
     * Picks the row layout. The result is 0 when the sender id equals the current user's;
     * otherwise it is 2 for type code "7" and 1 for anything else. The sender test comes first, so
     * a "7" message sent by the current user still gets 0. With current user "42", a message from
     * "42" gives 0, and a type "1" message from "9" gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        String id = messages.get(position).getFromid();

        if (currentUserId.equals(id)) {
            return 0;
        } else {
            //通知消息
            if("7".equals(messages.get(position).getMessageType())){
                return 2;
            }
            return 1;
        }
    }

    /**
     * Maps the codes from getItemViewType to layouts and holder classes. Any code other than 0 or
     * 1 gets the notice layout, so a new code returned above must also be handled here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType==0){
            View view = LayoutInflater.from(context).inflate(R.layout.chatmessageadapter, parent, false);
            holder = new SelfMessageViewHolder(view);
        }else if (viewType==1){
            View view = LayoutInflater.from(context).inflate(R.layout.chatmessageadapter1, parent, false);
            holder = new OtherMessageViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.chatmessageadapter2, parent, false);
            holder = new NotifyViewHolder(view);
        }
        return holder;
    }


    /**
     * Chooses the branch by holder class. onCreateViewHolder pairs each view type with exactly one
     * class, so the class and the type always agree. Holders are recycled, so each branch must set
     * visibility, text and listeners for its own message. Anything a branch leaves untouched keeps
     * the value from the holder's previous message.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Final so that the anonymous click and long-press listeners below can capture this row's
        // message.
        final ChatContextObj message = messages.get(position);

        if (holder instanceof SelfMessageViewHolder) {
            // No request is made for an empty avatar. Values starting with http in any letter case
            // are loaded as given. Anything else is treated as a path on the front-end server,
            // e.g. "/a.png" is loaded from ServerConfig.frontendUrl + "/a.png".
            if (!TextUtils.isEmpty(message.getAvatar())) {
                if (message.getAvatar().toLowerCase().startsWith("http")) {
                    Glide.with(context).load(message.getAvatar()).apply(avatarOptions).into(((SelfMessageViewHolder) holder).avatar);
                } else {
                    Glide.with(context)
                            .load(ServerConfig.frontendUrl + message.getAvatar())
                            .apply(avatarOptions)
                            .into(((SelfMessageViewHolder) holder).avatar);
                }
            }

            // All four sections are hidden first so only the one picked by the type code is
            // visible. An unknown code falls to default and leaves all four hidden.
            final String data = message.getMessageContent();
            ((SelfMessageViewHolder) holder).textLayout.setVisibility(View.GONE);
            ((SelfMessageViewHolder) holder).meetingLayout.setVisibility(View.GONE);
            ((SelfMessageViewHolder) holder).cheatLayout.setVisibility(View.GONE);
            ((SelfMessageViewHolder) holder).picLayout.setVisibility(View.GONE);

            // A switch on a String throws NullPointerException if the type code is null.
            switch (message.getMessageType()) {
                // The text section is tagged with the adapter position and gets a long-press menu.
                // Its text is the raw content after EmojiManager has replaced emoji tags, and
                // EmojiManager also receives the TextView itself.
                case "1": //文字
                    ((SelfMessageViewHolder) holder).textLayout.setVisibility(View.VISIBLE);
                    ((SelfMessageViewHolder) holder).textLayout.setTag(position);
                    ((SelfMessageViewHolder) holder).textLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            // Menu type 2 selects the text menu: position 0 copies the content and
                            // position 1 opens ToMessageInfoActivity; see showPopupMenu.
                            showPopupMenu(v,message,2,"1");
                            // Returning false leaves the press unconsumed, so a click handler on
                            // the same view would still fire on release. The image handlers below
                            // return true instead.
                            return false;
                        }
                    });

                    ((SelfMessageViewHolder) holder).messageText.setText(EmojiManager.getInstance(context)
                            .replaceEmojiTags(context, ((SelfMessageViewHolder) holder).messageText, data));
                    break;

                // Start and end are read as whole seconds and multiplied by 1000 before
                // formatting, e.g. 1600 becomes 1600000 milliseconds, and the end shows only hours
                // and minutes. Both must parse as longs. Type, title and the member list must be
                // non-null, while a null content is shown as empty.
                case "4": //会议
                    ((SelfMessageViewHolder) holder).meetingLayout.setVisibility(View.VISIBLE);

                    ((SelfMessageViewHolder) holder).meetingTime.setText(CommonUtils.formatTimestamp(""+Long.parseLong(message.getMeetingStart().toString())*1000,"MM月dd日 HH:mm")+"-"+CommonUtils.formatTimestamp(""+Long.parseLong(message.getMeetingEnd().toString())*1000,"HH:mm"));
                    ((SelfMessageViewHolder) holder).meetingType.setText(message.getMeetingType().toString());
                    ((SelfMessageViewHolder) holder).meetingTitle.setText(message.getTitle().toString());
                    ((SelfMessageViewHolder) holder).meetingContent.setText(message.getMeetingContent() == null ? "" : message.getMeetingContent().toString());
                    // On this card the confirm button is hidden when the sender is the current
                    // user. Otherwise it starts with the pending label and red background, and
                    // switches to the accepted label and a lighter color if the current id is in
                    // allowedWuid.
                    if (message.getFromid().equals(currentUserId)){
                        ((SelfMessageViewHolder) holder).meetingOk.setVisibility(View.GONE);
                    }else{
                        ((SelfMessageViewHolder) holder).meetingOk.setVisibility(View.VISIBLE);
                        // Each piece is matched exactly, e.g. "3,42" splits into "3" and "42", so
                        // user "42" matches and user "4" does not. Spaces after commas would
                        // prevent a match.
                        String[] allowedWuid = message.getAllowedWuid().toString().split(",");
                        ((SelfMessageViewHolder) holder).meetingOk.setText("确认");
                        ((SelfMessageViewHolder) holder).meetingOk.setBackgroundColor(Color.parseColor("#db4249"));
                        for (int i = 0; i < allowedWuid.length; i++) {
                            String s = allowedWuid[i];
                            if (currentUserId.equals(s)){
                                ((SelfMessageViewHolder) holder).meetingOk.setText("已接受");
                                ((SelfMessageViewHolder) holder).meetingOk.setBackgroundColor(Color.parseColor("#eda0a4"));
                            }
                        }
                    }
                    // Member names are joined with commas and no spaces, e.g. members A, B and C
                    // give "A,B,C". An empty list gives an empty label.
                    StringBuilder sbMember = new StringBuilder();
                    List<MeetingMemberObj> userList = message.getMeetingMember();
                    for (int i = 0; i < userList.size(); i++) {
                        MeetingMemberObj obj = userList.get(i);
                        if (i != 0) {
                            sbMember.append(",");
                        }
                        sbMember.append(obj.getName());
                    }
                    ((SelfMessageViewHolder) holder).meetingMember.setText(sbMember);
                    break;
                // Memo cards reuse the meeting fields: the title and getMeetingContent fill the
                // card. Unlike the meeting case, a null content throws here because toString is
                // called on it directly.
                case "5": //备忘函
                    ((SelfMessageViewHolder) holder).cheatLayout.setVisibility(View.VISIBLE);

                    ((SelfMessageViewHolder) holder).cheatTitle.setText(message.getTitle().toString());
                    ((SelfMessageViewHolder) holder).cheatContent.setText(message.getMeetingContent().toString());
                    // Same accepted check as the meeting card, applied to cheatOk, using the same
                    // labels and colors.
                    if (message.getFromid().equals(currentUserId)){
                        ((SelfMessageViewHolder) holder).cheatOk.setVisibility(View.GONE);
                    }else{
                        ((SelfMessageViewHolder) holder).cheatOk.setVisibility(View.VISIBLE);
                        String[] allowedWuid = message.getAllowedWuid().toString().split(",");
                        ((SelfMessageViewHolder) holder).cheatOk.setText("确认");
                        ((SelfMessageViewHolder) holder).cheatOk.setBackgroundColor(Color.parseColor("#db4249"));
                        for (int i = 0; i < allowedWuid.length; i++) {
                            String s = allowedWuid[i];
                            if (currentUserId.equals(s)){
                                ((SelfMessageViewHolder) holder).cheatOk.setText("已接受");
                                ((SelfMessageViewHolder) holder).cheatOk.setBackgroundColor(Color.parseColor("#eda0a4"));
                            }
                        }
                    }
                    // Names are joined exactly as for the meeting members above.
                    StringBuilder sbCheat = new StringBuilder();
                    List<MeetingMemberObj> userListCheat = message.getMeetingMember();
                    for (int i = 0; i < userListCheat.size(); i++) {
                        MeetingMemberObj obj = userListCheat.get(i);
                        if (i != 0) {
                            sbCheat.append(",");
                        }
                        sbCheat.append(obj.getName());
                    }
                    ((SelfMessageViewHolder) holder).cheatMember.setText(sbCheat);
                    break;
                // The content string is both the Glide source and the value handed to
                // onMediaClick. The play icon is hidden so that a holder reused from a video row
                // does not keep showing it.
                case "2": //图片
                    ((SelfMessageViewHolder) holder).picLayout.setVisibility(View.VISIBLE);
                    ((SelfMessageViewHolder) holder).videoIcon.setVisibility(View.GONE);
                    // Returning false from both callbacks lets Glide still put the drawable or the
                    // error placeholder into the view. The listener only adds the
                    // imageLoadListener call when a load succeeds.
                    Glide.with(context).load(data).apply(photoOptions).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (imageLoadListener != null) {
                                imageLoadListener.onReached();
                            }
                            return false;
                        }
                    }).into(((SelfMessageViewHolder) holder).image);
                    ((SelfMessageViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chatListener.onMediaClick("2", message.getMessageContent());
                        }
                    });

                    ((SelfMessageViewHolder) holder).image.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            // Menu type 1 uses the photo menu, where any item opens
                            // ToMessageInfoActivity.
                            showPopupMenu(v,message,1,"2");
                            // Returning true consumes the long press, so the click handler set
                            // above does not also fire on release.
                            return true;
                        }
                    });
                    break;

                // Works like the picture case, but uses videoOptions, shows the play icon, and
                // passes code "8" to the click and menu handlers.
                case "8": //视频
                    ((SelfMessageViewHolder) holder).picLayout.setVisibility(View.VISIBLE);
                    ((SelfMessageViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
                    Glide.with(context).load(data).apply(videoOptions).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (imageLoadListener != null) {
                                imageLoadListener.onReached();
                            }
                            return false;
                        }
                    }).into(((SelfMessageViewHolder) holder).image);
                    ((SelfMessageViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chatListener.onMediaClick("8", message.getMessageContent());
                        }
                    });
                    ((SelfMessageViewHolder) holder).image.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            showPopupMenu(v,message,1,"8");
                            return true;
                        }
                    });

                    break;
                // Files reuse the text section with a fixed placeholder instead of the content,
                // and the section is still tagged with the position.
                case "3":  //文件
                    ((SelfMessageViewHolder) holder).textLayout.setVisibility(View.VISIBLE);
                    ((SelfMessageViewHolder) holder).textLayout.setTag(position);
                    // A holder recycled from a text message must not keep that message's menu.
                    ((SelfMessageViewHolder) holder).textLayout.setOnLongClickListener(null);

                    ((SelfMessageViewHolder) holder).messageText.setText("[您发送了一个文件，请在电脑端查看]");
                    break;
                default:
                    break;

            }

            ((SelfMessageViewHolder) holder).emptyClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ChatRecyclerAdapter", "onClick: 点击了");
                    // A tap on the blank area of the row goes to onEmptyClick.
                    chatListener.onEmptyClick();
                }
            });
            ((SelfMessageViewHolder) holder).avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ChatRecyclerAdapter", "onClick: 点击了头像");
                    // The whole message object is passed on, not only its sender id.
                    chatListener.onHeadClick(message);
                }
            });

            ((SelfMessageViewHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                // This listener does nothing. Setting it makes the root clickable, so taps that
                // reach the root stop there.
                @Override
                public void onClick(View v) {

                }
            });
        } else if (holder instanceof OtherMessageViewHolder) {

            // Same avatar rule as for the current user's rows: absolute http values as given,
            // anything else prefixed with the front-end URL.
            if (!TextUtils.isEmpty(message.getAvatar())) {
                if (message.getAvatar().toLowerCase().startsWith("http")) {
                    Glide.with(context).load(message.getAvatar()).apply(avatarOptions).into(((OtherMessageViewHolder) holder).avatar);
                } else {
                    Glide.with(context)
                            .load(ServerConfig.frontendUrl + message.getAvatar())
                            .apply(avatarOptions)
                            .into(((OtherMessageViewHolder) holder).avatar);
                }
            }

            // The name is written only when present. An empty name leaves the text from the
            // holder's previous message.
            if (!TextUtils.isEmpty(message.getName())){
                ((OtherMessageViewHolder) holder).chatName.setText(message.getName());
            }

            // Sections are reset exactly as in the branch for the current user's rows.
            final String data = message.getMessageContent();
            ((OtherMessageViewHolder) holder).textLayout.setVisibility(View.GONE);
            ((OtherMessageViewHolder) holder).meetingLayout.setVisibility(View.GONE);
            ((OtherMessageViewHolder) holder).cheatLayout.setVisibility(View.GONE);
            ((OtherMessageViewHolder) holder).picLayout.setVisibility(View.GONE);

            switch (message.getMessageType()) {
                case "1": //文字
                    ((OtherMessageViewHolder) holder).textLayout.setVisibility(View.VISIBLE);
                    ((OtherMessageViewHolder) holder).textLayout.setTag(position);
                    ((OtherMessageViewHolder) holder).textLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            showPopupMenu(v,message,2,"1");
                            return false;
                        }
                    });

                    ((OtherMessageViewHolder) holder).messageText.setText(EmojiManager.getInstance(context)
                            .replaceEmojiTags(context, ((OtherMessageViewHolder) holder).messageText, data));
                    break;

                // On incoming cards the button appears only when the current user is listed by
                // wuid among the meeting members. It uses its own pending label and stores the
                // message id in its tag.
                case "4": //会议
                    ((OtherMessageViewHolder) holder).meetingLayout.setVisibility(View.VISIBLE);

                    ((OtherMessageViewHolder) holder).meetingTime.setText(CommonUtils.formatTimestamp(""+Long.parseLong(message.getMeetingStart().toString())*1000,"MM月dd日 HH:mm")+"-"+CommonUtils.formatTimestamp(""+Long.parseLong(message.getMeetingEnd().toString())*1000,"HH:mm"));
                    ((OtherMessageViewHolder) holder).meetingType.setText(message.getMeetingType().toString());
                    ((OtherMessageViewHolder) holder).meetingTitle.setText(message.getTitle().toString());
                    ((OtherMessageViewHolder) holder).meetingContent.setText(message.getMeetingContent() == null ? "" : message.getMeetingContent().toString());
                    // The member label and button state are set only inside this branch. When the
                    // sender equals the current id, meetingMember is left with its previous text.
                    if (!message.getFromid().equals(currentUserId)){
                        boolean isShow = false;
                        StringBuilder sbMember = new StringBuilder();
                        List<MeetingMemberObj> userList = message.getMeetingMember();
                        for (int i = 0; i < userList.size(); i++) {
                            MeetingMemberObj obj = userList.get(i);
                            if (i != 0) {
                                sbMember.append(",");
                            }
                            sbMember.append(obj.getName());
                            // Members with a null wuid are skipped. Any exact match turns the
                            // button on, e.g. wuids "7" and "42" with current user "42" give
                            // isShow true.
                            if (obj.getWuid()!=null && obj.getWuid().equals(currentUserId)){
                                isShow = true;
                            }
                        }
                        ((OtherMessageViewHolder) holder).meetingMember.setText(sbMember);
                        if (isShow){
                            ((OtherMessageViewHolder) holder).meetingOk.setVisibility(View.VISIBLE);
                            ((OtherMessageViewHolder) holder).meetingOk.setText("接受");
                            ((OtherMessageViewHolder) holder).meetingOk.setTag(""+message.getMessageId());
                            ((OtherMessageViewHolder) holder).meetingOk.setBackgroundColor(Color.parseColor("#db4249"));
                            // Switches to the accepted label and lighter color when the current id
                            // already appears in allowedWuid, using the same exact split match.
                            String[] allowedWuid = message.getAllowedWuid().toString().split(",");
                            for (int i = 0; i < allowedWuid.length; i++) {
                                String s = allowedWuid[i];
                                if (currentUserId.equals(s)){
                                    ((OtherMessageViewHolder) holder).meetingOk.setText("已接受");
                                    ((OtherMessageViewHolder) holder).meetingOk.setBackgroundColor(Color.parseColor("#eda0a4"));
                                }
                            }
                        }else {
                            ((OtherMessageViewHolder) holder).meetingOk.setVisibility(View.GONE);
                        }
                    }else{
                        ((OtherMessageViewHolder) holder).meetingOk.setVisibility(View.GONE);
                    }
                    // The click listener is attached only while the button shows the pending
                    // label. When the label is accepted or the button is hidden, no listener is
                    // set here.
                    if ("接受".equals(((OtherMessageViewHolder) holder).meetingOk.getText())) {
                        final String messageId = message.getMessageId();
                        ((OtherMessageViewHolder) holder).meetingOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The label is checked again when tapped. After the first tap
                                // changes it below, later taps do nothing, and the change is made
                                // locally right after onConfirmClick returns.
                                if ("接受".equals(((OtherMessageViewHolder) holder).meetingOk.getText())) {
                                    chatListener.onConfirmClick(""+messageId);
                                    ((TextView)v).setText("已接受");
                                    v.setBackgroundColor(Color.parseColor("#eda0a4"));
                                }
                            }
                        });
                    }
                    break;
                // Works like the incoming meeting card, but uses cheatOk with the confirm and
                // confirmed labels. Its click listener is set on every bind, whatever the label.
                case "5": //备忘函
                    ((OtherMessageViewHolder) holder).cheatLayout.setVisibility(View.VISIBLE);

                    ((OtherMessageViewHolder) holder).cheatTitle.setText(message.getTitle().toString());
                    ((OtherMessageViewHolder) holder).cheatContent.setText(message.getMeetingContent().toString());
                    if (message.getFromid().equals(currentUserId)){
                        ((OtherMessageViewHolder) holder).cheatOk.setVisibility(View.GONE);
                    }else{
                        boolean isShowConfirm = false;
                        StringBuilder sbMemberCheat = new StringBuilder();
                        List<MeetingMemberObj> userListCheat = message.getMeetingMember();
                        for (int i = 0; i < userListCheat.size(); i++) {
                            MeetingMemberObj obj = userListCheat.get(i);
                            if (i != 0) {
                                sbMemberCheat.append(",");
                            }
                            sbMemberCheat.append(obj.getName());
                            if (obj.getWuid()!=null && obj.getWuid().equals(currentUserId)){
                                isShowConfirm = true;
                            }
                        }
                        ((OtherMessageViewHolder) holder).cheatMember.setText(sbMemberCheat);

                        if (isShowConfirm){
                            ((OtherMessageViewHolder) holder).cheatOk.setVisibility(View.VISIBLE);
                            ((OtherMessageViewHolder) holder).cheatOk.setText("确认");
                            ((OtherMessageViewHolder) holder).cheatOk.setBackgroundColor(Color.parseColor("#db4249"));
                            String[] allowedWuid = message.getAllowedWuid().toString().split(",");
                            for (int i = 0; i < allowedWuid.length; i++) {
                                String s = allowedWuid[i];
                                if (currentUserId.equals(s)){
                                    ((OtherMessageViewHolder) holder).cheatOk.setText("已确认");
                                    ((OtherMessageViewHolder) holder).cheatOk.setBackgroundColor(Color.parseColor("#eda0a4"));
                                }
                            }
                        }else {
                            ((OtherMessageViewHolder) holder).cheatOk.setVisibility(View.GONE);
                        }

                    }
                    // Captured so the handler sends this row's id. Taps when the label is not the
                    // confirm one only log a message.
                    final String cheatMessageId = message.getMessageId();
                    ((OtherMessageViewHolder) holder).cheatOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("确认".equals(((OtherMessageViewHolder) holder).cheatOk.getText())) {
                                chatListener.onConfirmClick(""+cheatMessageId);
                                ((TextView)v).setText("已确认");
                                v.setBackgroundColor(Color.parseColor("#eda0a4"));
                            }else {
                                Log.e("ChatRecyclerAdapter", "onClick: 进入点击else");
                            }
                        }
                    });
                    break;
                // Identical to the picture case for the current user's rows, including the
                // imageLoadListener call and code "2".
                case "2": //图片
                    ((OtherMessageViewHolder) holder).picLayout.setVisibility(View.VISIBLE);
                    ((OtherMessageViewHolder) holder).videoIcon.setVisibility(View.GONE);
                    Glide.with(context).load(data).apply(photoOptions).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (imageLoadListener != null) {
                                imageLoadListener.onReached();
                            }
                            return false;
                        }
                    }).into(((OtherMessageViewHolder) holder).image);
                    ((OtherMessageViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chatListener.onMediaClick("2", message.getMessageContent());
                        }
                    });
                    ((OtherMessageViewHolder) holder).image.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            showPopupMenu(v,message,1,"2");
                            return true;
                        }
                    });

                    break;

                // Identical to the video case for the current user's rows, passing code "8".
                case "8": //视频
                    ((OtherMessageViewHolder) holder).picLayout.setVisibility(View.VISIBLE);
                    ((OtherMessageViewHolder) holder).videoIcon.setVisibility(View.VISIBLE);
                    Glide.with(context).load(data).apply(videoOptions).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (imageLoadListener != null) {
                                imageLoadListener.onReached();
                            }
                            return false;
                        }
                    }).into(((OtherMessageViewHolder) holder).image);
                    ((OtherMessageViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chatListener.onMediaClick("8", message.getMessageContent());
                        }
                    });
                    ((OtherMessageViewHolder) holder).image.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            showPopupMenu(v,message,1,"8");
                            return true;
                        }
                    });

                    break;
                // Files reuse the text section with a fixed placeholder for received files and
                // clear any earlier long-press menu.
                case "3":  //文件
                    ((OtherMessageViewHolder) holder).textLayout.setVisibility(View.VISIBLE);
                    ((OtherMessageViewHolder) holder).textLayout.setTag(position);
                    // A holder recycled from a text message must not keep that message's menu.
                    ((OtherMessageViewHolder) holder).textLayout.setOnLongClickListener(null);

                    ((OtherMessageViewHolder) holder).messageText.setText("[您收到了一个文件，请在电脑端查看]");
                    break;
                default:
                    break;

            }

            ((OtherMessageViewHolder) holder).emptyClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank-area taps on incoming rows also go to onEmptyClick.
                    chatListener.onEmptyClick();
                }
            });

            ((OtherMessageViewHolder) holder).avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ChatRecyclerAdapter", "onClick: 点击了头像");

                    chatListener.onHeadClick(message);
                }
            });
            ((OtherMessageViewHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        } else if (holder instanceof NotifyViewHolder) {
            ((NotifyViewHolder) holder).notifyText.setText(message.getMessageContent());

            ((NotifyViewHolder) holder).emptyClickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notice rows show the raw content with no emoji handling, and respond only to
                    // the blank-area tap.
                    chatListener.onEmptyClick();
                }
            });
        }

    }


    /**
     * Builds a new popup for each long press. menuType 1 inflates the photo menu and opens
     * ToMessageInfoActivity for any item. Otherwise the text menu is used: position 0 copies the
     * content, position 1 opens ToMessageInfoActivity, and other positions do nothing.
     * RestrictedApi is suppressed because MenuBuilder is a restricted support-library class.
     */
    @SuppressLint("RestrictedApi")
    private void showPopupMenu(View v,ChatContextObj message ,int menuType,String messageType) {
        PopupMenuView popupMenuView;
        if (menuType==1){
            popupMenuView = new PopupMenuView(context, R.menu.menu_pop_photo, new
                    MenuBuilder(context));
        }else {
            popupMenuView = new PopupMenuView(context, R.menu.menu_pop, new
                    MenuBuilder(context));
        }
        popupMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                Log.e("ChatRecyclerAdapter", "onOptionMenuClick: "+position );
                // Positions are indexes into the inflated menu, so reordering items in
                // R.menu.menu_pop changes which action runs.
                if (menuType==2 && position == 0) {
                    CommonUtils.copyToClipboard(context,message.getMessageContent());
                } else if (menuType==2 && 1 == position){
                    // The extras carry the content, the code the caller passed under key
                    // messageTpe, and the message's own type code under msg_type. Every call in
                    // this adapter passes the code it switched on, so the two codes match.
                    Intent intent = new Intent(context, ToMessageInfoActivity.class);
                    intent.putExtra("msg", message.getMessageContent());
                    intent.putExtra("messageTpe", messageType);
                    intent.putExtra("msg_type", message.getMessageType());
                    context.startActivity(intent);
                } else if (menuType==1){
                    Intent intent = new Intent(context, ToMessageInfoActivity.class);
                    intent.putExtra("msg", message.getMessageContent());
                    intent.putExtra("messageTpe", messageType);
                    intent.putExtra("msg_type", message.getMessageType());
                    context.startActivity(intent);
                }
                // Reports every item tap as handled.
                return true;
            }
        });
        popupMenuView.show(v);
    }

    /**
     * Reads the shared list each time, so the count follows the caller's additions once they
     * notify the adapter.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * Looks up each view of the outgoing layout once. The text, meeting, memo and media sections
     * all sit in the same row, and onBindViewHolder toggles their visibility. The avatar comes
     * from civ_head_me.
     */
    public static class SelfMessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView messageText;
        private final CircleImageView avatar;
        private final ImageView image;
        private final LinearLayout textLayout;
        private final ImageView videoIcon;
        private final FrameLayout picLayout;
        private final LinearLayout meetingLayout;
        private final TextView meetingTime;
        private final TextView meetingType;
        private final TextView meetingTitle;
        private final TextView meetingContent;
        private final TextView meetingMember;
        private final TextView meetingOk;
        private final LinearLayout cheatLayout;
        private final TextView cheatTitle;
        private final TextView cheatContent;
        private final TextView cheatMember;
        private final TextView cheatOk;
        private final LinearLayout emptyClickLayout;
        private final LinearLayout rootLayout;

        public SelfMessageViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tv_text);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_head_me);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            textLayout = (LinearLayout) itemView.findViewById(R.id.ll_text);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_shipin);
            picLayout = (FrameLayout) itemView.findViewById(R.id.fl_pic);
            meetingLayout = (LinearLayout) itemView.findViewById(R.id.ll_meeting);
            meetingTime = (TextView) itemView.findViewById(R.id.tv_meeting_time);
            meetingType = (TextView) itemView.findViewById(R.id.tv_meeting_type);
            meetingTitle = (TextView) itemView.findViewById(R.id.tv_meeting_title);
            meetingContent = (TextView) itemView.findViewById(R.id.tv_meeting_content);
            meetingMember = (TextView) itemView.findViewById(R.id.tv_meeting_member);
            meetingOk = (TextView) itemView.findViewById(R.id.tv_meeting_ok);
            cheatLayout = (LinearLayout) itemView.findViewById(R.id.ll_cheat);
            cheatTitle = (TextView) itemView.findViewById(R.id.tv_title_cheat);
            cheatContent = (TextView) itemView.findViewById(R.id.tv_content_cheat);
            cheatMember = (TextView) itemView.findViewById(R.id.tv_cheat_member);
            cheatOk = (TextView) itemView.findViewById(R.id.tv_cheat_ok);
            emptyClickLayout = (LinearLayout)itemView.findViewById(R.id.ll_empty_click);
            rootLayout = (LinearLayout)itemView.findViewById(R.id.root_linear);
        }
    }

    /**
     * Holds the same views as SelfMessageViewHolder but from the incoming layout, with
     * civ_head_other for the avatar and an extra sender-name label.
     */
    public static class OtherMessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView messageText;
        private final CircleImageView avatar;
        private final ImageView image;
        private final LinearLayout textLayout;
        private final ImageView videoIcon;
        private final FrameLayout picLayout;
        private final LinearLayout meetingLayout;
        private final TextView meetingTime;
        private final TextView meetingType;
        private final TextView meetingTitle;
        private final TextView meetingContent;
        private final TextView meetingMember;
        private final TextView meetingOk;
        private final LinearLayout cheatLayout;
        private final TextView cheatTitle;
        private final TextView cheatContent;
        private final TextView cheatMember;
        private final TextView cheatOk;
        private final LinearLayout emptyClickLayout;
        private final LinearLayout rootLayout;
        private final TextView chatName;

        public OtherMessageViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tv_text);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_head_other);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            textLayout = (LinearLayout) itemView.findViewById(R.id.ll_text);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_shipin);
            picLayout = (FrameLayout) itemView.findViewById(R.id.fl_pic);
            meetingLayout = (LinearLayout) itemView.findViewById(R.id.ll_meeting);
            meetingTime = (TextView) itemView.findViewById(R.id.tv_meeting_time);
            meetingType = (TextView) itemView.findViewById(R.id.tv_meeting_type);
            meetingTitle = (TextView) itemView.findViewById(R.id.tv_meeting_title);
            meetingContent = (TextView) itemView.findViewById(R.id.tv_meeting_content);
            meetingMember = (TextView) itemView.findViewById(R.id.tv_meeting_member);
            meetingOk = (TextView) itemView.findViewById(R.id.tv_meeting_ok);
            cheatLayout = (LinearLayout) itemView.findViewById(R.id.ll_cheat);
            cheatTitle = (TextView) itemView.findViewById(R.id.tv_title_cheat);
            cheatContent = (TextView) itemView.findViewById(R.id.tv_content_cheat);
            cheatMember = (TextView) itemView.findViewById(R.id.tv_cheat_member);
            cheatOk = (TextView) itemView.findViewById(R.id.tv_cheat_ok);
            emptyClickLayout = (LinearLayout)itemView.findViewById(R.id.ll_empty_click);
            chatName = (TextView)itemView.findViewById(R.id.chat_name);
            rootLayout = (LinearLayout)itemView.findViewById(R.id.root_linear);
        }
    }

    /**
     * Notice rows hold only the notice text and the blank area that reports taps.
     */
    public static class NotifyViewHolder extends RecyclerView.ViewHolder {
        private final TextView notifyText;
        private final LinearLayout emptyClickLayout;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            notifyText = (TextView) itemView.findViewById(R.id.tv_notifi);
            emptyClickLayout = (LinearLayout)itemView.findViewById(R.id.ll_empty_click);
        }
    }


    /**
     * Callbacks the hosting screen implements. Each call comes from a view click handler, so it
     * runs on the main thread.
     */
    public interface ChatActionListener {
        /**
         * type is "2" for pictures or "8" for videos, and mediaUrl is the message content also
         * used as the Glide source.
         */
        void onMediaClick(String type, String mediaUrl);

        /**
         * Called from the confirm button of an incoming meeting or memo card with the message id
         * as a string. The button label changes right after this returns.
         */
        void onConfirmClick(String messageId);

        /**
         * Called when the avatar is tapped on either kind of message row.
         */
        void onHeadClick(ChatContextObj message);

        /**
         * Called for taps on the blank area of any of the three row layouts.
         */
        void onEmptyClick();
    }
}
