/*
 * Binds a list of ChatListObj items to a RecyclerView of round avatar cells and loads each image
 * with Glide under one of two shared option sets. Callers grow or shrink the row through addChat
 * and removeChat, which change the same list the adapter reads from and then redraw every cell.
 */
package com.obraria.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obraria.android.R;
import com.obraria.android.entity.ChatListObj;
import com.obraria.android.mycustom.CircleImageView;
import com.obraria.android.util.CommonUtils;

import java.util.ArrayList;

public class ChatHeadAdapter extends RecyclerView.Adapter<ChatHeadAdapter.ChatHeadViewHolder> {
public static class ChatHeadViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView headImage;

        public ChatHeadViewHolder(View view) {
            super(view);
            this.headImage = (CircleImageView) view.findViewById(R.id.civ_head);
        }
    }

    Context context;
    ArrayList<ChatListObj> chats;

    /**
     * Shared by every bind: center-crop, high priority and full disk caching, with editdefault
     * shown while loading and on failure.
     */
    RequestOptions defaultOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.editdefault)
            .error(R.drawable.editdefault)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Same settings as defaultOptions, except that chat_zhan is the placeholder and error image.
     */
    RequestOptions zhanOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.chat_zhan)
            .error(R.drawable.chat_zhan)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * The list is kept by reference, not copied, so the caller and this adapter see the same
     * additions and removals.
     */
    public ChatHeadAdapter(Context context, ArrayList<ChatListObj> chats) {
        this.context = context;
        this.chats = chats;
    }

    @Override
    public int getItemCount() {
        return this.chats.size();
    }

    @Override
    public void onBindViewHolder(ChatHeadViewHolder holder, int i) {
        ChatListObj chat = this.chats.get(i);
        // Only ftype "1" uses the default image; any other value, null included, gets chat_zhan.
        // A server-relative avatar gets the base URL as in the chat list, and a null or empty one
        // loads nothing, so the error image shows.
        if ("1".equals(chat.getFtype())) {
            Glide.with(this.context).load(CommonUtils.getFullUrl(chat.getAvatar())).apply(defaultOptions).into(holder.headImage);
        }else {
            Glide.with(this.context).load(CommonUtils.getFullUrl(chat.getAvatar())).apply(zhanOptions).into(holder.headImage);
        }
    }

    @Override
    public ChatHeadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChatHeadViewHolder(LayoutInflater.from(this.context).inflate(R.layout.recycler_addheaditem, viewGroup, false));
    }

    public void addChat(ChatListObj chat) {
        this.chats.add(chat);
        // Rebinds every cell rather than only the new last one.
        notifyDataSetChanged();
    }

    public void removeChat(ChatListObj chat) {
        // ArrayList.remove(Object) drops the first element equal to chat by ChatListObj.equals; if
        // none matches, the list is unchanged but the cells are still redrawn.
        this.chats.remove(chat);
        notifyDataSetChanged();
    }
}
