/*
 * Backs a list of chat friends: each row shows an avatar, the remark as its title, an optional
 * letter header and a delete action revealed by swiping the row sideways. A section number is the
 * character code of the first character of a friend's sort letters, and a row shows its header
 * only when it is the first row of its section, so friends must be ordered with each section kept
 * together. Swipe state (openedView, swipeStep and the scroll positions) lives on the adapter and
 * is shared by every row. Clicks and deletes go to the OnItemActionListener, which must be set
 * before any row can be clicked.
 */
package com.obraria.android.mycustom.dd_sidebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obraria.android.R;
import com.obraria.android.entity.ChatFriendObj;
import com.obraria.android.mycustom.CircleImageView;
import com.obraria.android.util.ServerConfig;

import java.util.List;

public class ChatFriendAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<ChatFriendObj> friends = null;
    private int itemWidth;
    OnItemActionListener itemListener;
    public ChatFriendAdapter(Context context, List<ChatFriendObj> data,int itemWidth) {
        this.context = context;
        this.friends = data;
        this.itemWidth = itemWidth;
    }
    public void setItemListener(OnItemActionListener listener){
        itemListener = listener;
    }
    /**
     * Swaps in the new list and triggers a rebind of the visible rows; the list must not be null,
     * because getCount reads its size.
     */
    public void updateFriends(List<ChatFriendObj> data) {
        this.friends = data;
        notifyDataSetChanged();
    }
    public int getCount() {
        return this.friends.size();
    }
    public Object getItem(int position) {
        return friends.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    /**
     * Scans in order for the first friend whose upper-cased first sort character equals the
     * section code. For example, section 66 matches the first friend whose letters start with "B"
     * or "b". Returns -1 when no row matches, and every friend's sort letters must be non-empty.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friends.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    public int getSectionForPosition(int position) {
        Log.e("SortAdapter", "getSectionForPosition: " + friends.get(position).getSortLetters());
        return friends.get(position).getSortLetters().charAt(0);
    }
    public Object[] getSections() {
        return null;
    }
    /**
     * Holds the scroll view of the row touched last, so the next press can close it.
     */
    private View openedView;
    int swipeStep = 0;
    int firstScrollX = 0;
    int secondScrollX = 0;
    @SuppressLint("ClickableViewAccessibility")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_sidebar, parent, false);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
            viewHolder.contentLayout  = (LinearLayout)view.findViewById(R.id.ll_content);
            viewHolder.scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv);
            viewHolder.avatarView = (CircleImageView) view.findViewById(R.id.civ_head);
            viewHolder.deleteView = (TextView) view.findViewById(R.id.tv_delect);
            viewHolder.contentLayout.getLayoutParams().width = itemWidth;
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Set on every bind, so a recycled row's previous listener is replaced rather than
        // stacked.
        viewHolder.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // This scrolls the row kept in openedView back, not the touched row.
                        if (openedView != null)
                        {
                            ((HorizontalScrollView)openedView).smoothScrollTo(0,0);
                        }
                        Log.e("SortAdapter", "onTouch: down");
                    // ACTION_DOWN has no break and runs this block too, so both a press and a
                    // release record the row and snap it. Other actions, such as moves, return
                    // false, which leaves the drag to the scroll view itself.
                    case MotionEvent.ACTION_UP:
                        openedView = v;
                        int scrollX = v.getScrollX();
                        LinearLayout actionView = (LinearLayout) v.findViewById(R.id.ll_action);
                        int actionW = actionView.getWidth();
                        int halfW = actionW / 2;
                        Log.e("SortAdapter", "onTouch: " + scrollX + "," + actionW + "," + halfW);
                        swipeStep++;
                        Log.e("SortAdapter", "onTouch: " + swipeStep);
                        // Snaps to the nearer end. With a 200-pixel action area, half is 100, so a
                        // release at scrollX 60 closes the row and a release at 140 opens it fully
                        // to 200.
                        if (scrollX != 0) //打开状态
                        {
                            if (scrollX < halfW) {
                                swipeStep = 0;
                                ((HorizontalScrollView)v).smoothScrollTo(0,0);

                            } else {
                                ((HorizontalScrollView)v).smoothScrollTo(actionW,0);
                            }
                        } else {
                            // With the row closed, swipeStep counts touches and goes back to 0
                            // after the second.
                            if (swipeStep == 1) firstScrollX = scrollX;
                            if (swipeStep == 2) {
                                secondScrollX = scrollX;
                                swipeStep = 0;
                            }
                            if (swipeStep > 2) swipeStep = 0;
                        }
                        return true;
                }
                return false;
            }
        });
        // A recycled view may have been left open for another friend, so it jumps back closed
        // without animation.
        if (viewHolder.scrollView.getScrollX() != 0) {//当水平滚动条在发生变化的时候让其还原到初始的位置
            viewHolder.scrollView.scrollTo(0, 0);
        }
        int section = getSectionForPosition(position);
        final ChatFriendObj obj = this.friends.get(position);
        //当前位置等于同类首字母汉字的位置，则判断为第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(obj.getSortLetters());
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }
        Glide.with(context)
                .load((obj.getAvatar() == null||"".equals(obj.getAvatar()))?R.drawable.img_default_me:resolveImageUrl(obj.getAvatar()))
                .into(viewHolder.avatarView);
        viewHolder.titleView.setText(obj.getRemark());
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //删除操作
                // position is captured on each bind, so a recycled row reports the friend it
                // currently shows.
                itemListener.onItemDelete(position);
            }
        });
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(position);
            }
        });
        return view;
    }

    /**
     * Values starting with "http" in any letter case, which also covers "https", are returned
     * unchanged. Any other value is treated as a path on ServerConfig.frontendUrl, so "/a.png"
     * becomes frontendUrl followed by "/a.png".
     */
    private String resolveImageUrl(String data) {
        if(!TextUtils.isEmpty(data))
        {
            if(data.toLowerCase().startsWith("http"))
            {
                return data;
            }
            else
            {
                return ServerConfig.frontendUrl+data;
            }
        }
        else return "";
    }
    /**
     * Kept in the row view's tag so findViewById runs only when a row is first inflated.
     */
    public static final class ViewHolder {
        TextView titleView;
        TextView catalogView;
        HorizontalScrollView scrollView;
        CircleImageView avatarView;
        TextView deleteView;
        LinearLayout  contentLayout;
    }
    public interface OnItemActionListener{
        void onItemClick(int position);
        void onItemDelete(int position);
    }
}
