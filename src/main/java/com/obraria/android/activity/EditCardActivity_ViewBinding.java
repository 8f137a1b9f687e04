/*
 * Connects the views of an EditCardActivity layout to the activity's view fields, and later
 * releases them. The constructor finds each view in the source hierarchy by resource id and
 * assigns it to the matching field. unbind then clears the same fields, so the activity no longer
 * holds its views. One instance serves one bound layout, and unbind may run at most once.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class EditCardActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private EditCardActivity target;

  /**
   * Each Utils.findRequiredViewAsType lookup throws an exception naming the quoted field if the id
   * is absent from source or the view is not of the given class. So a layout edit that drops or
   * retypes one of these views fails here at construction, not later at first use.
   */
  public EditCardActivity_ViewBinding(EditCardActivity target, View source) {
    this.target = target;

    target.llReturn = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.llTop1 = Utils.findRequiredViewAsType(source, R.id.ll_top1, "field 'llTop1'", LinearLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    target.tvZhiwu = Utils.findRequiredViewAsType(source, R.id.tv_zhiwu, "field 'tvZhiwu'", TextView.class);
    target.llZhiwu = Utils.findRequiredViewAsType(source, R.id.ll_zhiwu, "field 'llZhiwu'", LinearLayout.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    target.llXueli = Utils.findRequiredViewAsType(source, R.id.ll_xueli, "field 'llXueli'", LinearLayout.class);
    target.llKehu = Utils.findRequiredViewAsType(source, R.id.ll_kehu, "field 'llKehu'", LinearLayout.class);
    target.tvXiangmu = Utils.findRequiredViewAsType(source, R.id.tv_xiangmu, "field 'tvXiangmu'", TextView.class);
    target.llXiangm = Utils.findRequiredViewAsType(source, R.id.ll_xiangm, "field 'llXiangm'", LinearLayout.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'llEmail'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.rbMan = Utils.findRequiredViewAsType(source, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    target.rbWoman = Utils.findRequiredViewAsType(source, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    target.tvAddworktime = Utils.findRequiredViewAsType(source, R.id.tv_addworktime, "field 'tvAddworktime'", TextView.class);
    target.llAddworktime = Utils.findRequiredViewAsType(source, R.id.ll_addworktime, "field 'llAddworktime'", LinearLayout.class);
    target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rgGroup'", RadioGroup.class);
    target.tvKehu = Utils.findRequiredViewAsType(source, R.id.tv_kehu, "field 'tvKehu'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the assignments below still
    // reach the activity even though this binding is already marked as released.
    EditCardActivity target = this.target;
    // A repeated unbind finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, dropping the activity's references to its views.
    // This list must stay in step with the constructor's list.
    target.llReturn = null;
    target.tvSave = null;
    target.llTop1 = null;
    target.ivHead = null;
    target.tvName = null;
    target.llName = null;
    target.llSex = null;
    target.tvZhiwu = null;
    target.llZhiwu = null;
    target.tvEducation = null;
    target.llXueli = null;
    target.llKehu = null;
    target.tvXiangmu = null;
    target.llXiangm = null;
    target.tvEmail = null;
    target.llEmail = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.rbMan = null;
    target.rbWoman = null;
    target.tvAddworktime = null;
    target.llAddworktime = null;
    target.rgGroup = null;
    target.tvKehu = null;
  }
}
