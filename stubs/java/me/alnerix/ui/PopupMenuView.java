// Stand-in for me.alnerix.ui.PopupMenuView of the popup option menu library (not served): a PopupWindow
// built from a menu resource, shown above an anchor view (below it where there is no room), that reports
// option clicks to an OptionMenuView.OnOptionMenuClickListener.
package me.alnerix.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuView extends PopupWindow {
    private final OptionMenuView optionsView;

    public PopupMenuView(Context context, int menuRes, Menu menu) {
        super(context);
        new MenuInflater(context).inflate(menuRes, menu);
        List<OptionMenu> options = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) options.add(new OptionMenu(menu.getItem(i)));
        }
        optionsView = new OptionMenuView(context, options, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        setContentView(optionsView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Sets the option click listener. */
    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        optionsView.listener = listener;
    }

    /** Shows the menu centred above the anchor. */
    public void show(View anchor) {
        optionsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - optionsView.getMeasuredWidth()) / 2;
        int y = location[1] - optionsView.getMeasuredHeight();
        if (y < 0) y = location[1] + anchor.getHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }
}
