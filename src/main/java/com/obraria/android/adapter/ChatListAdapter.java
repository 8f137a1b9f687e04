/*
 * Feeds a ListView of chats, each row showing an avatar, a name and a checkbox image, and lets an
 * alphabet side index jump to rows by the first letter of each item's sortLetters. setCheckBoxMode
 * and setItems replace that state and redraw, and getView reads it again on every bind.
 */
package com.obraria.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obraria.android.R;
import com.obraria.android.entity.ChatListObj;
import com.obraria.android.mycustom.CircleImageView;
import com.obraria.android.util.CommonUtils;

import java.util.ArrayList;

public class ChatListAdapter extends BaseAdapter implements SectionIndexer {
    ArrayList<ChatListObj> items;
    Context context;
    /**
     * A value of 0 hides every row's checkbox; any other value shows it.
     */
    int checkBoxMode;

    public ChatListAdapter(Context context, ArrayList<ChatListObj> items, int checkBoxMode) {
        this.context = context;
        this.items = items;
        this.checkBoxMode = checkBoxMode;
    }

    public void setCheckBoxMode(int checkBoxMode) {
        this.checkBoxMode = checkBoxMode;
        notifyDataSetChanged();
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
     * Scans from the top and returns the first row whose upper-cased first sort letter equals
     * section as a char code, e.g. section 66 ('B') matches "bob"; returns -1 if no row matches.
     * Each scanned item needs a non-empty sortLetters, since charAt(0) throws otherwise.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the raw first character as an int, without upper-casing.
        return items.get(i).getSortLetters().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are provided, only the two position lookups.
        return new Object[0];
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ChatListViewHolder chatListViewHolder;
        // A holder is inflated and tagged only for a new row; a recycled row already carries one,
        // and the getTag below reads it back in both cases.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tomessageadapter, viewGroup, false);
            chatListViewHolder = new ChatListViewHolder(view);
            view.setTag(chatListViewHolder);
        }

        ChatListObj obj = items.get(i);
        chatListViewHolder = (ChatListViewHolder) view.getTag();

        if ("1".equals(obj.getFtype())) {
            // An empty full URL falls back to a drawable resource, so Glide is given either the
            // URL or a local image.
            Glide.with(context).load(!TextUtils.isEmpty(CommonUtils.getFullUrl(obj.getAvatar())) ? CommonUtils.getFullUrl(obj.getAvatar()): R.drawable.img_default_me).into(chatListViewHolder.headImage);
        }else {
            Glide.with(context).load(!TextUtils.isEmpty(CommonUtils.getFullUrl(obj.getAvatar())) ? CommonUtils.getFullUrl(obj.getAvatar()): R.drawable.chat_zhan).into(chatListViewHolder.headImage);
        }
        chatListViewHolder.checkBox.setVisibility(checkBoxMode == 0 ? View.GONE : View.VISIBLE);
        // The checkbox image follows the item's own flag, so the selection stays correct when rows
        // are recycled.
        chatListViewHolder.checkBox.setBackground(obj.isCheakboxFlag() ? context.getResources().getDrawable(R.drawable.box_selected) : context.getResources().getDrawable(R.drawable.box_unselected));
        chatListViewHolder.nameView.setText(obj.getFname());
        return view;
    }

    public static class ChatListViewHolder {
        private final CircleImageView headImage;
        private final TextView nameView;
        private final ImageView checkBox;

        public ChatListViewHolder(View view) {
            this.headImage = (CircleImageView) view.findViewById(R.id.iv_head);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.checkBox = (ImageView) view.findViewById(R.id.iv_cheakbox);
        }
    }
}
