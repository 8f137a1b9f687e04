/*
 * Connects CardActivity to its inflated layout. The constructor looks up each required view in
 * source, stores it in the activity's package-visible fields, and gives seven clickable views a
 * DebouncingOnClickListener that calls target.OnClick. unbind reverses this: it clears the
 * activity's fields and removes those listeners. A second unbind throws.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class CardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CardActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener, even for views the
   * activity has no field for.
   */
  private View viewLlReturn;

  private View viewTvEdit;

  private View viewBtnSendsns;

  private View viewBtnCallphone;

  private View viewTvKehuLook;

  private View viewTvComplaint;

  private View viewTvXiangmuLook;

  /**
   * findRequiredView throws when an id is missing from source, so the layout must contain every
   * view named here. The description string only appears in that error.
   */
  public CardActivity_ViewBinding(final CardActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_return, "field 'llReturn' and method 'OnClick'");
    target.llReturn = Utils.castView(view, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    viewLlReturn = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it is re-enabled on the
    // main thread, so quick double taps call OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'OnClick'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.tvCardname = Utils.findRequiredViewAsType(source, R.id.tv_cardname, "field 'tvCardname'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    target.tvJobAge = Utils.findRequiredViewAsType(source, R.id.tv_jobAge, "field 'tvJobAge'", TextView.class);
    target.tvExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tvExperience'", TextView.class);
    target.tvProjectexperience = Utils.findRequiredViewAsType(source, R.id.tv_projectexperience, "field 'tvProjectexperience'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_callphone, "field 'btnCallphone' and method 'OnClick'");
    target.btnCallphone = Utils.castView(view, R.id.btn_callphone, "field 'btnCallphone'", Button.class);
    viewBtnCallphone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sendsns, "field 'btnSendsns' and method 'OnClick'");
    target.btnSendsns = Utils.castView(view, R.id.btn_sendsns, "field 'btnSendsns'", Button.class);
    viewBtnSendsns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.ivSexItem = Utils.findRequiredViewAsType(source, R.id.iv_sex_item, "field 'ivSexItem'", ImageView.class);
    target.llBtnView = Utils.findRequiredViewAsType(source, R.id.ll_btn_view, "field 'llBtnView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_complaint, "field 'tvComplaint' and method 'OnClick'");
    target.tvComplaint = Utils.castView(view, R.id.tv_complaint, "field 'tvComplaint'", TextView.class);
    viewTvComplaint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.cart_email_linear = Utils.findRequiredViewAsType(source, R.id.cart_email_linear, "field 'cart_email_linear'", LinearLayout.class);
    target.card_mobile = Utils.findRequiredViewAsType(source, R.id.card_mobile, "field 'card_mobile'", LinearLayout.class);
    // tv_kehu_look has no activity field; it is bound only for its click, which OnClick turns into
    // the customer-experience dialog.
    view = Utils.findRequiredView(source, R.id.tv_kehu_look, "method 'OnClick'");
    viewTvKehuLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Bound the same way for the project-experience dialog.
    view = Utils.findRequiredView(source, R.id.tv_xiangmu_look, "method 'OnClick'");
    viewTvXiangmuLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CardActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbind.
    target.llReturn = null;
    target.tvEdit = null;
    target.tvCardname = null;
    target.tvRole = null;
    target.tvEducation = null;
    target.tvJobAge = null;
    target.tvExperience = null;
    target.tvProjectexperience = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.btnCallphone = null;
    target.btnSendsns = null;
    target.iv_head = null;
    target.ivSexItem = null;
    target.llBtnView = null;
    target.tvComplaint = null;
    target.cart_email_linear = null;
    target.card_mobile = null;

    // The activity still calls these stored views, so their listeners are removed before the
    // references are dropped.
    viewLlReturn.setOnClickListener(null);
    viewLlReturn = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewBtnSendsns.setOnClickListener(null);
    viewBtnSendsns = null;
    viewBtnCallphone.setOnClickListener(null);
    viewBtnCallphone = null;
    viewTvKehuLook.setOnClickListener(null);
    viewTvKehuLook = null;
    viewTvComplaint.setOnClickListener(null);
    viewTvComplaint = null;
    viewTvXiangmuLook.setOnClickListener(null);
    viewTvXiangmuLook = null;
  }
}
