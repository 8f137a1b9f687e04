// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView (not served by any registry):
// the common part of both pickers: a bottom dialog with cancel, a title, confirm and a row of NumberPicker
// wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

/**
 * Builds a bottom dialog with cancel, title and confirm over a row of wheels: each wheel turn and
 * each show() call onWheel first, confirm calls onSubmit before dismissing, and every dismissal
 * reaches the dismiss listener with the picker itself. Unlike Android-PickerView, whose wheels are
 * its own WheelView, this stub uses the platform NumberPicker.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final Dialog dialog;
    private final TextView title;
    private final LinearLayout wheels;
    private OnDismissListener dismissListener;

    protected BasePickerView(Context context, int cancelColor, int submitColor, int titleSize) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button("取消", cancelColor);
        Button submit = button("确定", submitColor);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        if (titleSize > 0) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        wheels = new LinearLayout(context);
        root.addView(bar);
        root.addView(wheels);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) dismissListener.onDismiss(BasePickerView.this);
            }
        });
    }

    private Button button(String text, int color) {
        Button b = new Button(context);
        b.setText(text);
        b.setBackgroundColor(Color.TRANSPARENT);
        if (color != 0) b.setTextColor(color);
        return b;
    }

    /** Adds a wheel from min to max; a user's turn of it calls onWheel. */
    protected NumberPicker wheel(int min, int max, int value) {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheel();
            }
        });
        wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    protected abstract void onWheel();

    protected abstract void onSubmit(View v);

    /** Sets the title. */
    public void setTitleText(String text) {
        title.setText(text);
    }

    /** Sets the dismiss listener. */
    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /** Shows the picker at the bottom of the screen. */
    public void show() {
        onWheel();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
