// Stand-in for Android-PickerView's com.bigkoo.pickerview.builder.OptionsPickerBuilder (not served by any
// registry): the options picker's builder.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private OnOptionsSelectChangeListener changeListener;
    private int select1;
    private int select2;
    private int cancelColor;
    private int submitColor;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener selectListener) {
        this.context = context;
        this.selectListener = selectListener;
    }

    /** Shown as a dialog (it always is). */
    public OptionsPickerBuilder isDialog(boolean dialog) { return this; }

    /** Initially picked indexes of the two wheels. */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        select1 = option1;
        select2 = option2;
        return this;
    }

    /** Cyclic wheels (the wheels never wrap). */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) { return this; }

    /** Confirm button colour. */
    public OptionsPickerBuilder setSubmitColor(int color) { submitColor = color; return this; }

    /** Cancel button colour. */
    public OptionsPickerBuilder setCancelColor(int color) { cancelColor = color; return this; }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /** Builds the picker. */
    public OptionsPickerView build() {
        return new OptionsPickerView(context, selectListener, changeListener, select1, select2, cancelColor,
                submitColor);
    }
}
