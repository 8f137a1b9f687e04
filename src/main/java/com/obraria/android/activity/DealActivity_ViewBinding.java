/*
 * Binds DealActivity's views by id and routes clicks on the back row to its OnClick method. The
 * back row view is also kept in llReturnView so that unbind can remove its listener. unbind drops
 * the target, nulls the fields and throws if it is called a second time.
 */
package com.obraria.android.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class DealActivity_ViewBinding implements Unbinder {
  private DealActivity target;

  private View llReturnView;

  public DealActivity_ViewBinding(final DealActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_return, "field 'llReturn' and method 'OnClick'");
    target.llReturn = Utils.castView(view, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    llReturnView = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap does not call
    // OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvTitleTopNavigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tvTitleTopNavigation'", TextView.class);
    target.wvWebview = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'wvWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    DealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llReturn = null;
    target.tvTitleTopNavigation = null;
    target.wvWebview = null;

    // Removing the listener means the view no longer holds the anonymous listener, which captures
    // target.
    llReturnView.setOnClickListener(null);
    llReturnView = null;
  }
}
