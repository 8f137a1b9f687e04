/*
 * Binds ProjectFragment's fl_web to the view with id pf_web and editText to the view with id edit.
 * unbind clears both after dropping the target and throws IllegalStateException if called again.
 */
package com.obraria.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class ProjectFragment_ViewBinding implements Unbinder {
    private ProjectFragment target;

    public ProjectFragment_ViewBinding(ProjectFragment target, View source) {
        this.target = target;

        // The field name and the layout id differ here; the description string uses the field
        // name.
        target.fl_web = Utils.findRequiredViewAsType(source, R.id.pf_web, "field 'fl_web'", FrameLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
        ProjectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fl_web = null;
        target.editText = null;
    }
}
