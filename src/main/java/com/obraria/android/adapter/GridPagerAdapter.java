/*
 * Pages through a list of prebuilt GridViews, adding each one to the pager when it is shown and
 * removing it when it is dropped.
 */
package com.obraria.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
    private List<GridView> pages = new ArrayList<>();

    @Override
    public int getCount() {

        return this.pages.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE: every page is rebuilt after notifyDataSetChanged, so setPages takes
        // effect.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The GridView itself is the page key, which isViewFromObject matches by identity.
        viewGroup.addView((View) this.pages.get(i));
        return this.pages.get(i);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Removes the GridView passed in as the key; the page stays in the list for later reuse.
        viewGroup.removeView((View) obj);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Copies the given views into the adapter's own list, replacing any old ones, then redraws.
     */
    public void setPages(List<GridView> list) {
        if (this.pages.size() > 0) {
            this.pages.clear();
        }
        this.pages.addAll(list);
        notifyDataSetChanged();
    }
}
