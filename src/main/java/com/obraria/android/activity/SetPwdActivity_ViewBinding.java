/*
 * Connects SetPwdActivity's four view fields to views found by id in source; a required view that
 * is missing or of another type makes the lookup fail with the field named. unbind nulls those
 * fields and may run only once.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class SetPwdActivity_ViewBinding implements Unbinder {
  private SetPwdActivity target;

  public SetPwdActivity_ViewBinding(SetPwdActivity target, View source) {
    this.target = target;

    target.tv_title_top_navigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tv_title_top_navigation'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etAgpwd = Utils.findRequiredViewAsType(source, R.id.et_agpwd, "field 'etAgpwd'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  public void unbind() {
    SetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind finds null and throws
    // IllegalStateException.
    this.target = null;

    target.tv_title_top_navigation = null;
    target.etPwd = null;
    target.etAgpwd = null;
    target.btnOk = null;
  }
}
