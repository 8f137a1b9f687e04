/*
 * Shows a fixed privacy-policy page in a WebView built in code. onCreate binds the layout,
 * setupWebView creates the view and inserts it into the bound container, and only then is the URL
 * loaded, because webView is null until setup. onDestroy detaches the view, stops it and destroys
 * it.
 */
package com.obraria.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.mycustom.ActivityWebView;
import com.obraria.android.util.DensityUtil;

public class MinePrivacyPermissionActivity extends Base375Activity {

    @BindView(R.id.web_root_view)
    LinearLayout webViewRoot;

    WebView webView;
    /**
     * Fixed page address, loaded once from onCreate.
     */
    String privacyUrl = "https://docs.example/doc/privacy_policy.html";

    private void loadPrivacyUrl() {
        webView.loadUrl(privacyUrl);
    }

    public void onClick(View view) {
        // Only the back button's id finishes the activity; other ids do nothing.
        switch (view.getId()) {
            case R.id.attendance_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_privacy_permission_layout);
        ButterKnife.bind(this);
        setupWebView();
        loadPrivacyUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent, and loading is stopped and JavaScript turned off,
        // before destroy releases it.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            webView.destroy();
        }
    }

    public void setupWebView() {
        webView = new ActivityWebView(this);
        // Index 1 places the view after the container's first child; addView throws if the
        // container has no child yet.
        webViewRoot.addView(webView, 1);
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 16 dp margins on both sides, converted to pixels.
        webViewParams.leftMargin = DensityUtil.dpToPx(this, 16);
        webViewParams.rightMargin = DensityUtil.dpToPx(this, 16);
        webView.setLayoutParams(webViewParams);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGER);

        String userAgent = webSettings.getUserAgentString();
        // Appends a marker to the default user agent with no separator.
        userAgent += "androidphone";
        webSettings.setUserAgentString(userAgent);
    }
}
