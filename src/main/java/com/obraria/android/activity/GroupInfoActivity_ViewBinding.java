/*
 * Connects twelve views of GroupInfoActivity's layout to its fields and releases them again. The
 * constructor assigns each field from the source hierarchy by resource id. unbind nulls the same
 * fields and may run only once.
 */
package com.obraria.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;
import com.obraria.android.mycustom.GroupHeadView;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  /**
   * Each lookup throws an exception naming the quoted field if the id is missing or the view has
   * another class. For example, ghv_headview must be a GroupHeadView, or binding fails here.
   */
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llReturn = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
    target.tvTitleTopNavigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tvTitleTopNavigation'", TextView.class);
    target.ghvHeadview = Utils.findRequiredViewAsType(source, R.id.ghv_headview, "field 'ghvHeadview'", GroupHeadView.class);
    target.llGroupMore = Utils.findRequiredViewAsType(source, R.id.ll_group_more, "field 'llGroupMore'", LinearLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvRemakeName = Utils.findRequiredViewAsType(source, R.id.tv_remake_name, "field 'tvRemakeName'", TextView.class);
    target.llRemakeName = Utils.findRequiredViewAsType(source, R.id.ll_remake_name, "field 'llRemakeName'", LinearLayout.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
    target.tvComWeb = Utils.findRequiredViewAsType(source, R.id.tv_com_web, "field 'tvComWeb'", TextView.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy and marks the binding released before clearing the fields. A second call
    // finds null and throws.
    GroupInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor's field list, so a field added there must also be cleared here.
    target.ivBack = null;
    target.llReturn = null;
    target.tvTitleTopNavigation = null;
    target.ghvHeadview = null;
    target.llGroupMore = null;
    target.tvGroupName = null;
    target.tvRemakeName = null;
    target.llRemakeName = null;
    target.tvCompany = null;
    target.tvIndustry = null;
    target.tvProduct = null;
    target.tvComWeb = null;
  }
}
