/*
 * Connects InvitationActivity's view fields to the views of its layout and later releases them.
 * The constructor finds each id in the source view, requires that it exists and has the stated
 * type, and stores it in the matching field. unbind clears the stored activity and nulls every
 * field. It may run only once per binding.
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

/**
 * butterKnife操作
 */

public class InvitationActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private InvitationActivity target;

    public InvitationActivity_ViewBinding(InvitationActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // description string names the field in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.llReturn = Utils.findRequiredViewAsType(source, R.id.ll_return, "field 'llReturn'", LinearLayout.class);
        target.tvTitleTopNavigation = Utils.findRequiredViewAsType(source, R.id.tv_title_top_navigation, "field 'tvTitleTopNavigation'", TextView.class);
        target.etInitiateTitle = Utils.findRequiredViewAsType(source, R.id.et_initiateTitle, "field 'etInitiateTitle'", EditText.class);
        target.etInitiateMother = Utils.findRequiredViewAsType(source, R.id.et_initiateMother, "field 'etInitiateMother'", EditText.class);
        target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_timeStart, "field 'tvTimeStart'", TextView.class);
        target.llTimeStart = Utils.findRequiredViewAsType(source, R.id.ll_timeStart, "field 'llTimeStart'", LinearLayout.class);
        target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_timeEnd, "field 'tvTimeEnd'", TextView.class);
        target.llTimeEnd = Utils.findRequiredViewAsType(source, R.id.ll_timeEnd, "field 'llTimeEnd'", LinearLayout.class);
        target.etRemake = Utils.findRequiredViewAsType(source, R.id.et_remake, "field 'etRemake'", EditText.class);
        target.btnInitiate = Utils.findRequiredViewAsType(source, R.id.btn_initiate, "field 'btnInitiate'", Button.class);
        target.tvGroupUser = Utils.findRequiredViewAsType(source, R.id.tv_groupUser, "field 'tvGroupUser'", TextView.class);
        target.llGroupUser = Utils.findRequiredViewAsType(source, R.id.ll_groupUser, "field 'llGroupUser'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InvitationActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the reference before nulling the fields, through the local copy, so the guard
        // trips on any later call.
        this.target = null;

        // Dropping these references means the activity no longer holds onto its views.
        target.ivBack = null;
        target.llReturn = null;
        target.tvTitleTopNavigation = null;
        target.etInitiateTitle = null;
        target.etInitiateMother = null;
        target.tvTimeStart = null;
        target.llTimeStart = null;
        target.tvTimeEnd = null;
        target.llTimeEnd = null;
        target.etRemake = null;
        target.btnInitiate = null;
        target.tvGroupUser = null;
        target.llGroupUser = null;
    }
}
