/*
 * Runs a web page inside this fragment and connects it to native Android features. The page calls
 * methods on the JsBridge object registered as "Android". Most of those methods only post a
 * numbered Message to messageHandler, which shows dialogs, toasts, pickers or activities and
 * answers the page by loading "javascript:" URLs. The ID-card flow spans several asynchronous
 * steps: showPickDialog sets pickMode, onActivityResult routes the cropped image, ProjectPresenter
 * recognizes and uploads it, and the ProjectApiCallback methods turn each result into a further
 * message. Fields such as pickMode, the idCard* strings, phoneNumber and pendingPreview carry
 * state between those steps, and initWebView must have run before any handler case uses webView,
 * userInfo or projectPresenter.
 */
package com.obraria.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.security.rp.RPSDK;
import com.obraria.android.R;
import com.obraria.android.activity.CardActivity;
import com.obraria.android.activity.ChatUserActivity;
import com.obraria.android.activity.ClicentCompanyActivity;
import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.activity.PdfShowActivity;
import com.obraria.android.api.CardApiImpl;
import com.obraria.android.api.DataHolder;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.entity.CardObj;
import com.obraria.android.entity.ChatContextObj;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.mycustom.ActivityWebView;
import com.obraria.android.mycustom.CommonAlertDialog;
import com.obraria.android.mycustom.CommonDialog;
import com.obraria.android.mycustom.NumberPickDialog;
import com.obraria.android.mycustom.PayStartDialog;
import com.obraria.android.mycustom.PhoneCallDialog;
import com.obraria.android.mycustom.PhotoPickDialog;
import com.obraria.android.mycustom.PlanConfirmDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.presenter.ProjectPresenter;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.OssUploader;
import com.obraria.android.util.PhotoPicker;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.listener.ProjectApiCallback;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProjectApiCallback so ProjectPresenter can report OCR, upload, face-token and notice
 * results. Every callback converts its result into a message for messageHandler rather than
 * touching the WebView itself.
 */
