/*
 * Finds the container by id in source and assigns it to the activity's webViewRoot, requiring a
 * LinearLayout. unbind clears that field; a second call throws IllegalStateException.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class MinePrivacyPermissionActivity_ViewBinding implements Unbinder {
  private MinePrivacyPermissionActivity target;

  public MinePrivacyPermissionActivity_ViewBinding(MinePrivacyPermissionActivity target,
      View source) {
    this.target = target;

    target.webViewRoot = Utils.findRequiredViewAsType(source, R.id.web_root_view, "field 'webViewRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MinePrivacyPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewRoot = null;
  }
}
