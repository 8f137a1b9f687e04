/*
 * Sets GruopRemarkEditActivity's three view fields from the bound layout and clears them on
 * unbind. Each lookup is required, so a layout missing any of these ids fails at bind time. unbind
 * throws if it is called twice, because the first call nulls target.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class GruopRemarkEditActivity_ViewBinding implements Unbinder {
    private GruopRemarkEditActivity target;

    public GruopRemarkEditActivity_ViewBinding(GruopRemarkEditActivity target, View source) {
        this.target = target;

        target.back_linear = Utils.findRequiredViewAsType(source, R.id.back_linear, "field 'back_linear'", LinearLayout.class);
        target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
        target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    }

    @Override
    public void unbind() {
        GruopRemarkEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_linear = null;
        target.tv_save = null;
        target.et_input = null;
    }
}
