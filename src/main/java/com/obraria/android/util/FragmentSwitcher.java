/*
 * Shows one fragment at a time inside a container, choosing it by tag from a caller-supplied map.
 * The constructor adds only the starting fragment; any other fragment is added the first time
 * switchTo selects it, and showOnlyTag then shows the chosen one and hides the rest. currentTag
 * tracks the visible fragment, and the optional listener receives the new tag after each switch.
 */
package com.obraria.android.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

public class FragmentSwitcher {

    public OnSwitchListener listener;
    /**
     * Held by reference; every tag passed to switchTo must be a key here, as a missing key yields
     * a null fragment.
     */
    private HashMap<String, Fragment> fragments;
    private FragmentActivity activity;
    private int containerId;
    private String currentTag;

    public FragmentSwitcher(FragmentActivity activity, HashMap<String, Fragment> fragments, int containerId, String tag) {
        this.fragments = fragments;
        this.activity = activity;
        this.containerId = containerId;
        this.currentTag = tag;

        // 只添加一个
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragments.get(tag));
        ft.commit();
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTag);
    }

    public void switchTo(String tag) {
        Fragment target = fragments.get(tag);

        FragmentTransaction ft = beginTransaction();
        // hide and show do not pause or resume fragments, so onPause and onResume are called
        // directly on the outgoing and incoming tabs.
        getCurrentFragment().onPause(); // 暂停当前tab
        if (target.isAdded()) {
            target.onResume(); // 启动目标tab的onResume()
        } else {
            ft.add(containerId, target);
        }
        // Runs before ft.commit, so the hides and shows go in their own earlier transactions while
        // the add for a new fragment is committed after them.
        showOnlyTag(tag);
        ft.commit();

        if (listener != null) {
            listener.onSwitch(tag);
        }
    }

    public FragmentTransaction beginTransaction() {
        return activity.getSupportFragmentManager().beginTransaction();
    }

    /**
     * 显示一个，切换其余的
     */
    public void showOnlyTag(String selectTag) {
        for (String tag : fragments.keySet()) {
            Fragment fragment = fragments.get(tag);
            FragmentTransaction ft = beginTransaction();
            if (selectTag.equals(tag)) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentTag = selectTag;
    }

    /**
     * The default onSwitch throws, so a listener has to override it; with the base class set as
     * listener, switchTo throws NullPointerException after the switch is done.
     */
    public static class OnSwitchListener {
        public void onSwitch(String tag) {
            throw new NullPointerException();
        }
    }
}
