/*
 * Binds five MineFragment fields by id to views in the inflated layout: a frame layout, an edit
 * text, two text views and a relative layout. Each lookup requires the view to exist and to have
 * the field's type; otherwise the quoted description names the field in the error. unbind drops
 * the target reference before nulling the fields, so calling it twice throws
 * IllegalStateException.
 */
package com.obraria.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.fl_web = Utils.findRequiredViewAsType(source, R.id.fl_web, "field 'fl_web'", FrameLayout.class);
        target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
        target.about_privacy_permission = Utils.findRequiredViewAsType(source, R.id.about_privacy_permission, "field 'about_privacy_permission'", TextView.class);
        target.about_feedback = Utils.findRequiredViewAsType(source, R.id.about_feedback, "field 'about_feedback'", TextView.class);
        target.privacy_feedback_re = Utils.findRequiredViewAsType(source, R.id.privacy_feedback_re, "field 'privacy_feedback_re'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first is what lets a repeated unbind be detected.
        this.target = null;

        target.fl_web = null;
        target.edit = null;
        target.about_privacy_permission = null;
        target.about_feedback = null;
        target.privacy_feedback_re = null;
    }
}
