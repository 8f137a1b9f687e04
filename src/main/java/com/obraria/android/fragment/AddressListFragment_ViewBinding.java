/*
 * Connects AddressListFragment to its inflated layout. The constructor looks up each view by id,
 * casts it and stores it in the fragment's fields. It routes clicks on the cancel text and the
 * overlay to the fragment's onClick through debouncing listeners. unbind clears those fields and
 * listeners and may be called only once; a second call throws.
 */
package com.obraria.android.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraria.android.R;
import com.obraria.android.mycustom.dd_sidebar.SideBar;

public class AddressListFragment_ViewBinding implements Unbinder {
    private AddressListFragment target;
    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View tvCancleClickView;
    private View vViewClickView;

    public AddressListFragment_ViewBinding(final AddressListFragment fragment, View source) {
        this.target = fragment;
        fragment.etSort = Utils.findRequiredViewAsType(source, R.id.et_sort, "field 'etSort'", EditText.class);
        // findRequiredView throws when the id is missing from the layout, naming the field and
        // method in its message.
        View view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
        fragment.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
        this.tvCancleClickView = view;
        // The debouncing listener ignores a click that follows another too closely. Otherwise it
        // passes the view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        fragment.lvListview = Utils.findRequiredViewAsType(source, R.id.lv_listview, "field 'lvListview'", ListView.class);
        fragment.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
        View overlayView = Utils.findRequiredView(source, R.id.vs_view, "field 'vView' and method 'onClick'");
        fragment.vView = overlayView;
        this.vViewClickView = overlayView;
        overlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        fragment.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
        fragment.search_linear = Utils.findRequiredViewAsType(source, R.id.search_linear, "field 'search_linear'", RelativeLayout.class);
        fragment.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
        fragment.popText = Utils.findRequiredViewAsType(source, R.id.tv_pop_text, "field 'popText'", TextView.class);
    }

    @Override
    public void unbind() {
        AddressListFragment fragment = this.target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so any later unbind call reaches the exception above.
            this.target = null;
            fragment.etSort = null;
            fragment.tvCancle = null;
            fragment.lvListview = null;
            fragment.sidrbar = null;
            fragment.vView = null;
            fragment.flFragment = null;
            fragment.search_linear = null;
            fragment.empty_view = null;
            fragment.popText = null;
            this.tvCancleClickView.setOnClickListener(null);
            this.tvCancleClickView = null;
            this.vViewClickView.setOnClickListener(null);
            this.vViewClickView = null;
        }
    }
}
