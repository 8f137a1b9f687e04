/*
 * Connects ComplaintActivity's view fields to the views under a given root, by id, and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which checks that the view
 * exists and has the expected type. unbind can run only once, since it drops the target and throws
 * on a second call.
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

public class ComplaintActivity_ViewBinding implements Unbinder {
  private ComplaintActivity target;

  public ComplaintActivity_ViewBinding(ComplaintActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llReturn = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    target.tvTitleTopNavigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tvTitleTopNavigation'", TextView.class);
    target.tvTextNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_number, "field 'tvTextNumber'", TextView.class);
    target.etQuestions = Utils.findRequiredViewAsType(source, R.id.et_questions, "field 'etQuestions'", EditText.class);
    target.tvImageNumber = Utils.findRequiredViewAsType(source, R.id.tv_image_number, "field 'tvImageNumber'", TextView.class);
    target.llImageView = Utils.findRequiredViewAsType(source, R.id.ll_image_view, "field 'llImageView'", LinearLayout.class);
    target.ivAddimage = Utils.findRequiredViewAsType(source, R.id.iv_addimage, "field 'ivAddimage'", ImageView.class);
    target.commitBtn = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'commitBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ComplaintActivity target = this.target;
    // A second unbind finds target null and throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.ivBack = null;
    target.llReturn = null;
    target.tvTitleTopNavigation = null;
    target.tvTextNumber = null;
    target.etQuestions = null;
    target.tvImageNumber = null;
    target.llImageView = null;
    target.ivAddimage = null;
    target.commitBtn = null;
  }
}
