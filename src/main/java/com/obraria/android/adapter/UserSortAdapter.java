/*
 * Lists selectable users with a checkbox image, a name and a round avatar, and supports an
 * alphabet side index through the SectionIndexer lookups on each user's sortLetters. Each bind
 * turns the avatar into a full URL or into img_default_me before Glide loads it.
 */
package com.obraria.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obraria.android.R;
import com.obraria.android.entity.GroupChooseUserObj;
import com.obraria.android.mycustom.CircleImageView;
import com.obraria.android.util.ServerConfig;

import java.util.List;

public class UserSortAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * Held by reference, so getView reads the caller's list.
     */
    private List<GroupChooseUserObj> users = null;

    public UserSortAdapter(Context context, List<GroupChooseUserObj> list) {
        this.context = context;
        this.users = list;
    }

    public int getCount() {
        return this.users.size();
    }

    public Object getItem(int i) {
        return this.users.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Scans the list and returns the first user whose upper-cased first sort letter equals section
     * as a char code, e.g. 65 matches "alice"; returns -1 if none matches. Each scanned
     * sortLetters must be non-empty.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (this.users.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int i) {
        Log.e("SortAdapter", "getSectionForPosition: " + this.users.get(i).getSortLetters());
        // Returns the raw first character as an int, not upper-cased.
        return this.users.get(i).getSortLetters().charAt(0);
    }

    public Object[] getSections() {
        // No section objects are supplied.
        return null;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserViewHolder userViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_sidebar_groupuser, viewGroup, false);
            userViewHolder = new UserViewHolder(view);
            view.setTag(userViewHolder);
        } else {
            userViewHolder = (UserViewHolder) view.getTag();
        }
        GroupChooseUserObj groupChooseUserObj = this.users.get(i);
        Log.e("SortAdapter", "getView: " + groupChooseUserObj.isCheakboxFlag());
        // The checkbox image comes from the user's own flag, so it stays correct when rows are
        // recycled.
        userViewHolder.checkBox.setBackground(groupChooseUserObj.isCheakboxFlag() ? this.context.getResources().getDrawable(R.drawable.box_selected) : this.context.getResources().getDrawable(R.drawable.box_unselected));
        userViewHolder.nameView.setText(groupChooseUserObj.getName());
        String url;
        // A null avatar leaves url empty. One not starting with http in any case gets frontendUrl
        // in front, e.g. "/u.png" becomes frontendUrl + "/u.png". An empty avatar is prefixed as
        // well, so only a null avatar reaches the default drawable.
        if (groupChooseUserObj.getAvatar() != null) {
            url = groupChooseUserObj.getAvatar();
            if (!groupChooseUserObj.getAvatar().toLowerCase().startsWith("http")) {
                url = ServerConfig.frontendUrl + groupChooseUserObj.getAvatar();
            }
        } else {
            url = "";
        }
        // Glide's load takes either the URL string or the drawable id, which is why the variable
        // is typed Object.
        Object obj = url;
        if (TextUtils.isEmpty(url)) {
            obj = R.drawable.img_default_me;
        }
        Glide.with(this.context).load(obj).into(userViewHolder.headImage);
        return view;
    }

    public static final class UserViewHolder {
        private final ImageView checkBox;
        private final CircleImageView headImage;
        TextView nameView;

        public UserViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.title);
            this.headImage = (CircleImageView) view.findViewById(R.id.civ_head);
            this.checkBox = (ImageView) view.findViewById(R.id.iv_cheakbox);
        }
    }
}
