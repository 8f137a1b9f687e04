/*
 * Binds MessageInfoFragment's views and routes clicks on the overlay view and the cancel button to
 * its onClick. The constructor finds each required view by id and stores it on the target. The two
 * clickable views are also kept in their own fields and get DebouncingOnClickListener instances,
 * which drop a click that comes too soon after another and pass the rest on. unbind nulls the
 * target reference, then every bound field, and then removes both click listeners, so a second
 * call throws IllegalStateException.
 */
package com.obraria.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class MessageInfoFragment_ViewBinding implements Unbinder {
    private MessageInfoFragment target;
    /**
     * Kept so that unbind can detach the click listener after the target's field is cleared.
     */
    private View vViewClickView;
    private View cancelClickView;

    public MessageInfoFragment_ViewBinding(final MessageInfoFragment target, View source) {
        this.target = target;

        target.lvMessageinfo = Utils.findRequiredViewAsType(source, R.id.lv_messageinfo, "field 'lvMessageinfo'", ListView.class);
        View viewVS_View = Utils.findRequiredView(source, R.id.vs_view, "field 'vView' and method 'onClick'");
        target.vView = viewVS_View;
        vViewClickView = viewVS_View;
        viewVS_View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicView) {
                target.onClick(clicView);
            }
        });
        target.etSort = Utils.findRequiredViewAsType(source, R.id.et_sort, "field 'etSort'", EditText.class);
        target.search_linear = Utils.findRequiredViewAsType(source, R.id.search_linear, "field 'search_linear'", RelativeLayout.class);
        View viewTv_Cancle = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
        // Found as a plain View for the click listener, then cast to TextView for the field; a
        // view of another type fails here.
        target.tvCancle = Utils.castView(viewTv_Cancle, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
        cancelClickView = viewTv_Cancle;
        viewTv_Cancle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicView) {
                target.onClick(clicView);
            }
        });
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MessageInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvMessageinfo = null;
        target.vView = null;
        target.etSort = null;
        target.search_linear = null;
        target.tvCancle = null;
        target.empty_view = null;

        vViewClickView.setOnClickListener(null);
        vViewClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
