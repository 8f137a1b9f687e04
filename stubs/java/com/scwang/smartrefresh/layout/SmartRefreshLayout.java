// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (not served): a
// vertical LinearLayout holding a ClassicsHeader (added if the layout has none) above the content. A
// downward drag while the content cannot scroll up pulls the header open; released past the trigger height
// it starts a refresh and calls the refresh listener; finishRefresh()/finishRefresh(int) end the refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The header's height follows half the drag distance, so with the 60dp trigger a pull of 120dp
 * starts the refresh; a cancelled gesture or a shorter pull closes the header, and no new drag
 * starts while refreshing. finishRefresh replaces any pending close, so the last call's delay
 * wins. Unlike the library, this stub has no load-more footer and no animation.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private final int trigger;
    private ClassicsHeader header;
    private OnRefreshListener listener;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            setHeader(0, "");
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setHeader(0, "");
    }

    private ClassicsHeader header() {
        for (int i = 0; header == null && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) header = (ClassicsHeader) getChildAt(i);
        }
        if (header == null) {
            header = new ClassicsHeader(getContext());
            addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        return header;
    }

    /** Sets the refresh listener. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(finish);
        postDelayed(finish, delayed);
        return this;
    }

    private void setHeader(int height, String text) {
        ClassicsHeader h = header();
        ViewGroup.LayoutParams lp = h.getLayoutParams();
        lp.height = height;
        h.setLayoutParams(lp);
        h.setText(text);
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child.canScrollVertically(-1)) return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - downY > touchSlop && !contentCanScrollUp()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int offset = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && offset > touchSlop) dragging = true;
                if (dragging) setHeader(offset, offset >= trigger ? "释放立即刷新" : "下拉可以刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= trigger && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        setHeader(trigger, "正在刷新...");
                        if (listener != null) listener.onRefresh(this);
                    } else {
                        setHeader(0, "");
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
