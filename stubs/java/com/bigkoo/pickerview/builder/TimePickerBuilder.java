// Stand-in for Android-PickerView's com.bigkoo.pickerview.builder.TimePickerBuilder (not served by any
// registry): the time picker's builder.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener selectListener;
    private OnTimeSelectChangeListener changeListener;
    private boolean[] type = {true, true, true, false, false, false};
    private Calendar date = Calendar.getInstance();
    private Calendar start;
    private Calendar end;
    private int cancelColor;
    private int submitColor;
    private int titleSize;

    public TimePickerBuilder(Context context, OnTimeSelectListener selectListener) {
        this.context = context;
        this.selectListener = selectListener;
        start = Calendar.getInstance();
        start.set(1900, 0, 1);
        end = Calendar.getInstance();
        end.set(2100, 11, 31);
    }

    /** Wheel text size (the platform wheels keep their own size). */
    public TimePickerBuilder setContentTextSize(int size) { return this; }

    /** Title text size. */
    public TimePickerBuilder setTitleSize(int size) { titleSize = size; return this; }

    /** Button text size (the buttons keep their own size). */
    public TimePickerBuilder setSubCalSize(int size) { return this; }

    /** Confirm button colour. */
    public TimePickerBuilder setSubmitColor(int color) { submitColor = color; return this; }

    /** Cancel button colour. */
    public TimePickerBuilder setCancelColor(int color) { cancelColor = color; return this; }

    /** Range of dates that can be picked. */
    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** Wheels shown: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }

    /** Initially picked date. */
    public TimePickerBuilder setDate(Calendar date) { this.date = date; return this; }

    /** Shown as a dialog (it always is). */
    public TimePickerBuilder isDialog(boolean dialog) { return this; }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /** Builds the picker. */
    public TimePickerView build() {
        return new TimePickerView(context, selectListener, changeListener, type, date, start, end,
                cancelColor, submitColor, titleSize);
    }
}
