/*
 * Copies two views out of the fragment's inflated layout into its fields when constructed, and
 * nulls them again on unbind. Unbind works once per binding: it drops its own reference first, so
 * a second call throws IllegalStateException.
 */
package com.obraria.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class ProjectIMFragment_ViewBinding implements Unbinder {
  private ProjectIMFragment target;

  public ProjectIMFragment_ViewBinding(ProjectIMFragment target, View source) {
    this.target = target;

    target.fl_web = Utils.findRequiredViewAsType(source, R.id.pf_web, "field 'fl_web'", FrameLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    ProjectIMFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_web = null;
    target.editText = null;
  }
}
