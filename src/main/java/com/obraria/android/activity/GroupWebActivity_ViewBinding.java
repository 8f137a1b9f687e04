/*
 * Sets GroupWebActivity's WebView field from the bound layout and clears it on unbind. The lookup
 * is required, and a second unbind throws because target is nulled by the first.
 */
package com.obraria.android.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraria.android.R;

public class GroupWebActivity_ViewBinding implements Unbinder {
    private GroupWebActivity target;

    public GroupWebActivity_ViewBinding(GroupWebActivity target, View source) {
        this.target = target;

        target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'wvWeb'", WebView.class);
    }

    @Override
    public void unbind() {
        GroupWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wvWeb = null;
    }
}
