/*
 * Assigns PhotoViewActivity's two bound fields from the layout when ButterKnife.bind runs and
 * clears them in unbind. A missing or mistyped view fails at lookup, with the field named in the
 * message.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
    this.target = target;

    target.pvPhotoview = Utils.findRequiredViewAsType(source, R.id.pv_photoview, "field 'pvPhotoview'", PhotoView.class);
    target.photoRoot = Utils.findRequiredViewAsType(source, R.id.photo_root, "field 'photoRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoViewActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvPhotoview = null;
    target.photoRoot = null;
  }
}
