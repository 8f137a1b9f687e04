/*
 * Connects ClicentCompanyActivity's @BindView fields and onClick handler to the views of a layout.
 * The constructor finds each id in source, checks its class and stores it on the target. ll_return
 * and btn_send_info also get a listener that forwards to target.onClick, and they are held in
 * fields so unbind can remove them. unbind clears everything and may be called only once.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class ClicentCompanyActivity_ViewBinding implements Unbinder {
  private ClicentCompanyActivity target;

  private View view2131165461;

  private View view2131165264;

  public ClicentCompanyActivity_ViewBinding(final ClicentCompanyActivity target,
      View source) {
    this.target = target;

    View view;
    // The message string names both the field and the method, and it appears in the exception
    // thrown when ll_return is missing or is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_return, "field 'llReturn' and method 'onClick'");
    target.llReturn = Utils.castView(view, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    view2131165461 = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvRemakeName = Utils.findRequiredViewAsType(source, R.id.tv_remakeName, "field 'tvRemakeName'", TextView.class);
    target.tvHangye = Utils.findRequiredViewAsType(source, R.id.tv_hangye, "field 'tvHangye'", TextView.class);
    target.tvCompanyWeb = Utils.findRequiredViewAsType(source, R.id.tv_companyWeb, "field 'tvCompanyWeb'", TextView.class);
    target.tvXiangmu = Utils.findRequiredViewAsType(source, R.id.tv_xiangmu, "field 'tvXiangmu'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_info, "field 'btnSendInfo' and method 'onClick'");
    target.btnSendInfo = Utils.castView(view, R.id.btn_send_info, "field 'btnSendInfo'", Button.class);
    view2131165264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClicentCompanyActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llReturn = null;
    target.tvCompany = null;
    target.tvRemakeName = null;
    target.tvHangye = null;
    target.tvCompanyWeb = null;
    target.tvXiangmu = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.btnSendInfo = null;

    // Removing the listeners drops the views' references to the anonymous listeners, and through
    // them to the activity.
    view2131165461.setOnClickListener(null);
    view2131165461 = null;
    view2131165264.setOnClickListener(null);
    view2131165264 = null;
  }
}
