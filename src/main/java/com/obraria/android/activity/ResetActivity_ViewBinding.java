/*
 * Connects the view fields of ResetActivity to the views in its inflated layout and later releases
 * them. The constructor looks up each of the 11 annotated fields by id and expected type, and
 * unbind sets the same fields back to null; unbind can run only once per binding.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class ResetActivity_ViewBinding implements Unbinder {
  private ResetActivity target;

  /**
   * findRequiredViewAsType throws when an id is missing from the layout or its view has a
   * different type, naming the field in the message. A layout change that drops one of these views
   * therefore fails at bind time, not on first use.
   */
  public ResetActivity_ViewBinding(ResetActivity target, View source) {
    this.target = target;

    target.tvYzmText = Utils.findRequiredViewAsType(source, R.id.tv_yzm_text, "field 'tvYzmText'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_title_content = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'tv_title_content'", TextView.class);
    target.reset_name = Utils.findRequiredViewAsType(source, R.id.reset_name, "field 'reset_name'", TextView.class);
    target.resetValue = Utils.findRequiredViewAsType(source, R.id.reset_value, "field 'resetValue'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btnSendcode = Utils.findRequiredViewAsType(source, R.id.btn_sendcode, "field 'btnSendcode'", Button.class);
    target.btnSendcodeMail = Utils.findRequiredViewAsType(source, R.id.btn_sendcode_mail, "field 'btnSendcodeMail'", Button.class);
    target.btnVerify = Utils.findRequiredViewAsType(source, R.id.btn_verify, "field 'btnVerify'", Button.class);
    target.tvChangetype = Utils.findRequiredViewAsType(source, R.id.tv_changetype, "field 'tvChangetype'", TextView.class);
    target.tv_title_top_navigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tv_title_top_navigation'", TextView.class);
  }

  /**
   * Clearing target first makes a second call throw instead of running twice. Afterwards the
   * activity's view fields are null, so code that runs later must not touch them.
   */
  @Override
  public void unbind() {
    ResetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYzmText = null;
    target.tv_title = null;
    target.tv_title_content = null;
    target.reset_name = null;
    target.resetValue = null;
    target.etCode = null;
    target.btnSendcode = null;
    target.btnSendcodeMail = null;
    target.btnVerify = null;
    target.tvChangetype = null;
    target.tv_title_top_navigation = null;
  }
}
