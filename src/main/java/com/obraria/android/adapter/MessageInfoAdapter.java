/*
 * Drives the conversation list. Each row is a horizontal scroll view holding a content panel sized
 * to itemWidth followed by action buttons, so swiping left reveals pin and delete. getView fills
 * the row from a ChatListObj, stores the row position in the tags of the three clickable views and
 * snaps the swipe open or shut on release. Clicks come back to onClick, which reads the position
 * from the tag, forwards it to OnItemActionListener and redraws the list. expandedView is the one
 * piece of state shared between rows and is used to close the last swiped row when another touch
 * starts.
 */
package com.obraria.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obraria.android.R;
import com.obraria.android.entity.ChatListObj;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.EmojiManager;
import com.obraria.android.util.ServerConfig;

import java.util.ArrayList;

public class MessageInfoAdapter extends BaseAdapter implements View.OnClickListener {
    ArrayList<ChatListObj> items;
    private Context context;
    /**
     * Width in pixels given to each row's content panel, so the panel fills the row and the
     * actions sit beyond it inside the scroll view.
     */
    private int itemWidth;
    OnItemActionListener listener;

    class MessageViewHolder {
        public ImageView headView;
        public View contentView;
        public View actionView;
        public HorizontalScrollView scrollView;
        public TextView timeView;
        public TextView deleteView;
        public TextView titleView;
        public TextView unreadView;
        public TextView messageView;
        public TextView pinView;

    }

    /**
     * Each callback gets the adapter position taken from the clicked view's tag.
     */
    public interface OnItemActionListener {
        void onItemClicked(int i);

        void onPinClicked(int i);

        void onDeleteClicked(int i);

    }

