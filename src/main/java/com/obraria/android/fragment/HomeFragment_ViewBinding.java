/*
 * Attaches HomeFragment's onClick to the btn_test view through a debouncing listener, without
 * binding any fields. unbind removes that listener and throws if called again.
 */
package com.obraria.android.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;
    private View testButtonView;

    public HomeFragment_ViewBinding(final HomeFragment fragment, View source) {
        this.target = fragment;
        View view = Utils.findRequiredView(source, R.id.btn_test, "method 'onClick'");
        this.testButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.testButtonView.setOnClickListener(null);
            this.testButtonView = null;
        }
    }
}
