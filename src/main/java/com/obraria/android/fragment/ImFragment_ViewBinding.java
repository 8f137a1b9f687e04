/*
 * Binds and releases ImFragment's view fields. The constructor finds each required view in the
 * inflated layout by id, casts it to the field's type and stores it on the target. If a view is
 * missing or has the wrong type, ButterKnife's Utils reports it using the quoted field
 * description. unbind drops the target reference before nulling every bound field, so a second
 * call finds no target and throws IllegalStateException.
 */
package com.obraria.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class ImFragment_ViewBinding implements Unbinder {
    private ImFragment target;

    public ImFragment_ViewBinding(ImFragment target, View source) {
        this.target = target;

        target.rbMessage = Utils.findRequiredViewAsType(source, R.id.rb_message, "field 'rbMessage'", RadioButton.class);
        target.rbAddressbook = Utils.findRequiredViewAsType(source, R.id.rb_addressbook, "field 'rbAddressbook'", RadioButton.class);
        target.rgTop = Utils.findRequiredViewAsType(source, R.id.rg_top, "field 'rgTop'", RadioGroup.class);
        target.flFragments = Utils.findRequiredViewAsType(source, R.id.fl_fragments, "field 'flFragments'", FrameLayout.class);
        target.f1_top = Utils.findRequiredViewAsType(source, R.id.f1_top, "field 'f1_top'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbMessage = null;
        target.rbAddressbook = null;
        target.rgTop = null;
        target.flFragments = null;
        target.f1_top = null;
    }
}