    public MessageInfoAdapter(Context context, int itemWidth, ArrayList<ChatListObj> items, OnItemActionListener listener) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Null or empty becomes "". A value not starting with http in any case gets frontendUrl in
     * front, e.g. "/a.png" becomes frontendUrl + "/a.png", and an http or https URL is returned
     * unchanged.
     */
    private String completeUrl(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (!value.toLowerCase().startsWith("http")) {
                value = ServerConfig.frontendUrl + value;
            }
        } else {
            value = "";
        }
        return value;
    }

    public void setItems(ArrayList<ChatListObj> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The row view last released after a touch; the next ACTION_DOWN on any row scrolls it shut.
     */
    private View expandedView;

    @SuppressLint("ResourceType")
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        MessageViewHolder messageViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.messageinfoadapter, viewGroup, false);
            messageViewHolder = new MessageViewHolder();
            messageViewHolder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
            messageViewHolder.actionView =  convertView.findViewById(R.id.ll_action);
            messageViewHolder.pinView = (TextView) convertView.findViewById(R.id.tv_click1);
            messageViewHolder.deleteView = (TextView) convertView.findViewById(R.id.tv_click2);
            messageViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            messageViewHolder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            messageViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            messageViewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
            messageViewHolder.unreadView = (TextView) convertView.findViewById(R.id.tv_unread);
            messageViewHolder.contentView = convertView.findViewById(R.id.ll_content);
            // Set once per inflated row; recycled rows keep the width.
            messageViewHolder.contentView.getLayoutParams().width = itemWidth;
            convertView.setTag(messageViewHolder);
        }else {
            messageViewHolder = (MessageViewHolder) convertView.getTag();
        }
        ChatListObj obj = items.get(i);
        // isTop "0" gives the pin label and a white panel; any other value, null included, gives
        // the unpin label and a grey panel.
        if ("0".equals(obj.getIsTop())) {
            messageViewHolder.pinView.setText("置顶");
            messageViewHolder.contentView.setBackgroundColor(Color.rgb(255, 255, 255));
        } else {
            messageViewHolder.pinView.setText("取消置顶");
            messageViewHolder.contentView.setBackgroundColor(Color.rgb(238, 238, 238));
        }
        // Positions are rewritten on every bind because recycled views move between rows, and
        // onClick relies on these tags.
        messageViewHolder.pinView.setTag(i);
        messageViewHolder.deleteView.setTag(i);
        messageViewHolder.contentView.setTag(i);
        // A new listener is attached on every bind and replaces the previous one.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Closes the previously expanded row before a new gesture starts; this may
                        // be the same row.
                        if (expandedView != null) {
                            ((MessageViewHolder) expandedView.getTag()).scrollView.smoothScrollTo(0, 0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        MessageViewHolder holder = (MessageViewHolder) view.getTag();
                        expandedView = view;
                        int scrollX = holder.scrollView.getScrollX();
                        int actionW = holder.actionView.getWidth();
                        // Snaps to whichever end is nearer: with an action width of 200, a release
                        // at 120 opens to 200 and a release at 80 closes to 0. Returning true
                        // consumes the release.
                        if (scrollX < actionW / 2) {
                            holder.scrollView.smoothScrollTo(0, 0);
                        } else {
                            holder.scrollView.smoothScrollTo(actionW, 0);
                        }
                        return true;
                }
                // Down and move events are not consumed here.
                return false;
            }
        });

        // A recycled row may still be scrolled open from its last position, so it is reset at
        // once.
        if (messageViewHolder.scrollView.getScrollX() != 0) {
            messageViewHolder.scrollView.scrollTo(0, 0);
        }
        messageViewHolder.titleView.setText("" + obj.getFname());
        if ("1".equals(obj.getFtype())) {
            Glide.with(context).load(!TextUtils.isEmpty(completeUrl(obj.getAvatar())) ? completeUrl(obj.getAvatar()) : R.drawable.img_default_me).into(messageViewHolder.headView);
        }else {
            Glide.with(context).load(!TextUtils.isEmpty(completeUrl(obj.getAvatar())) ? completeUrl(obj.getAvatar()) : R.drawable.chat_zhan).into(messageViewHolder.headView);
        }
        // messageTime is in seconds and becomes milliseconds for the formatter, e.g. "60" becomes
        // "60000"; a non-numeric value makes parseLong throw.
        messageViewHolder.timeView.setText(TextUtils.isEmpty(obj.getMessageTime()) ? "" : CommonUtils.formatTimestamp("" + (Long.parseLong(obj.getMessageTime()) * 1000), "yyyy-MM-dd"));
        String unreadNum = obj.getUnreadNum();
        // Null or "0" hides the badge, and counts over 99 are capped, so "150" shows "99". A
        // non-numeric count makes parseInt throw.
        if (unreadNum == null || ("0".equals(unreadNum))) {
            messageViewHolder.unreadView.setVisibility(View.GONE);
        } else {
            messageViewHolder.unreadView.setVisibility(View.VISIBLE);
            if (unreadNum != null) {
                messageViewHolder.unreadView.setText(Integer.parseInt(unreadNum) > 99 ? "99" : unreadNum);
            }
        }

        // Type "1" shows the text with emoji tags replaced and hides an empty message. Types "2"
        // to "8" show fixed bracketed labels, and any other type hides the line with INVISIBLE,
        // which keeps its height.
        if ("1".equals(obj.getMessageType())) {// 文字类型
            if (TextUtils.isEmpty(obj.getMessage())) {
                messageViewHolder.messageView.setVisibility(View.GONE);
            } else {
                messageViewHolder.messageView.setVisibility(View.VISIBLE);
                messageViewHolder.messageView.setText(EmojiManager.getInstance(context).replaceEmojiTags(context, messageViewHolder.messageView, obj.getMessage()));
            }
        } else if ("2".equals(obj.getMessageType())) {// 图片类型
            messageViewHolder.messageView.setVisibility(View.VISIBLE);
            messageViewHolder.messageView.setText("[图片]");
        } else if ("3".equals(obj.getMessageType())) {
            messageViewHolder.messageView.setVisibility(View.VISIBLE);
            messageViewHolder.messageView.setText("[文件]");
        } else if ("4".equals(obj.getMessageType())) {// 会议邀请
            messageViewHolder.messageView.setVisibility(View.VISIBLE);
            messageViewHolder.messageView.setText("[会议邀请]");
        } else if ("5".equals(obj.getMessageType())) {
            messageViewHolder.messageView.setVisibility(View.VISIBLE);
            messageViewHolder.messageView.setText("[备忘录]");
        } else if ("6".equals(obj.getMessageType())) {
            messageViewHolder.messageView.setVisibility(View.VISIBLE);
            messageViewHolder.messageView.setText("[语音]");
        } else if ("7".equals(obj.getMessageType())) {
            messageViewHolder.messageView.setVisibility(View.VISIBLE);
            messageViewHolder.messageView.setText("[群通知]");
        } else if ("8".equals(obj.getMessageType())) {
            messageViewHolder.messageView.setVisibility(View.VISIBLE);
            messageViewHolder.messageView.setText("[视频]");
        } else {
            messageViewHolder.messageView.setVisibility(View.INVISIBLE);
        }
        // The adapter is the single click listener for all three views, and onClick tells them
        // apart by id.
        messageViewHolder.pinView.setOnClickListener(this);
        messageViewHolder.deleteView.setOnClickListener(this);
        messageViewHolder.contentView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();
        switch (v.getId()) {
            case R.id.tv_click1:
                Log.e("MessageInfoAdapter", "onClick:tv_click1= " + i);
                // listener is called here and for row clicks without a null check, so it must be
                // non-null; only the delete branch checks it.
                listener.onPinClicked(i);
                break;
            case R.id.tv_click2:
                Log.e("MessageInfoAdapter", "onClick:tv_click2 " );
                if(listener!=null){
                    listener.onDeleteClicked(i);
                }
                break;
            case R.id.ll_content:
                Log.e("MessageInfoAdapter", "onClick: " + i);
                listener.onItemClicked(i);
                break;
        }
        // Redrawing after any click rebinds every visible row, which also scrolls any open row
        // shut.
        notifyDataSetChanged();
    }
}
