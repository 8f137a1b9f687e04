/*
 * Binds the card edit item screen's views into the target activity's fields and later clears them.
 * The constructor looks up each view by resource id in the given root view. unbind drops the
 * target and nulls each of the six fields the constructor set.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class CardEditItemActivity_ViewBinding implements Unbinder {
  private CardEditItemActivity target;

  public CardEditItemActivity_ViewBinding(CardEditItemActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type, and the exception names the quoted field. So the layout must contain all six ids with
    // these widget types.
    target.llReturn = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.llTop1 = Utils.findRequiredViewAsType(source, R.id.ll_top1, "field 'llTop1'", LinearLayout.class);
    target.tvTitlename = Utils.findRequiredViewAsType(source, R.id.tv_titlename, "field 'tvTitlename'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.tvTitlebar = Utils.findRequiredViewAsType(source, R.id.tv_titlebar, "field 'tvTitlebar'", TextView.class);
  }

  @Override
  public void unbind() {
    CardEditItemActivity target = this.target;
    // The target is cleared after the first call, so a second unbind throws here. Each binding can
    // be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llReturn = null;
    target.tvSave = null;
    target.llTop1 = null;
    target.tvTitlename = null;
    target.etInput = null;
    target.tvTitlebar = null;
  }
}
