/*
 * Binds chosen users to a RecyclerView of round avatars, turning each avatar string into a full
 * URL or a default drawable before passing it to Glide. addUser and removeUser change the caller's
 * list in place and redraw every cell.
 */
package com.obraria.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obraria.android.R;
import com.obraria.android.entity.GroupChooseUserObj;
import com.obraria.android.mycustom.CircleImageView;
import com.obraria.android.util.ServerConfig;

import java.util.ArrayList;

public class GroupHeadAdapter extends RecyclerView.Adapter<GroupHeadAdapter.GroupHeadViewHolder> {
    public static class GroupHeadViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView headImage;

        public GroupHeadViewHolder(View view) {
            super(view);
            this.headImage = (CircleImageView) view.findViewById(R.id.civ_head);
        }
    }

    Context context;
    ArrayList<GroupChooseUserObj> users;
    /**
     * Shared by every bind: editdefault while loading and on failure, plus center-crop, high
     * priority and full disk caching.
     */
    RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.editdefault)
            .error(R.drawable.editdefault)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);


    /**
     * The list is held by reference, so addUser and removeUser also change the caller's list.
     */
    public GroupHeadAdapter(Context context, ArrayList<GroupChooseUserObj> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    @Override
    public void onBindViewHolder(GroupHeadViewHolder groupHeadViewHolder, int i) {
        GroupChooseUserObj groupChooseUserObj = this.users.get(i);
        if (groupChooseUserObj == null || groupChooseUserObj.getAvatar() == null) {
            Glide.with(this.context).load(R.drawable.img_default_me).apply(requestOptions).into(groupHeadViewHolder.headImage);
        } else if (TextUtils.isEmpty(groupChooseUserObj.getAvatar()) || !groupChooseUserObj.getAvatar().toLowerCase().startsWith("http")) {
            Glide.with(this.context).load(ServerConfig.frontendUrl + groupChooseUserObj.getAvatar()).apply(requestOptions).into(groupHeadViewHolder.headImage);
        } else {
            Glide.with(this.context).load("" + groupChooseUserObj.getAvatar()).apply(requestOptions).into(groupHeadViewHolder.headImage);
        }

    }

    @Override
    public GroupHeadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GroupHeadViewHolder(LayoutInflater.from(this.context).inflate(R.layout.recycler_addheaditem, viewGroup, false));
    }

    public void addUser(GroupChooseUserObj groupChooseUserObj) {
        this.users.add(groupChooseUserObj);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal by GroupChooseUserObj.equals and redraws even when nothing
     * matched.
     */
    public void removeUser(GroupChooseUserObj groupChooseUserObj) {
        this.users.remove(groupChooseUserObj);
        notifyDataSetChanged();
    }


}
