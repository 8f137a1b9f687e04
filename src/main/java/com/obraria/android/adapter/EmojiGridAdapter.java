/*
 * Builds one page of an emoji grid from bitmaps keyed "e" plus a three-digit number and ends each
 * page with a delete icon. A page has 21 cells when emojis.size()/20 exceeds page and 3 otherwise,
 * and getView puts the delete icon in the last of those cells.
 */
package com.obraria.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obraria.android.R;
import com.obraria.android.util.ImageTile;

import java.util.HashMap;

public class EmojiGridAdapter extends BaseAdapter {
    Context context;
    int page;
    HashMap<String, ImageTile> emojis;
    public EmojiGridAdapter(HashMap<String, ImageTile> emojis,int page,Context context){
        this.emojis=emojis;
        this.page=page;
        this.context=context;
    }


    @Override
    public int getCount() {

        // Example: 60 emojis give 60/20 = 3, so pages 0 to 2 have 21 cells and page 3 has 3.
        return emojis.size() / 20 > page ? 21 : 3;

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.emotion_gird_item_classic, parent, false);
            holder = new EmojiViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        }else {
            holder = (EmojiViewHolder)convertView.getTag();
        }
        Log.e("EmojisAdapter", "getView: "+position+","+emojis.size()/20+","+page );
        // Index 20 or 2, which is the last cell that getCount allows for this page.
        if(position==(emojis.size()/20<=page?2:20)){
            Log.e("EmojisAdapter", "getView: 显示删除按钮" );
            Glide.with(context).load(R.drawable.deleteemoji).into(holder.icon);
        }else{
            // The key number page*19 + position + page equals page*20 + position; for example,
            // page 1, position 5 looks up "e025".
            if (emojis.get("e" + String.format("%03d", page*19 + position + page)) != null) {
                if (position + page*19 + page < 222)
                    holder.icon.setImageBitmap(emojis.get("e" + String.format("%03d", page*19 + position + page)).bitmap);
                else
                    holder.icon.setImageBitmap(emojis.get("e" + "001").bitmap);
            }
        }
        return convertView;
    }

    class EmojiViewHolder {
        /**
         * 表情
         */
        public ImageView icon;
    }
}