public class ProjectFragment extends Fragment implements ProjectApiCallback{
    /**
     * Set in onAttach and used as the Context for dialogs, permission checks and PhotoPicker. It
     * stays null until the fragment is attached.
     */
    Activity activity;
    @BindView(R.id.pf_web)
    FrameLayout fl_web;
    @BindView(R.id.edit)
    EditText editText;
    /**
     * Created in code by initWebView instead of being bound from the layout, then added as a child
     * of fl_web.
     */
    WebView webView;
    UserInfo userInfo;
    /**
     * Kept in a field so that the 3001 permission result can still dial the number after the user
     * grants CALL_PHONE.
     */
    String phoneNumber;//拨打电话号码
    /**
     * Makes repeated hide or show requests from the page harmless: only a real change of state
     * posts message 11 or 12.
     */
    boolean tabBarHidden = false;
    /**
     * Reused by case 8, which clears it first, so each sheet shows only the entries from its own
     * request.
     */
    ArrayList <DataHolder> options = new ArrayList <>();
    private OssUploader imageUploader;
    private ProjectPresenter projectPresenter;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment.
     * Every UI call in handleMessage depends on that thread being the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("ProjectFragment","返回代码："+msg.what);
            // Codes and their payloads: 1 upload path, 2 a ready "javascript:" URL, 3 upload reply
            // with the side in arg1, 4 status bar style, 5 and 6 toast text, 8 choice sheet, 11/12
            // tab bar, 13/27/300 confirm dialogs, 19 file preview, 21 pay dialog, 25 login, 26
            // back, 100/101 face verification, 102/103 ID uploads, 104 reload, 109 status height,
            // 201 date picker.
            switch (msg.what) {
                case 1:/*调取默认本地的相机或相册，并上传，返回路径*/
                    String path = (String) msg.obj;
                    // pickMode decides what the finished image means. Mode 0 reports the uploaded
                    // file to the page, while modes 3 and 4 send the cropped file to OCR and
                    // ignore msg.obj, which is an empty string on that path. Any other mode does
                    // nothing.
                    switch (pickMode) {
                        case 0:
                            // The page receives the full address formed by prefixing
                            // ServerConfig.ossBaseUrl to the path returned by the upload callback.
                            webView.loadUrl("javascript:h7.uploadResult('"+ServerConfig.ossBaseUrl+path+"')");
                            break;
                        case 3:
                            projectPresenter.recognizeIdCard(PhotoPicker.getInstance().cropOutput, "face");//正面识别
                            break;
                        case 4:
                            projectPresenter.recognizeIdCard(PhotoPicker.getInstance().cropOutput, "back");//反面识别
                            break;
                    }
                    break;
                case 2:/*执行js的代码*/
                    String jsScript = (String) msg.obj;
                    webView.loadUrl(jsScript);
                    break;
                case 3:/*身份证上传反馈*/
                    // arg1 is the last argument given to uploadImage in cases 102/103 (3 for the
                    // front, 4 for the back), passed on unchanged by onUploadImageSuccess.
                    int type = msg.arg1;
                    String jsonStr = (String) msg.obj;
                    JSONObject rootObj = null;
                    String imageUrl = "";
                    try {
                        rootObj = new JSONObject(jsonStr);
                        // Only the first element of the reply's "data" array is used. For example,
                        // {"data":["a","b"]} gives imageUrl "a".
                        JSONArray dataObj = rootObj.getJSONArray("data");
                        imageUrl = dataObj.getString(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break; // no image address: the page is not told of an upload
                    }
                    // The name and number were stored by onRecognizeIdCardSuccess before it posted
                    // 102, and 102 is what starts this upload, so they belong to the same
                    // front-side scan.
                    if (3 == type){//上传成功，身份证正面
                        Log.e("ProjectFragment", "handleMessage: 身份证正面");
                        Log.e("ProjectFragment", "身份正面路径"+imageUrl);
                        try {
                            JSONObject faceIDCardObj = new JSONObject();
                            faceIDCardObj.put("flag", "face");
                            faceIDCardObj.put("idCard_name", idCardName);
                            faceIDCardObj.put("idCard_num", idCardNum);
                            faceIDCardObj.put("faceImgUrl",imageUrl);
                            // JSONObject.toString yields a JavaScript object literal, and
                            // JSON.stringify then hands the page a string, as in
                            // h5.selectResult(JSON.stringify({"flag":"face",...})).
                            webView.loadUrl("javascript:h5.selectResult(JSON.stringify("+faceIDCardObj+"))");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if (4 == type){
                        Log.e("ProjectFragment", "handleMessage: 身份证背面");
                        Log.e("ProjectFragment", "身份反面路径"+imageUrl);
                        try {
                            JSONObject backIDCardObj = new JSONObject();
                            backIDCardObj.put("flag", "back");
                            backIDCardObj.put("idCard_timeEnd", idCardEndDate);
                            backIDCardObj.put("backImageUrl", imageUrl);
                            webView.loadUrl("javascript:h5.selectResult(JSON.stringify("+backIDCardObj+"))");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // msg.obj is the Integer boxed by phone_changeStatusBarBackgroundColor. Only 0 or
                // 1 is passed on, as a string, to applyStatusBarStyle; any other value leaves the
                // status bar unchanged.
                case 4://改变状态栏颜色
                    int color = (int) msg.obj;
                    if ("0".equals(String.valueOf(color))) {
                        CommonUtils.setTranslucentStatusBar(activity, CommonUtils.applyStatusBarStyle(activity, color + ""));
                    } else if ("1".equals(String.valueOf(color))) {
                        CommonUtils.setTranslucentStatusBar(activity, CommonUtils.applyStatusBarStyle(activity, color + ""));
                    } else {
                        return;
                    }
                    break;
                case 5: //showSuccess
                    String success = (String) msg.obj;
                    ToastUtil.getInstance(activity).showCustomToast(success);
                    break;
                case 6://showError
                    String error = (String) msg.obj;
                    ToastUtil.getInstance(activity).showCustomToast(error);
                    break;
                // Expects {"flag","callback","text"}, where text is itself a JSON array string of
                // {"id","name"} items. If parsing fails part way, options keeps the items read so
                // far and the sheet still opens. An empty callback name then fails isFunctionName,
                // so a selection calls nothing.
                case 8://显示带按钮回调的弹窗
                    String actionSheetAlert = (String) msg.obj;
                    Log.e("ProjectFragment", actionSheetAlert);
                    options.clear();
                    String flag = "";
                    String callback = "";
                    try {
                        final JSONObject jsonObject = new JSONObject(actionSheetAlert);
                        flag = jsonObject.getString("flag");
                        callback = jsonObject.getString("callback");
                        String text = jsonObject.optString("text");
                        JSONArray jsonArray = new JSONArray(text);
                        for (int i = 0;i< jsonArray.length();i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            DataHolder dataHolder = new DataHolder();
                            dataHolder.setFirst(object.optString("id"));
                            dataHolder.setSecond(object.optString("name"));
                            options.add(dataHolder);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("ProjectFragment", "handleMessage: " + options.size());
                    // The anonymous listener may only capture effectively final locals, so the
                    // parsed values are copied here.
                    final String finalCallback = callback;
                    final String finalFlag = flag;
                    NumberPickDialog npd = new NumberPickDialog(activity, R.style.dialog, options, new NumberPickDialog.NumberPickListener() {
                        @Override
                        public void onSelect(String id) {
                            Log.e("ProjectFragment", "selectNumber: "+id);
                            try {
                                JSONObject object = new JSONObject();
                                object.put("flag", finalFlag);
                                object.put("id",id);
                                // Only a plain or dotted identifier is spliced into the
                                // "javascript:" URL, so a callback value that is not a function
                                // name is never executed.
                                if (isFunctionName(finalCallback)) {
                                    webView.loadUrl("javascript:"+finalCallback+"(JSON.stringify("+object+"))");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {

                        }
                    });
                    npd.setItems(options).show();
                    break;
                case 11://隐藏动画栏
                    ((MainActivity)getActivity()).hideAnimBar();
                    break;
                case 12://显示动画栏
                    ((MainActivity)getActivity()).showAnimBar();
                    break;
                // Every key is read with getString, so a missing callback, message, title,
                // cancelStr or confirmStr throws and no dialog appears. Confirming posts code 2,
                // which runs the callback in a later handler pass.
                case 13://显示确认弹框
                    String commonAlert = (String) msg.obj;
                    try {
                        final JSONObject jsonObject = new JSONObject(commonAlert);
                        final String callbackName = jsonObject.getString("callback");
                        CommonDialog commonDialog = new CommonDialog(activity, R.style.dialog, jsonObject.getString("message"), new CommonDialog.ConfirmListener() {
                            @Override
                            public void onResult(Dialog dialog, boolean confirmed) {
                                dialog.dismiss();
                                if (confirmed) {
                                    if (isFunctionName(callbackName)) {
                                        messageHandler.obtainMessage(2,"javascript:"+callbackName+"()").sendToTarget();
                                    }
                                }else {
                                    dialog.dismiss();
                                }
                            }
                        });
                        commonDialog.setTitleText(jsonObject.getString("title")).setCancelText(jsonObject.getString("cancelStr")).setSubmitText(jsonObject.getString("confirmStr")).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Only write permission is checked. If it is missing, the URL waits in
                // pendingPreview while read and write are requested with code 2001, and
                // onRequestPermissionsResult reposts code 19 with it.
                case 19://查看pdf
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(activity, PdfShowActivity.class);
                        // msg.obj is the raw params string from phone_filePreview, handed to
                        // PdfShowActivity unchanged.
                        intent.putExtra("urlStr", msg.obj.toString());
                        startActivity(intent);
                    } else {
                        pendingPreview = msg.obj.toString();//授权后再打开
                        String[] permissions = new String[]{Manifest.permission
                                .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(activity, permissions, 2001);
                    }
                    break;
                case 21://showPayAlert
                    String payAlert = (String) msg.obj;
                    try {
                        JSONObject payJson = new JSONObject(payAlert);
                        // The dialog takes its price from "detailTitle" and its description from
                        // "title". Missing keys become empty strings rather than failing.
                        String payPrice = payJson.optString("detailTitle");
                        String payDes = payJson.optString("title");
                        new PayStartDialog(activity, payDes, payPrice).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 25://跳转登录
                    CommonUtils.logout(activity, LoginActivity.class);
                    break;
                case 26://返回上一页面
                    // Does nothing when the page has no history, unlike onBackPressed, which
                    // reports that case to its caller.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    break;
                case 27://显示自定义弹窗
                    final String alertMsg = (String) msg.obj;
                    try {
                        final JSONObject jsonObject = new JSONObject(alertMsg);
                        // All fields use optString, so missing keys become "" and the dialog opens
                        // whenever the JSON itself parses. Only confirming has an effect.
                        final String callbackName = jsonObject.optString("callback");
                        final String title = jsonObject.optString("title");
                        final String message = jsonObject.optString("message");
                        final String cancelStr = jsonObject.optString("cancelStr");
                        final String confirmStr = jsonObject.optString("confirmStr");
                        CommonAlertDialog customAlert = new CommonAlertDialog(getContext(), title, message, new CommonAlertDialog.AlertListener() {
                            @Override
                            public void onConfirm() {
                                if (isFunctionName(callbackName)) {
                                    messageHandler.obtainMessage(2,"javascript:"+callbackName+"()").sendToTarget();
                                }
                            }
                        }, confirmStr, cancelStr);
                        customAlert.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Expects {"value":{partnerName,idNumber,endDate,faceImageUrl,backImageUrl}}, and
                // any missing key stops the request. The presenter's reply comes back through
                // onFaceTokenSuccess as code 101.
                case 100:
                    String json = (String) msg.obj;
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        JSONObject valueJson = jsonObj.getJSONObject("value");
                        String name = valueJson.getString("partnerName");//姓名
                        String identificationNumber = valueJson.getString("idNumber");//身份证号码
                        String endDate = valueJson.getString("endDate");
                        String frontImgPath = valueJson.getString("faceImageUrl");
                        String backImgPath = valueJson.getString("backImageUrl");
                        Log.e("ProjectFragment", name + "22222222222222222222222" + identificationNumber + endDate + frontImgPath + backImgPath);
                        projectPresenter.getFaceToken(userInfo.getAuthKey(), name, identificationNumber, endDate, frontImgPath, backImgPath);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 101://token
                    // The Bundle is built by onFaceTokenSuccess. Only AUDIT_PASS notifies the
                    // server with the ticketId, and that notice's success posts 104 to reload the
                    // page. The other results are only shown as a toast and logged.
                    Bundle tokenBundle = (Bundle) msg.obj;
                    String token = tokenBundle.getString("token");
                    final String ticketId = tokenBundle.getString("ticketId");
                    Log.e("ProjectFragment", "handleMessage: 101");
                    RPSDK.start(token, activity, new RPSDK.RPCompletedListener() {
                        @Override
                        public void onAuditResult(RPSDK.AUDIT audit, String s) {
                            Toast.makeText(activity, "" + audit, Toast.LENGTH_SHORT).show();
                            Log.e("ProjectFragment", "onAuditResult: " + audit + ",code=" + s);
                            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                Log.e("ProjectFragment", "onAuditResult: " + audit + ",code=" + s);
                                projectPresenter.sendAliNotice(userInfo.getAuthKey(), "success", ticketId);
                            } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                Log.e("ProjectFragment", "onAuditResult: " + audit + ",code=" + s);
                            } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                Log.e("ProjectFragment", "onAuditResult: " + audit + ",code=" + s);
                            }
                        }
                    });
                    break;
                case 102:
                    // Uploads the same cropped file that OCR just read. The trailing 3 or 4 comes
                    // back as arg1 of message 3 and selects the side there.
                    projectPresenter.uploadImage(new File(PhotoPicker.getInstance().cropOutput),"ID_CARD","OBVERSE_ID_CARD",userInfo.getAuthKey(),3);//正面上传
                    break;
                case 103:
                    projectPresenter.uploadImage(new File(PhotoPicker.getInstance().cropOutput),"ID_CARD","REVERSE_ID_CARD",userInfo.getAuthKey(),4);//反面上传
                    break;
                case 104:
                    webView.loadUrl("javascript:realNameLoad.reaload()");
                    break;
                case 109://获取status高度
                    Log.e("ProjectFragment", "handleMessage: 状态栏高度"+ CommonUtils.pxToDp(activity, CommonUtils.getStatusBarHeight(activity)));
                    // The status bar height is converted from pixels to dp before it is passed to
                    // the page as a quoted string.
                    webView.loadUrl("javascript:h5.getStatusHeight('"+ CommonUtils.pxToDp(activity, CommonUtils.getStatusBarHeight(activity))+"')");
                    break;
                case 201://时间选择
                    // The keyboard is hidden using editText's window token so it does not cover
                    // the picker. The config string is passed through unchanged and comes back to
                    // timeListener.
                    InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm1.isActive()) {
                        imm1.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    String config = (String) msg.obj;
                    CommonUtils.showDateSelector(activity, 1, config, timeListener, 375, 188);
                    break;
                case 300:
                    // Unlike cases 13 and 27, a confirmation here runs the callback directly
                    // instead of reposting code 2. Only "callback" is read from the params.
                    final String alertMsg1 = (String) msg.obj;
                    try {
                        final JSONObject jsonObject = new JSONObject(alertMsg1);
                        final String callbackName = jsonObject.optString("callback");
                        new PlanConfirmDialog(getContext(), new PlanConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (isFunctionName(callbackName)) {
                                    webView.loadUrl("javascript:"+callbackName+"()");
                                }
                            }
                        }).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Filled by onRecognizeIdCardSuccess and read by case 3. A back-side scan does not clear the
     * front fields, so values persist until the next scan of that side.
     */
    private String idCardName;
    private String idCardNum;
    private String idCardEndDate;

    /**
     * Accepts identifiers joined by dots, such as "h5.selectResult" or "$cb". It rejects null, "",
     * spaces, quotes and parentheses, so "a()" or "a; b" does not match.
     */
    private static boolean isFunctionName(String name) {
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onAttach, so activity is set. Status style "1" is applied before the WebView
        // is built.
        super.onViewCreated(view, savedInstanceState);
        CommonUtils.setTranslucentStatusBar(activity, CommonUtils.applyStatusBarStyle(activity, 1 + ""));
        initWebView();
    }

    /**
     * Order matters: userInfo must be parsed before loadCenterPage reads its auth key, and webView
     * must exist before it is configured and added to fl_web.
     */
    private void initWebView() {
        webView = new ActivityWebView(activity);
        fl_web.addView(webView);
        imageUploader = new OssUploader();
        imageUploader.init(activity);
        imageUploader.setCallback(uploadCallback);
        // The "login_data" preferences hold the logged-in user serialized as JSON, which Gson
        // turns back into a UserInfo.
        String userJson = (String) SharedPrefsUtils.getPreference(activity, "login_data", "userInfo", "");
        userInfo = new Gson().fromJson(userJson, UserInfo.class);
        webView.setHorizontalScrollBarEnabled(false);//是否显示水平滚动条
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        webView.getSettings().setAllowFileAccess(true); //设置可以访问文件
        webView.getSettings().setSaveFormData(false);//不保存表格数据
        webView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片

        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        settings.setJavaScriptEnabled(true);//是否允许JavaScript执行。默认false。
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
        settings.setUseWideViewPort(true);//支持viewport
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        settings.setAppCacheEnabled(true);// 启用或禁用缓存 默认false
        settings.setDomStorageEnabled(true);// DOM Storage
        String ua = settings.getUserAgentString();
        Log.i("TAG-------", "User Agent:" + ua);
        Log.e("TAG+++",ua+"androidphone");
        // Appending "androidphone" to the default user agent lets the page detect that it is
        // running inside this app.
        settings.setUserAgentString(ua + "androidphone");
        // Exposes JsBridge to the page as window.Android. WebView calls these methods on a
        // background thread, which is why they post to messageHandler or switch to the UI thread.
        webView.addJavascriptInterface(new JsBridge(), "Android");
        //判断用户类型
        loadCenterPage(((Integer) SharedPrefsUtils.getPreference(activity, "main_data", "userType", 1)) == 1 ? "workcenter" : "projectcenter");
        projectPresenter = new ProjectPresenter(this);
        InputMethodManager  imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Read in onActivityResult and in handler case 1 to decide whether a cropped image is uploaded
     * to OSS or sent to ID-card OCR.
     */
    private int pickMode = 0;//调取相册的入口，默认的为0，身份证上传正面的为3，反面的为4
    /**
     * Set only by case 19 and consumed by the 2001 permission result.
     */
    private String pendingPreview;//等待存储权限的文件预览

    /**
     * Stores the mode first, so the later crop result knows which card side it holds. The camera
     * needs three permissions (request 4001) and the album needs two (2002). The dialog closes
     * either way, and after a grant onRequestPermissionsResult opens the picker directly.
     */
    private void showPickDialog(final int mode) {
        pickMode = mode;
        PhotoPickDialog pd = new PhotoPickDialog(activity, R.style.dialog, new PhotoPickDialog.PhotoPickListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onTakePhoto(Dialog dialog) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.getInstance().openCamera(activity);
                } else {
                    String[] permissions = new String[]{Manifest.permission
                            .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
                    ActivityCompat.requestPermissions(activity, permissions, 4001);
                }
                dialog.dismiss();
            }

            @Override
            public void onTakePic(Dialog dialog) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.getInstance().openAlbum(activity);
                } else {
                    String[] permissions = new String[]{Manifest.permission
                            .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(activity, permissions, 2002);
                }
                dialog.dismiss();
            }
        });
        pd.setShowTakePhoto(true).setTakePhotoText("拍照").setTakePicText("相册").show();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ProjectFragment", "onResume: ");
    }

    /**
     * Returns true when the page's own history consumed the back press, and false so the caller
     * can handle it otherwise.
     */
    public boolean onBackPressed() {
        Log.e("ProjectFragment", "onBackPressed: ");
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }else
            return false;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("ProjectFragment", "setUserVisibleHint: " + isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity for the permission checks, dialogs and PhotoPicker calls made
        // throughout this class.
        this.activity = activity;
    }

    /**
     * config is the original params string from phone_datePickerShow. The picked date is sent in
     * whole seconds; for example, a Date of 90,500 ms gives a dateStr of 90.
     */
    CommonUtils.OnPickListener timeListener = new CommonUtils.OnPickListener() {
        @Override
        public void onDatePicked(String config, Date dt) {
            Log.e("ProjectFragment", "showTimer: fromid=" + config + ",dt=" + dt.getTime() / 1000);
            try {
                JSONObject object = new JSONObject(config);
                String callbackName = object.getString("callback");
                JSONObject dateobj = new JSONObject();
                // "flag" echoes the request's "text" field, so the page can tell which of its date
                // fields the answer belongs to.
                dateobj.put("flag", object.getString("text"));
                dateobj.put("dateStr", dt.getTime() / 1000);
                if (isFunctionName(callbackName)) {
                    webView.loadUrl("javascript:"+callbackName+"(JSON.stringify(" + dateobj + "))");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onYearMonthPicked(String s, String s1, String s2) {

        }
    };//时间选择

    private class JsBridge {

        @JavascriptInterface
        public void phone_openPhotoImage(final String params) {
            Log.e("TAG5", params);
            // Resetting the mode to 0 makes the cropped image go to the OSS uploader and its
            // address go to h7.uploadResult. Missing storage permissions are requested with code
            // 2002.
            pickMode = 0;
            Log.e("TAG5", params);
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                PhotoPicker.getInstance().openAlbum(activity);
            } else {
                String[] permissions = new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(activity, permissions, 2002);
            }
        }

        @JavascriptInterface
        public void phone_showLoading(String params) {
            Log.e("TAG1", params);
            //加载框
        }

        @JavascriptInterface
        public void phone_hideLoading(String params) {
            Log.e("TAG2", params);
        }

        @JavascriptInterface
        public void phone_showSuccess(final String params) { //提示框只做显示
            Log.e("TAG3", params);
            String text = null;
            try {
                JSONObject jsonObject = new JSONObject(params);
                text = jsonObject.getString("text");

                messageHandler.obtainMessage(5, text).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void phone_showError(final String params) {
            Log.e("TAG4", params);
            try {
                JSONObject jsonObject = new JSONObject(params);
                String error = jsonObject.getString("text");
                messageHandler.obtainMessage(6, error).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void phone_showCustomSheetAlert(final String params) { //显示带按钮回调的弹窗
            // The raw params go to handler case 8, which parses them on the main thread.
            Log.e("TAG8", params);
            messageHandler.obtainMessage(8, params).sendToTarget();
        }

        @JavascriptInterface
        public void phone_showOriginalSheetAlert(final String params) { //实现实名认证时从相册或拍照提交照片
            Log.e("TAG7", params);
            // The page calls on its bridge thread, which has no looper: the dialog is made on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        phone_showOriginalSheetAlert(params);
                    }
                });
                return;
            }
            // Acts only when "text" is exactly "0,1". A flag of "face" opens the picker in mode 3,
            // "back" in mode 4, and any other flag does nothing.
            try {
                JSONObject jsonObject = new JSONObject(params);
                String picMode = jsonObject.getString("text");
                if ("0,1".equals(picMode)) {
                    String flag = jsonObject.getString("flag");
                    if ("face".equals(flag)){
                        showPickDialog(3);
                    }else if ("back".equals(flag)){
                        showPickDialog(4);
                    }
                } else {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void phone_openCamera(final String params) {
            Log.e("TAG6", params);
            pickMode = 0;
            Log.e("TAG6", params);
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                PhotoPicker.getInstance().openCamera(activity);
            } else {
                String[] permissions = new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(activity, permissions, 4001);
            }
        }

        @JavascriptInterface
        public void phone_changeStatusBarBackgroundColor(final String params) {//改变状态栏颜色
            Log.e("TAG14", params);
            int color = 0;
            try {
                JSONObject jsonObject = new JSONObject(params);
                color = jsonObject.getInt("color");
                messageHandler.obtainMessage(4, color).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void phone_jumpToLogin(final String params) {
            // Posts code 25, which logs out through CommonUtils and opens LoginActivity.
            Log.e("TAG25", params);
            messageHandler.obtainMessage(25).sendToTarget();
        }

        @JavascriptInterface
        public void phone_callPhoneNum(final String params) {
            Log.e("TAG15", params);
            // The page calls on its bridge thread, which has no looper: the dialog is made on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        phone_callPhoneNum(params);
                    }
                });
                return;
            }
            // An empty or missing-but-empty number shows no dialog. The CALL_PHONE check happens
            // only when the user confirms, and a denial is retried through request code 3001.
            try {
                JSONObject jsonObject = new JSONObject(params);
                phoneNumber = jsonObject.getString("phoneNum");
                if (!TextUtils.isEmpty(phoneNumber)) {

                    PhoneCallDialog callDialog = new PhoneCallDialog(getActivity(), new PhoneCallDialog.OnCallListener() {
                        @Override
                        public void onCall() {
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                CommonUtils.dialPhone(getActivity(), phoneNumber);
                            } else {
                                String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                                ActivityCompat.requestPermissions(getActivity(), permissions, 3001);
                            }
                        }
                    }, phoneNumber);
                    callDialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void phone_jumpToEmail(final String params) {
            Log.e("TAG16", params);
            String email = "";
            try {
                JSONObject object = new JSONObject(params);
                email = object.optString("email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent data = new Intent(Intent.ACTION_SEND);
            data.setType("message/rfc822");
            data.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            startActivity(Intent.createChooser(data, "Select email application."));

        }

        @JavascriptInterface
        public void phone_jumpToIMGroupRoom(final String params) {
            Log.e("TAG17", params);
            try {
                JSONObject object = new JSONObject(params);
                JSONObject data = object.getJSONObject("test");

                Intent intent = new Intent(getActivity(), ChatUserActivity.class);
                String type = object.optString("type");
                intent.putExtra("ftype", object.optString("type"));

                if ("1".equals(type)) {
                    intent.putExtra("fwuid", data.optString("webim_id"));
                    intent.putExtra("project_id", "");
                } else if ("2".equals(type)) {
                    intent.putExtra("fwuid", data.optString("id"));
                    intent.putExtra("project_id", data.optString("project_id"));
                }
                intent.putExtra("fname", data.optString("name"));
                intent.putExtra("remark", data.optString("remark"));
                getActivity().startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void phone_updateAppVersion(final String params) {
            Log.e("TAG23", params);
        }

        @JavascriptInterface
        public void phone_show_iOS_CommonAlert(final String params) {
            Log.e("TAG27", params);
            messageHandler.obtainMessage(300, params).sendToTarget();
        }

        @JavascriptInterface
        public void phone_getVersion(final String params) {
            Log.e("TAG22", params);
        }

        @JavascriptInterface
        public void phone_changeCharacter(final String params) {//切换身份
            Log.e("TAG20", params);
        }

        @JavascriptInterface
        public void phone_resetPassword(final String params) {//重置密码
            Log.e("TAG24", params);
        }

        @JavascriptInterface
        public void phone_bindWeixin(final String params) {
            Log.e("TAG28", params);
        }

        @JavascriptInterface
        public void phone_datePickerShow(String params) {
            Log.e("TAG10", params);
            messageHandler.obtainMessage(201, params).sendToTarget();
        }

        /**
         * * 显示确认弹窗
         *
         * @param params
         */
        @JavascriptInterface
        public void phone_showCommonAlert(String params) {
            // Posts code 27 (CommonAlertDialog), not code 13.
            Log.e("TAG13", params);
            messageHandler.obtainMessage(27, params).sendToTarget();
        }

        /**
         * * 隐藏动画栏
         *
         * @param params
         */
        @JavascriptInterface
        public void phone_tabBarHide(String params) {
            // Only the first hide in a row reaches MainActivity, because tabBarHidden filters out
            // repeats.
            Log.e("TAG11", params);
            if (!tabBarHidden) {
                tabBarHidden = true;
                messageHandler.obtainMessage(11).sendToTarget();
            }
        }

        /**
         * 显示动画栏
         *
         * @param params
         */
        @JavascriptInterface
        public void phone_tabBarShow(String params) {
            // Only posts when the bar is currently recorded as hidden.
            Log.e("TAG12", params);
            if (tabBarHidden) {
                tabBarHidden = false;
                messageHandler.obtainMessage(12).sendToTarget();
            }
        }

        /**
         * 查看pdf
         */
        @JavascriptInterface
        public void phone_filePreview(String params) {
            // The raw params string is used as the preview URL in handler case 19.
            Log.e("TAG19", params);
            messageHandler.obtainMessage(19, params).sendToTarget();
        }

        /**
         * showPayAlert
         */
        @JavascriptInterface
        public void phone_showPaySuccessAlert(String params) {
            Log.e("TAG21", params);
            messageHandler.obtainMessage(21, params).sendToTarget();
        }

        /**
         * 显示个人名片
         */
        @JavascriptInterface
        public void phone_showPersonCard(String params) {
            Log.e("TAG18", params);
            JSONObject object = null;
            try {
                object = new JSONObject(params);
                ChatContextObj contextObj = new ChatContextObj();
                contextObj.setUid(object.optString("uid"));
                contextObj.setUidType(object.optString("userType"));
                openChat(contextObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * 实名认证
         */
        @JavascriptInterface
        public void phone_peopleRealCertification(String params) {
            // The raw params go to handler case 100, which starts the face-token request.
            Log.e("TAG9", params);
            messageHandler.obtainMessage(100, params).sendToTarget();
        }

        /**
         *  返回上一页
         */
        @JavascriptInterface
        public void phone_popToLastController(String params) {
            // Posts code 26, which steps the page back only when it has history.
            Log.e("TAG26", params);
            messageHandler.obtainMessage(26).sendToTarget();
        }

        /**
         *  获取状态栏高度
         */
        @JavascriptInterface
        public void phone_getStatusHeight(String params) {
            // Posts code 109, which answers through h5.getStatusHeight. The params are ignored.
            Log.e("TAG1000000000000000000", params);
            messageHandler.obtainMessage(109, params).sendToTarget();
        }
    }

    /**
     * 切换用户类型
     */
    public void changeUserType(int type) {
        loadCenterPage((type == 1) ? "workcenter" : "projectcenter");
    }

    /**
     * A null contextObj is ignored. userType "2" opens CardActivity at once. Any other type first
     * fetches the card with a freshly read UserInfo: isCustomer 1 opens ClicentCompanyActivity,
     * and any other value opens CardActivity with is_partner 1. A reply code other than 1 or a
     * failed request opens nothing.
     */
    public void openChat(final ChatContextObj contextObj) {
        if (contextObj != null) {
            if ("2".equals(contextObj.getUidType())) {
                JSONObject object = new JSONObject();
                try {
                    object.put("uid", contextObj.getUid());
                    object.put("userType", contextObj.getUidType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), CardActivity.class);
                intent.putExtra("phoneshow", object.toString());
                startActivity(intent);
            } else {
                String userJson = (String) SharedPrefsUtils.getPreference(getActivity(), "login_data", "userInfo", "");
                UserInfo user = new Gson().fromJson(userJson, UserInfo.class);
                CardApiImpl cardApi = new CardApiImpl();
                cardApi.getCard(contextObj.getUid(), contextObj.getUidType(), user.getAuthKey(), new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject successObj = new JSONObject(result);
                            int code = successObj.getInt("code");
                            if (1 == code) {
                                JSONObject dataObj = successObj.getJSONObject("data");
                                CardObj cardObj = new Gson().fromJson(dataObj.toString(), CardObj.class);
                                if (cardObj.getIsCustomer() == 1){//是客户
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("uid", contextObj.getUid());
                                        object.put("userType", contextObj.getUidType());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(getActivity(), ClicentCompanyActivity.class);
                                    intent.putExtra("infojson",""+object);
                                    startActivity(intent);
                                }else {
                                    JSONObject object = new JSONObject();
                                    try {
                                        object.put("uid", contextObj.getUid());
                                        object.put("userType", contextObj.getUidType());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(getActivity(), CardActivity.class);
                                    intent.putExtra("is_partner", 1);
                                    intent.putExtra("phoneshow", object.toString());
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        Log.e("fail", "fail");
                    }
                });
            }
        }
    }

    @Override
    public void onUploadImageSuccess(String result, int index) {
        messageHandler.obtainMessage(3, index, 0, result).sendToTarget();
    }

    @Override
    public void onAliNoticeSuccess(String json) {
        // Posts 104, which reloads the real-name page once the verification notice succeeds.
        messageHandler.obtainMessage(104).sendToTarget();//重新加载实名认证页
    }

    @Override
    public void onRecognizeIdCardSuccess(final String json) {
        Log.e("ProjectFragment", "OCRSuccess");
        if ("Invalid Input - wrong category".equals(json)) {
            messageHandler.obtainMessage(6, "身份证无效").sendToTarget();
            return;
        }

        final JSONObject obj;
        try {
            obj = new JSONObject(json);
            String category = obj.getString("config_str");
            Message m;
            if (category.indexOf("face") == -1) {//背面
                idCardEndDate = "" + obj.getString("end_date");
                m = messageHandler.obtainMessage(103);
            } else {//正面
                idCardName = "" + obj.getString("name");
                idCardNum = "" + obj.getString("num");
                m = messageHandler.obtainMessage(102);
            }
            m.sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecognizeIdCardFailed() {
        Log.e("ProjectFragment", "OCRFail: ");
    }

    @Override
    public void onUploadImageFailed() {
        Log.e("ProjectFragment", "upLoadImageFail: ");
    }

    @Override
    public void onFaceTokenSuccess(String json) {
        Log.e("ProjectFragment", "tokenSuccess: ");
        try {
            JSONObject tokenRes = new JSONObject(json);
            int status = tokenRes.getInt("status");
            int code = tokenRes.getInt("code");
            String message = tokenRes.getString("message");
            Message m;
            if (200 == status) {//接口调用成功
                if (code == 1) {//code = 1 成功,其他为失败
                    JSONObject dataObj = tokenRes.getJSONObject("data");
                    Bundle tokenBundle = new Bundle();
                    tokenBundle.putString("token", dataObj.getString("token"));
                    tokenBundle.putString("ticketId", dataObj.getString("ticketId"));
                    m = messageHandler.obtainMessage(101, tokenBundle);
                } else {
                    m = messageHandler.obtainMessage(6, message);
                }
                m.sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaceTokenFailed() {
        Log.e("ProjectFragment", "tokenFail: ");
    }

    @Override
    public void onAliNoticeFailed() {
        Log.e("ProjectFragment", "alinoticeFail: ");
    }

    /**
     * Builds frontendUrl + pageType + "?token=" + authKey + "&userType=" + stored type. For
     * example, pageType "workcenter", key "k" and type 1 give frontendUrl +
     * "workcenter?token=k&userType=1".
     */
    public void loadCenterPage(String pageType) {
        String url = ServerConfig.frontendUrl + pageType + "?token=" + userInfo.getAuthKey() + "&userType=" + SharedPrefsUtils.getPreference(activity, "main_data", "userType", 1);
        Log.e("changeUserType", ServerConfig.frontendUrl + pageType);
        webView.loadUrl(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2001:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    messageHandler.obtainMessage(19, pendingPreview).sendToTarget();
                } else {
                    Toast.makeText(activity, "请开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 4001:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED &&ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.getInstance().openCamera(activity);
                } else {
                    Toast.makeText(activity, "请开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 2002:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.getInstance().openAlbum(activity);
                } else {
                    Toast.makeText(activity, "请开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 3001:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        CommonUtils.dialPhone(getActivity(), phoneNumber);
                    }
                } else {
                    Toast.makeText(activity, "请开启拨打电话权限", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                PhotoPicker.getInstance().handleAlbumResult(activity, data);
                break;
            case 1:
                PhotoPicker.getInstance().handleCameraResult(activity);
                break;
            case 2:
                Log.e("ProjectFragment", "onActivityResult: " + PhotoPicker.getInstance().cropOutput);
                switch (pickMode) {
                    case 0:
                    case 1:
                    case 2:
                        imageUploader.uploadImage(PhotoPicker.getInstance().cropOutput + "");
                        break;
                    case 3:
                    case 4://身份证
                        messageHandler.obtainMessage(1, "").sendToTarget();
                        break;
                }
                break;
        }
    }

    /**
     * Success posts message 1 with the uploaded path for handler case 1. Failure only logs, so the
     * page gets no result.
     */
    OssUploader.UploadCallback uploadCallback = new OssUploader.UploadCallback() {
        @Override
        public void onUploadSuccess(String imgPath) {
            messageHandler.obtainMessage(1,imgPath).sendToTarget();
            Log.e("ProjectFragment", "succeefull: 图片上传成功");
        }

        @Override
        public void onUploadFailed() {
            Log.e("ProjectFragment", "succeefull: 图片上传失败");
        }
    };
}
