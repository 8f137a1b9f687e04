/*
 * Links LoginActivity's twelve view fields to views in an inflated layout and later releases them.
 * The constructor looks up each id in source and casts it to the field's type;
 * Utils.findRequiredViewAsType throws, naming the field, when a view is missing or has another
 * type. unbind nulls every field and the stored target, so a second call finds target null and
 * throws IllegalStateException. ButterKnife.bind(this) in LoginActivity.onCreate resolves to this
 * class.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the lookup fails.
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvForgetpwd = Utils.findRequiredViewAsType(source, R.id.tv_forgetpwd, "field 'tvForgetpwd'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
    target.iv_eye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    target.llNumberClose = Utils.findRequiredViewAsType(source, R.id.ll_number_close, "field 'llNumberClose'", LinearLayout.class);
    target.llPwdClose = Utils.findRequiredViewAsType(source, R.id.ll_pwd_close, "field 'llPwdClose'", LinearLayout.class);
    target.llEye = Utils.findRequiredViewAsType(source, R.id.ll_eye, "field 'llEye'", LinearLayout.class);
    target.cbRemPwd = Utils.findRequiredViewAsType(source, R.id.cb_rem_pwd, "field 'cbRemPwd'", ImageView.class);
    target.llRemindNumber = Utils.findRequiredViewAsType(source, R.id.ll_remindNumber, "field 'llRemindNumber'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above instead
    // of nulling fields twice.
    this.target = null;

    target.etNumber = null;
    target.etPwd = null;
    target.tvForgetpwd = null;
    target.btnLogin = null;
    target.ivWx = null;
    target.btnRegister = null;
    target.iv_eye = null;
    target.llNumberClose = null;
    target.llPwdClose = null;
    target.llEye = null;
    target.cbRemPwd = null;
    target.llRemindNumber = null;
  }
}
