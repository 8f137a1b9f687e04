// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (not served by any
// registry): the options picker: a first wheel of options and a second wheel of the options that belong
// to the first one's pick; confirm hands the picked indexes to the select listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final int select1;
    private final int select2;
    private List<? extends List<?>> options2;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener, int select1, int select2,
                             int cancelColor, int submitColor) {
        super(context, cancelColor, submitColor, 0);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.select1 = select1;
        this.select2 = select2;
    }

    /** Sets the options: options2.get(i) are the second wheel's options when the first wheel is at i. */
    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        this.options2 = options2;
        wheel1 = wheel(0, 0, 0);
        fill(wheel1, options1, select1);
        wheel2 = wheel(0, 0, 0);
        fill(wheel2, options2.get(wheel1.getValue()), select2);
    }

    private static void fill(NumberPicker p, List<?> items, int value) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(1, n)];
        labels[0] = "";
        for (int i = 0; i < n; i++) labels[i] = String.valueOf(items.get(i));
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(labels.length - 1);
        p.setDisplayedValues(labels);
        p.setValue(Math.max(0, Math.min(value, labels.length - 1)));
        p.setEnabled(n > 0);
    }

    @Override
    protected void onWheel() {
        if (wheel1 == null) return;
        fill(wheel2, options2.get(wheel1.getValue()), wheel2.getValue());
        if (changeListener != null) changeListener.onOptionsSelectChanged(wheel1.getValue(), wheel2.getValue(), 0);
    }

    @Override
    protected void onSubmit(View v) {
        if (wheel1 == null) return;
        fill(wheel2, options2.get(wheel1.getValue()), wheel2.getValue());
        if (selectListener != null) selectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, v);
    }
}
