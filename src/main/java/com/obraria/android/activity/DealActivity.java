/*
 * Shows the platform registration agreement in a WebView under a fixed title, and the back row
 * closes the screen. onCreate binds the views before showAgreement so that the title view and
 * WebView exist when they are set.
 */
package com.obraria.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obraria.android.R;
import com.obraria.android.util.ServerConfig;

/*
协议弹出的界面
 */
public class DealActivity extends Base375Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.tv_title_top_navigation)
    TextView tvTitleTopNavigation;
    @BindView(R.id.wv_webview)
    WebView wvWebview;

    @OnClick({R.id.ll_return})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                closePage();
                break;
            default:
                break;
        }
    }

    private void closePage() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        ButterKnife.bind(this);
        showAgreement();
    }

    private void showAgreement() {
        tvTitleTopNavigation.setText("星桥平台注册协议");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        wvWebview.setWebViewClient(new WebViewClient());
        // The page address is ServerConfig.apiHost followed by the fixed path of the agreement
        // page.
        wvWebview.loadUrl(ServerConfig.apiHost + "/uploads/registrationAgreement.html");
    }


}
