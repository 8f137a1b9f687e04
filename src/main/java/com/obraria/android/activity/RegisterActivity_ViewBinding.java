/*
 * Connects RegisterActivity's view fields to the views of a layout and later disconnects them;
 * ButterKnife.bind(this) in the activity relies on this binding. The constructor looks up each id
 * in the source view and stores it on the target, cast to the field's type. unbind nulls those
 * same fields and can run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type. A layout that drops one of these ids therefore breaks binding during
    // onCreate.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tv_rename, "field 'tvRename'", TextView.class);
    target.etKeyContent = Utils.findRequiredViewAsType(source, R.id.et_keyContent, "field 'etKeyContent'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.btnToLogin = Utils.findRequiredViewAsType(source, R.id.btn_toLogin, "field 'btnToLogin'", Button.class);
    target.btnSendcode = Utils.findRequiredViewAsType(source, R.id.btn_sendcode, "field 'btnSendcode'", Button.class);
    target.btnSendcodeMail = Utils.findRequiredViewAsType(source, R.id.btn_sendcode_mail, "field 'btnSendcodeMail'", Button.class);
    target.btn_register = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", Button.class);
    target.ll_check = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'll_check'", LinearLayout.class);
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // The target reference guards against a second call. It is cleared before the fields, so a
    // repeated unbind throws instead of touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRename = null;
    target.etKeyContent = null;
    target.etCode = null;
    target.tvType = null;
    target.btnToLogin = null;
    target.btnSendcode = null;
    target.btnSendcodeMail = null;
    target.btn_register = null;
    target.ll_check = null;
    target.iv_check = null;
  }
}
