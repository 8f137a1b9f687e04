// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.TimePickerView (not served by any registry):
// the time picker: one wheel per field the type array turns on (year, month, day, hour, minute, second),
// kept within the range; confirm hands the picked Date to the select listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Keeps one Calendar clamped between start and end: a wheel exists per field the type array turns
 * on (all six when it is null), and month wheels show 1 to 12 for Calendar's 0 to 11. Each turn
 * reads the wheels, caps the day at the month's length (January 31 moved to February gives 28 or
 * 29), clamps, then writes the result back to every wheel.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private Calendar date;
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;

    public TimePickerView(Context context, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener, boolean[] type, Calendar date,
                          Calendar start, Calendar end, int cancelColor, int submitColor, int titleSize) {
        super(context, cancelColor, submitColor, titleSize);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.start = start;
        this.end = end;
        this.date = clamp((Calendar) date.clone());
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {end.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (type == null || (i < type.length && type[i])) {
                pickers[i] = wheel(min[i], max[i], value(this.date, i));
            }
        }
        sync();
    }

    private static int value(Calendar c, int i) {
        return c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    private Calendar clamp(Calendar c) {
        if (c.before(start)) return (Calendar) start.clone();
        if (c.after(end)) return (Calendar) end.clone();
        return c;
    }

    /** Reads the wheels into the date (fields without a wheel keep the initial date's values). */
    private void read() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null && i != 2) c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        int day = pickers[2] != null ? pickers[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        date = clamp(c);
        sync();
    }

    private void sync() {
        if (pickers[2] != null) pickers[2].setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) pickers[i].setValue(value(date, i));
        }
    }

    @Override
    protected void onWheel() {
        read();
        if (changeListener != null) changeListener.onTimeSelectChanged(date.getTime());
    }

    @Override
    protected void onSubmit(View v) {
        read();
        if (selectListener != null) selectListener.onTimeSelect(date.getTime(), v);
    }
}
