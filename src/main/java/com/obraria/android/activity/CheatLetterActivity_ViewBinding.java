/*
 * Binds the memo letter screen's eight views from an inflated layout into the activity's fields
 * and clears them on unbind. The activity calls bind before initData, so these fields are set by
 * the time initData sets the title text.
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

public class CheatLetterActivity_ViewBinding implements Unbinder {
  private CheatLetterActivity target;

  public CheatLetterActivity_ViewBinding(CheatLetterActivity target, View source) {
    this.target = target;

    // Each lookup must find its id in source with the requested widget type. Otherwise binding
    // throws an exception that names the quoted field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llReturn = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    target.tvTitleTopNavigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tvTitleTopNavigation'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvNotifiUser = Utils.findRequiredViewAsType(source, R.id.tv_notifi_user, "field 'tvNotifiUser'", TextView.class);
    target.llNotifiUser = Utils.findRequiredViewAsType(source, R.id.ll_notifi_user, "field 'llNotifiUser'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
  }

  @Override
  public void unbind() {
    CheatLetterActivity target = this.target;
    // After one unbind the target is null, so calling it again throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llReturn = null;
    target.tvTitleTopNavigation = null;
    target.etTitle = null;
    target.tvNotifiUser = null;
    target.llNotifiUser = null;
    target.etContent = null;
    target.btnSend = null;
  }
}
