/*
 * Loads a project page into a WebView, picking the page from the intent's type extra and signing
 * each URL with the stored login's auth key. Types 2 and 3 load a files or log page at once, while
 * type 1 first requests the project's flow status, then the project itself, and only then opens
 * one of four flow pages. Presenter callbacks parse the JSON replies and post numbered messages to
 * the handler, which keeps the flow step, shows error toasts and loads the pages. Page script
 * calls back through an object registered as Android, and only its back and status-bar-height
 * methods do more than log.
 */
package com.obraria.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.presenter.LoginPresenter;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.listener.GroupInfoListener;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.util.SharedPrefsUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupWebActivity extends Base375Activity implements GroupInfoListener {


    @BindView(R.id.wv_webview)
    WebView wvWeb;

    private UserInfo userInfo;

    private LoginPresenter groupApi;


    private String projectId;

    /**
     * Flow stage taken from the status reply; message 2 sets it and message 3 reads it. It stays 0
     * until a status reply succeeds, and any value outside 1 to 4 makes message 3 load nothing.
     */
    private int flowStep = 0;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://显示错误消息
                    ToastUtil.getInstance(GroupWebActivity.this).showCustomToast(msg.obj.toString());
                    break;
                case 2: //保存流程状态并请求项目信息
                    // obj is the boxed int posted by onFlowStatusSuccess, and it is stored before
                    // the second request so the reply's message 3 can pick the page.
                    flowStep = (int) msg.obj;
                    groupApi.getProjectById(projectId, userInfo.getAuthKey());

                    break;
                case 3: //按流程状态打开项目流程页面
                    // The name is percent-encoded because it goes into the query string. The
                    // branches differ only in the page path, so flowStep 2, for example, opens
                    // contractsigning.
                    String name = Uri.encode((String) msg.obj);
                    switch (flowStep) {
                        case 1:
                            loadWebPage(ServerConfig.frontendUrl + "requireform?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=" + name);
                            break;
                        case 2:
                            loadWebPage(ServerConfig.frontendUrl + "contractsigning?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=" + name);
                            break;
                        case 3:
                            loadWebPage(ServerConfig.frontendUrl + "projectimplementation?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=" + name);
                            break;
                        case 4:
                            loadWebPage(ServerConfig.frontendUrl + "projectclosure?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=" + name);
                            break;

                    }
                    break;
                case 26:
                    // The WebView history is popped first, so the page's back request closes the
                    // activity only when there is nothing left to go back to.
                    if (wvWeb.canGoBack()) {
                        Log.e("GroupWebActivity", "handleMessage: 111");
                        wvWeb.goBack();
                    } else {
                        Log.e("GroupWebActivity", "handleMessage: 222");
                        closeActivity();
                    }
                    break;
                case 100:
                    // Converts the status bar height from pixels to dp and passes it as a quoted
                    // string to the page's h5.getStatusHeight; the params the page sent are not
                    // used.
                    wvWeb.loadUrl("javascript:h5.getStatusHeight('" + CommonUtils.pxToDp(GroupWebActivity.this, CommonUtils.getStatusBarHeight(GroupWebActivity.this)) + "')");
                    break;
            }
        }
    };


    /**
     * First of two requests for type 1. Its reply goes to onFlowStatusSuccess, which posts message 2.
     */
    private void loadProjectInfo(String projectId) {
        groupApi.getProjectFlowStatus(projectId, userInfo.getAuthKey());
    }


    private void loadWebPage(String url) {
        // 日志中隐藏token
        Log.e("GroupWebActivity", "showWeb: " + url.replaceAll("token=[^&]*", "token=***"));
        wvWeb.loadUrl(url);
    }

    private void closeActivity() {
        finish();
    }


    private void loadPageByType() {
        Intent intent = getIntent();
        // A missing type gives 0, and any type other than 1 to 3 leaves the WebView blank.
        // projectId is stored here so the handler can build URLs later.
        int type = intent.getIntExtra("type", 0);
        projectId = intent.getStringExtra("project_id");
        //1.流程
        //2.资料
        //3.日志
        switch (type) {
            case 1: //访问项目详情
                loadProjectInfo(projectId);
                break;
            case 2: //访问项目资料
                loadWebPage(ServerConfig.frontendUrl + "projectfiles?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=项目资料");
                break;
            case 3://访问项目日志
                loadWebPage(ServerConfig.frontendUrl + "projectlog?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=项目日志");
                break;
        }

    }


    private void initUserInfo() {
        String userJson = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        // Every later getAuthKey call is made without a null check, so a saved login is a
        // precondition of this screen.
        userInfo = new Gson().fromJson(userJson, UserInfo.class);
        groupApi = new LoginPresenter(this);

    }

    /**
     * Exposed to page script as Android; most methods only log their params. The WebView calls
     * these methods on a background thread, so the two that act post to the handler rather than
     * touching the WebView directly.
     */
    private class JsInterface {

        @JavascriptInterface
        public void phone_showLoading(String params) {
            Log.e("TAG1", params);
        }

        @JavascriptInterface
        public void phone_hideLoading(String params) {
            Log.e("TAG2", params);
        }

        @JavascriptInterface
        public void phone_showSuccess(String params) {
            Log.e("TAG3", params);
        }

        @JavascriptInterface
        public void phone_showError(String params) {
            Log.e("TAG4", params);
        }

        @JavascriptInterface
        public void phone_openPhotoImage(String params) {
            Log.e("TAG5", params);
        }

        @JavascriptInterface
        public void phone_openCamera(String params) {
            Log.e("TAG6", params);
        }

        @JavascriptInterface
        public void phone_showOriginalSheetAlert(String params) {
            Log.e("TAG7", params);
        }

        @JavascriptInterface
        public void phone_showCustomSheetAlert(String params) {
            Log.e("TAG8", params);
        }

        @JavascriptInterface
        public void phone_peopleRealCertification(String params) {
            Log.e("TAG9", params);
        }

        @JavascriptInterface
        public void phone_datePickerShow(String params) {
            Log.e("TAG10", params);
        }

        @JavascriptInterface
        public void phone_tabBarHide(String params) {
            Log.e("TAG11", params);
        }

        @JavascriptInterface
        public void phone_tabBarShow(String params) {
            Log.e("TAG12", params);
        }

        @JavascriptInterface
        public void phone_showCommonAlert(String params) {
            Log.e("TAG13", params);
        }

        @JavascriptInterface
        public void phone_changeStatusBarBackgroundColor(String params) {
            Log.e("TAG14", params);
        }

        @JavascriptInterface
        public void phone_callPhoneNum(String params) {
            Log.e("TAG15", params);
        }

        @JavascriptInterface
        public void phone_jumpToEmail(String params) {
            Log.e("TAG16", params);
        }

        @JavascriptInterface
        public void phone_jumpToIMGroupRoom(String params) {
            Log.e("TAG17", params);
        }

        @JavascriptInterface
        public void phone_showPersonCard(String params) {
            Log.e("TAG18", params);
        }

        @JavascriptInterface
        public void phone_filePreview(String params) {
            Log.e("TAG19", params);
        }

        @JavascriptInterface
        public void phone_changeCharacter(String params) {
            Log.e("TAG20", params);
        }


        @JavascriptInterface
        public void phone_showPaySuccessAlert(String params) {
            Log.e("TAG21", params);
        }

        @JavascriptInterface
        public void phone_getVersion(String params) {
            Log.e("TAG22", params);
        }

        @JavascriptInterface
        public void phone_updateAppVersion(String params) {
            Log.e("TAG23", params);
        }

        @JavascriptInterface
        public void phone_resetPassword(String params) {
            Log.e("TAG24", params);
        }

        @JavascriptInterface
        public void phone_jumpToLogin(String params) {
            Log.e("TAG25", params);
        }

        @JavascriptInterface
        public void phone_popToLastController(String params) {
            Log.e("TAG26", params);
            // Message 26 goes back in the WebView history or finishes the activity.
            handler.obtainMessage(26).sendToTarget();
        }


        @JavascriptInterface
        public void phone_show_iOS_CommonAlert(String params) {
            Log.e("TAG27", params);
        }

        @JavascriptInterface
        public void phone_bindWeixin(String params) {
            Log.e("TAG28", params);
        }

        @JavascriptInterface
        public void phone_getStatusHeight(String params) {
            Log.e("TAG1000", params);
            handler.obtainMessage(100,params).sendToTarget();
        }



    }


    /**
     * Must run after ButterKnife.bind, which sets wvWeb, and before loadPageByType, so the first
     * load already has JavaScript, the interface and the user agent in place.
     */
    private void initWebView() {
        wvWeb.setHorizontalScrollBarEnabled(false);
        //设置WebView属性，能够执行Javascript脚本
        wvWeb.setWebViewClient(new WebViewClient());
        WebSettings settings = wvWeb.getSettings();
        wvWeb.getSettings().setAllowFileAccess(true);
        wvWeb.getSettings().setSaveFormData(false);
        wvWeb.getSettings().setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置是否启用应用缓存，默认为false
        settings.setAppCacheEnabled(true);
        // 启用DOM存储
        settings.setDomStorageEnabled(true);

        String s = settings.getUserAgentString();
        Log.i("TAG-------", "User Agent:" + s);
        Log.e("TAG+++", s + "androidphone");
        // androidphone is appended to the default user agent with no separating space, and the
        // page can test for it.
        String newUserAgent = s + "androidphone";
        settings.setUserAgentString(newUserAgent);

        wvWeb.addJavascriptInterface(new JsInterface(), "Android");
    }

    /**
     * Expects a reply of the form {status, message, data:{name}}. Status 200 posts message 3 with
     * the name, any other status toasts the server message, and bad JSON or a missing key toasts a
     * generic network error.
     */
    @Override
    public void onProjectInfoSuccess(String result) {
        Log.e("GroupWebActivity", "getGroupWebByIdSuccess: " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("status");
            Message msg;
            if (200 == code) {
                JSONObject data = jsonObject.getJSONObject("data");
                msg = handler.obtainMessage(3, data.getString("name"));

            } else {
                msg = handler.obtainMessage(1, jsonObject.getString("message"));
            }
            msg.sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
            handler.obtainMessage(1, "网络出错了").sendToTarget();
        }
    }

    @Override
    public void onFlowStatusFailed() {
        // A failure of the first request ends the type 1 chain with a toast, and no page is
        // loaded.
        handler.obtainMessage(1, "网络出错了").sendToTarget();

    }

    @Override
    public void onProjectInfoFailed() {

    }

    /**
     * The reply has the same shape, but data.status is an int flow step, and message 2 stores it
     * and then starts the project request.
     */
    @Override
    public void onFlowStatusSuccess(String result) {
        Log.e("GroupWebActivity", "getGroupWebSuccess: " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("status");
            Message msg;
            if (200 == code) {
                JSONObject data = jsonObject.getJSONObject("data");
                msg = handler.obtainMessage(2, data.getInt("status"));

            } else {
                msg = handler.obtainMessage(1, jsonObject.getString("message"));
            }
            msg.sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
            handler.obtainMessage(1, "网络出错了").sendToTarget();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_web);
        ButterKnife.bind(this);
        // The user info and presenter must exist before loadPageByType, which reads the auth key
        // and calls the presenter.
        initUserInfo();

        initWebView();
        loadPageByType();

    }
}
