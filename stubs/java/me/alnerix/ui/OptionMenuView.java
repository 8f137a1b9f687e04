// Stand-in for me.alnerix.ui.OptionMenuView of the popup option menu library (not served): the row of
// option views inside the popup, with its click listener interface OnOptionMenuClickListener.
package me.alnerix.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class OptionMenuView extends LinearLayout {

    /** Told the clicked option's position; true when handled (the popup then closes). */
    public interface OnOptionMenuClickListener {
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    OnOptionMenuClickListener listener;

    OptionMenuView(Context context, final List<OptionMenu> options, final Runnable onHandled) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE0333333);
        background.setCornerRadius(6 * dp);
        setBackground(background);
        for (int i = 0; i < options.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(options.get(i).title);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding((int) (14 * dp), (int) (8 * dp), (int) (14 * dp), (int) (8 * dp));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener.onOptionMenuClick(position, options.get(position))) onHandled.run();
                }
            });
            addView(item);
        }
    }
}
