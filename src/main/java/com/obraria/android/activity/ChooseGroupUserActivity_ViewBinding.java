/*
 * Connects ChooseGroupUserActivity's @BindView fields and onClick handler to the views of a
 * layout. The constructor looks up each id in source, checks its type and stores it on the target.
 * ll_return and ll_ok also get a click listener that forwards to target.onClick, and they are kept
 * in fields so unbind can detach those listeners. unbind clears the fields and listeners and may
 * run only once.
 */
package com.obraria.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class ChooseGroupUserActivity_ViewBinding implements Unbinder {
  private ChooseGroupUserActivity target;

  private View view2131165461;

  private View view2131165450;

  public ChooseGroupUserActivity_ViewBinding(final ChooseGroupUserActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if the id is missing from source or the view is not of the
    // named class; the string names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_return, "field 'llReturn' and method 'onClick'");
    target.llReturn = Utils.castView(view, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    view2131165461 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap on return calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitleTopNavigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tvTitleTopNavigation'", TextView.class);
    target.idHeadRecyclerview = Utils.findRequiredViewAsType(source, R.id.id_headRecyclerview, "field 'idHeadRecyclerview'", RecyclerView.class);
    target.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", ListView.class);
    target.tvOkNumber = Utils.findRequiredViewAsType(source, R.id.tv_ok_number, "field 'tvOkNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ok, "field 'llOk' and method 'onClick'");
    target.llOk = Utils.castView(view, R.id.ll_ok, "field 'llOk'", LinearLayout.class);
    view2131165450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.select_stuff = Utils.findRequiredViewAsType(source, R.id.select_stuff, "field 'select_stuff'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChooseGroupUserActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llReturn = null;
    target.tvTitleTopNavigation = null;
    target.idHeadRecyclerview = null;
    target.lvListview = null;
    target.tvOkNumber = null;
    target.llOk = null;
    target.select_stuff = null;

    // Detaching the listeners removes the views' references to the anonymous listeners, which
    // capture the activity.
    view2131165461.setOnClickListener(null);
    view2131165461 = null;
    view2131165450.setOnClickListener(null);
    view2131165450 = null;
  }
}
