/*
 * Binds the views of ToMessageInfoActivity's layout to its fields and wires three clickable views
 * to its onClick. The constructor looks up each id in source, casts the view to the field's type
 * and stores it on target. unbind later clears those fields and detaches the listeners. The three
 * clicked views are also kept in fields of this class, so unbind can still reach them after
 * target's fields are cleared. unbind may run only once per binding.
 */
package com.obraria.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraria.android.R;
import com.obraria.android.mycustom.dd_sidebar.SideBar;

public class ToMessageInfoActivity_ViewBinding implements Unbinder {
  private ToMessageInfoActivity target;

  private View ivBackView;
  private View llOkView;
  private View vsView;

  public ToMessageInfoActivity_ViewBinding(final ToMessageInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes the lookup throw, naming the field from the quoted
    // description, so a layout without these ids fails here rather than later.
    target.lvMessageinfo = Utils.findRequiredViewAsType(source, R.id.lv_messageinfo, "field 'lvMessageinfo'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Debounced so that a second click arriving before the first is handled is dropped. Every
    // bound click lands in the single target.onClick, which must tell the views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llReturn = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    target.tvTitleTopNavigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tvTitleTopNavigation'", TextView.class);
    target.tvOkNumber = Utils.findRequiredViewAsType(source, R.id.tv_ok_number, "field 'tvOkNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ok, "field 'llOk' and method 'onClick'");
    target.llOk = Utils.castView(view, R.id.ll_ok, "field 'llOk'", LinearLayout.class);
    llOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.idHeadRecyclerview = Utils.findRequiredViewAsType(source, R.id.id_headRecyclerview, "field 'idHeadRecyclerview'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.vs_view, "field 'vView' and method 'onClick'");
    target.vView = Utils.castView(view, R.id.vs_view, "field 'vView'", LinearLayout.class);
    vsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ToMessageInfoActivity target = this.target;
    // Nulling this.target first makes any later call fail here, so the fields are never cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMessageinfo = null;
    target.ivBack = null;
    target.llReturn = null;
    target.tvTitleTopNavigation = null;
    target.tvOkNumber = null;
    target.llOk = null;
    target.idHeadRecyclerview = null;
    target.etSearch = null;
    target.sidrbar = null;
    target.vView = null;

    // Detaching the listeners drops the references they hold to the activity through the captured
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llOkView.setOnClickListener(null);
    llOkView = null;
    vsView.setOnClickListener(null);
    vsView = null;
  }
}
