/*
 * Runs a project web page inside a WebView and connects it to native dialogs, photo capture,
 * identity checks, file preview and server calls. The page calls methods on the bridge object
 * registered as "Android". Most of those methods turn the page's JSON text into a numbered message
 * for uiHandler, which does the UI work on its own thread and answers by loading "javascript:"
 * URLs. The two presenters report back through the ProjectApiCallback methods, which post further
 * messages, so one request can run as a chain such as flow status, then project name, then page
 * load. Lifecycle order matters: onAttach stores the activity, onViewCreated builds the WebView,
 * uploader, user info and certService, and only then does onActivityCreated read the arguments and
 * start loading.
 */
package com.obraria.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.PdfShowActivity;
import com.obraria.android.api.DataHolder;
import com.obraria.android.listener.GroupInfoListener;
import com.obraria.android.listener.ProjectApiCallback;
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
import com.obraria.android.presenter.LoginPresenter;
import com.obraria.android.presenter.ProjectPresenter;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.OssUploader;
import com.obraria.android.util.PhotoPicker;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.util.SharedPrefsUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself as `this` to both presenters, so their replies arrive in the
 * overridden callbacks below, which mostly repost them as uiHandler messages.
 */
public class ProjectIMFragment extends Fragment implements ProjectApiCallback,GroupInfoListener{


    /**
     * Guards the tab-bar messages so that repeated hide or show calls from the page post message
     * 11 or 12 only when the state actually flips; the handler currently breaks on both codes
     * without doing anything else.
     */
    boolean tabBarHidden = false;
    /**
     * Set in onAttach and used as the context for dialogs, permission checks, toasts and pickers,
     * so every use assumes the fragment is attached.
     */
    Activity hostActivity;
    @BindView(R.id.pf_web)
    FrameLayout fl_web;
    /**
     * The WebView is not taken from the layout: initWebView creates it and adds it to fl_web, so
     * any message that touches it needs onViewCreated to have run first.
     */
    WebView webView;
    /**
     * Read from the arguments in onActivityCreated: 1 starts the flow-status lookup, 2 and 3 load
     * fixed pages, and any other value loads nothing.
     */
    private int projectType;
    private String projectId;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so every
     * message posted here, including those from the bridge's background thread, is handled on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each `what` code names one action, and `obj` usually carries the raw JSON text that
            // the page sent or a value that a presenter callback extracted.
            int what = msg.what;
            Log.e("ProjectFragment", "返回代码：" + what);
            String payload;
            switch (what) {
                // Posted by uploadListener with the uploaded path, or by onActivityResult with ""
                // for sides 3 and 4. pendingPickSide decides the outcome: sides 3 and 4 send the
                // local cropped file to OCR, and side 0 reports base URL plus path to the page.
                // For example, base B and path p.jpg give h7.uploadResult('Bp.jpg'). Sides 1 and 2
                // produce nothing here.
                case 1: {
                    //图片上传完成
                    String imageUrl = (String) msg.obj;
                    if (pendingPickSide == 3) {
                        certService.recognizeIdCard(PhotoPicker.getInstance().cropOutput, "face");
                    } else if (pendingPickSide == 4) {
                        certService.recognizeIdCard(PhotoPicker.getInstance().cropOutput, "back");
                    } else if (pendingPickSide == 0) {
                        webView.loadUrl("javascript:h7.uploadResult('" + ServerConfig.ossBaseUrl + imageUrl + "')");
                    }
                    break;
                }
                case 2: {
                    //执行JS回调
                    String callbackUrl = (String) msg.obj;
                    webView.loadUrl(callbackUrl);
                    break;
                }
                // The reply to uploadImage: obj is the server JSON and arg1 is the index passed to
                // uploadImage (3 face, 4 back), which onUploadImageSuccess copies across.
                case 3: {
                    //证件图片上传结果
                    String jsonStr = (String) msg.obj;
                    String imageUrl = "";
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        JSONArray array = object.getJSONArray("data");
                        // Only the first entry of the "data" array is used; an empty or missing
                        // array throws, and the break below leaves the page without a result.
                        imageUrl = array.getString(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break; // no image address: the page is not told of an upload
                    }
                    int type = msg.arg1;
                    // The face result also carries the name and number that
                    // onRecognizeIdCardSuccess stored before it posted message 102, which started
                    // this upload.
                    if (3 == type) {
                        Log.e("ProjectFragment", "handleMessage: 身份证正面");
                        Log.e("ProjectFragment", "身份正面路径" + imageUrl);
                        try {
                            JSONObject object = new JSONObject();
                            object.put("flag", "face");
                            object.put("idCard_name", idCardName);
                            object.put("idCard_num", idCardNum);
                            object.put("faceImageUrl", imageUrl);
                            // The JSONObject's text is spliced in as a JavaScript object literal,
                            // and JSON.stringify turns it back into a string, so h5.selectResult
                            // receives a string like {"flag":"face",...}.
                            webView.loadUrl("javascript:h5.selectResult(JSON.stringify(" + object + "))");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (4 == type) {
                        Log.e("ProjectFragment", "handleMessage: 身份证背面");
                        Log.e("ProjectFragment", "身份反面路径" + imageUrl);
                        try {
                            JSONObject object = new JSONObject();
                            object.put("flag", "back");
                            // The expiry date comes from the back-side OCR that posted message 103
                            // before this upload began.
                            object.put("idCard_timeEnd", idCardEndDate);
                            object.put("backImageUrl", imageUrl);
                            webView.loadUrl("javascript:h5.selectResult(JSON.stringify(" + object + "))");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Sent by phone_changeStatusBarBackgroundColor. Only 0 and 1 change the status
                // bar, each passing its own digit as the style. Any other value, for example 2,
                // falls through both checks and changes nothing.
                case 4: {
                    // The int was boxed by obtainMessage(4, color), so the cast unboxes an
                    // Integer.
                    int color = (Integer) msg.obj;
                    if ("0".equals(color + "")) {
                        CommonUtils.setTranslucentStatusBar(hostActivity, CommonUtils.applyStatusBarStyle(hostActivity, color + ""));
                    } else if ("1".equals(color + "")) {
                        CommonUtils.setTranslucentStatusBar(hostActivity, CommonUtils.applyStatusBarStyle(hostActivity, color + ""));
                    }
                    break;
                }
                // Tab-bar hide and show notifications from the bridge; they are consumed here with
                // no visible effect.
                case 11:
                case 12:
                    break;
                // Needs all five keys: getString throws on a missing one, and then no dialog
                // appears. On confirm, the callback goes back through message 2 instead of loading
                // directly, so it runs as a separate handler step after the dialog closes.
                case 13: {
                    String commonAlertJson = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(commonAlertJson);
                        final String callback = object.getString("callback");
                        String title = object.getString("title");
                        String confirmStr = object.getString("confirmStr");
                        String cancelStr = object.getString("cancelStr");
                        String messageStr = object.getString("message");

                        new CommonDialog(hostActivity, R.style.dialog, messageStr, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onResult(Dialog dialog, boolean confirm) {
                                dialog.dismiss();
                                if (confirm) {
                                    uiHandler.obtainMessage(2, "javascript:" + callback + "()").sendToTarget();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitleText(title).setCancelText(cancelStr).setSubmitText(confirmStr).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Sent by phone_show_iOS_CommonAlert. optString returns "" when "callback" is
                // absent, so a parse error is the only case that skips the dialog. On confirm, the
                // named page function is called with no arguments.
                case 300: {
                    String jsonStr = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        String callback = object.optString("callback");
                        new PlanConfirmDialog(getContext(), new PlanConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                webView.loadUrl("javascript:" + callback + "()");
                            }
                        }).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Same handling as 300: a confirmation dialog whose confirm calls the page
                // function named in "callback".
                case 400: {
                    String jsonStr = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        String callback = object.optString("callback");
                        new PlanConfirmDialog(getContext(), new PlanConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                webView.loadUrl("javascript:" + callback + "()");
                            }
                        }).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Shows server error text, or the network-error text from onProjectInfoFailed, as
                // a custom toast.
                case 401:
                    ToastUtil.getInstance(getActivity()).showCustomToast(msg.obj.toString());
                    break;
                // Posted by phone_jumpToLogin; the logout and the switch to LoginActivity happen
                // inside CommonUtils.logout.
                case 25:
                    CommonUtils.logout(hostActivity, LoginActivity.class);
                    break;
                // obj is the page's raw text, passed unchanged as the "urlStr" extra.
                case 19: {
                    //文件预览
                    if (ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(hostActivity, PdfShowActivity.class);
                        intent.putExtra("urlStr", msg.obj.toString());
                        startActivity(intent);
                    } else {
                        // The text is kept so the 2001 branch of onRequestPermissionsResult can
                        // repost message 19 with the same text after the grant.
                        pendingPreview = msg.obj.toString(); // opened once the storage is granted
                        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // The request goes through the host activity, so its answer reaches
                        // onRequestPermissionsResult below only by way of the activity.
                        ActivityCompat.requestPermissions(hostActivity, permissions, 2001);
                    }
                    break;
                }
                // The project's flow status is stored before the second request starts, because
                // the reply to getProjectById arrives as message 403, which reads projectStatus to
                // pick the page.
                case 402: {
                    projectStatus = (int) msg.obj;
                    requestApi.getProjectById(projectId, userInfo.getAuthKey());
                    break;
                }
                // The name is URL-encoded so spaces or '&' cannot split the query. For example,
                // status 2, project 7 and name "A B" load frontendUrl +
                // "contractsigning?pid=7&token=<key>&type=1&name=A%20B".
                case 403: {
                    String projectName = Uri.encode((String) msg.obj);
                    String formUrl = "";
                    switch (projectStatus) {
                        case 1:
                            formUrl = ServerConfig.frontendUrl + "requireform?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=" + projectName;
                            break;
                        case 2:
                            formUrl = ServerConfig.frontendUrl + "contractsigning?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=" + projectName;
                            break;
                        case 3:
                            formUrl = ServerConfig.frontendUrl + "projectimplementation?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=" + projectName;
                            break;
                        case 4:
                            formUrl = ServerConfig.frontendUrl + "projectclosure?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=" + projectName;
                            break;
                        default:
                            // A status outside 1–4, including the initial 0, leaves handleMessage
                            // without loading anything.
                            return;
                    }
                    loadUrl(formUrl);
                    break;
                }
                // Sent by phone_peopleRealCertification. The five fields sit under "value", and
                // any missing one aborts the request. The reply comes back through
                // onFaceTokenSuccess as message 101.
                case 100: {
                    //人实名认证
                    String jsonStr = (String) msg.obj;
                    try {
                        JSONObject value = new JSONObject(jsonStr).getJSONObject("value");
                        String name = value.getString("partnerName");
                        String idNumber = value.getString("idNumber");
                        String endDate = value.getString("endDate");
                        String faceImageUrl = value.getString("faceImageUrl");
                        String backImageUrl = value.getString("backImageUrl");

                        Log.e("ProjectFragment", "saveProject");

                        certService.getFaceToken(userInfo.getAuthKey(), name, idNumber, endDate, faceImageUrl, backImageUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // This case has no braces, so bundle, ticket and token are declared in the scope
                // of the whole switch, and other cases cannot reuse those names. The token starts
                // the RPSDK verification; only AUDIT_PASS sends the notice with the ticket, and
                // its success reply, message 104, reloads the page's real-name view.
                case 101:
                    Bundle bundle = (Bundle) msg.obj;
                    // Declared final so that the anonymous listener can still use the ticket after
                    // this case has returned.
                    final String ticket = bundle.getString("ticketId");

                    String token = bundle.getString("token");
                    Log.e("ProjectFragment", "handleMessage: 101");

                    RPSDK.start(token, hostActivity, new RPSDK.RPCompletedListener() {
                        @Override
                        public void onAuditResult(RPSDK.AUDIT audit, String s) {
                            // The toast shows the enum constant's name for every audit outcome.
                            Toast.makeText(hostActivity, audit + "", Toast.LENGTH_SHORT).show();
                            Log.e("ProjectFragment", "onAuditResult: " + audit + ",code=" + s);
                            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                Log.e("ProjectFragment", "onAuditResult: " + audit + ",code=" + s);
                                certService.sendAliNotice(userInfo.getAuthKey(), "success", ticket);

                            } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                Log.e("ProjectFragment", "onAuditResult: " + audit + ",code=" + s);
                            } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                Log.e("ProjectFragment", "onAuditResult: " + audit + ",code=" + s);
                            }
                        }
                    });
                    break;
                // Messages 102 and 103 come from onRecognizeIdCardSuccess and upload the same
                // cropped file with the side label. The trailing 3 or 4 comes back as arg1 of
                // message 3.
                case 102:
                    certService.uploadImage(new File(PhotoPicker.getInstance().cropOutput), "ID_CARD", "OBVERSE_ID_CARD", userInfo.getAuthKey(), 3);
                    break;
                case 103:
                    certService.uploadImage(new File(PhotoPicker.getInstance().cropOutput), "ID_CARD", "REVERSE_ID_CARD", userInfo.getAuthKey(), 4);
                    break;
                case 104:
                    // Posted after onAliNoticeSuccess so the page refreshes its real-name state.
                    webView.loadUrl("javascript:realNameLoad.reaload()");
                    break;
                // Sent by phone_showPaySuccessAlert; missing "title" or "detailTitle" keys show as
                // empty text instead of aborting.
                case 21: {
                    //显示支付成功框
                    String jsonStr = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String contentStr = jsonObject.optString("detailTitle");
                        String statusStr = jsonObject.optString("title");
                        new PayStartDialog(hostActivity, statusStr, contentStr).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // The keyboard is hidden through the bound EditText's window token, so it does not
                // cover the selector. The page's JSON is passed through unchanged and comes back
                // as `config` in dateListener.onDatePicked.
                case 201: {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), imm.HIDE_NOT_ALWAYS);
                    }
                    String jsonStr = (String) msg.obj;
                    CommonUtils.showDateSelector(hostActivity, 1, jsonStr, dateListener, 375, 188);
                    break;
                }
                case 109:
                    Log.e("ProjectFragment", "handleMessage: 状态栏高度" + CommonUtils.pxToDp(hostActivity, CommonUtils.getStatusBarHeight(hostActivity)));
                    // The height is converted from pixels to dp before it is quoted into the call,
                    // because the page works in CSS units.
                    webView.loadUrl("javascript:h5.getStatusHeight('" + CommonUtils.pxToDp(hostActivity, CommonUtils.getStatusBarHeight(hostActivity)) + "')");
                    break;
                // Steps back in the WebView history first, and closes the host activity only when
                // there is no page to return to.
                case 26:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        getActivity().finish();
                    }
                    break;
                // 5 carries success text and 6 carries error text, including the messages sent
                // from onRecognizeIdCardSuccess and onFaceTokenSuccess; both show the same custom
                // toast.
                case 5:
                case 6:
                    payload = (String) msg.obj;
                    ToastUtil.getInstance(hostActivity).showCustomToast(payload);
                    break;
                case 8: {
                    payload = (String) msg.obj;
                    Log.e("ProjectFragment", payload);
                    // The list is shared between calls, so it is cleared first to keep the
                    // previous picker's entries out.
                    selectItems.clear();
                    String flag = "";
                    String callback = "";
                    try {
                        JSONObject object = new JSONObject(payload);
                        flag = object.getString("flag");
                        callback = object.getString("callback");
                        String text = object.getString("text");
                        // "text" holds a JSON array encoded as a string, so it is parsed a second
                        // time. For example, "[{\"id\":\"1\",\"name\":\"A\"}]" yields one holder
                        // with first "1" and second "A". If a parse fails partway, the entries
                        // added so far stay and the dialog still opens.
                        JSONArray jsonArray = new JSONArray(text);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            DataHolder holder = new DataHolder();
                            holder.setFirst(obj.optString("id"));
                            holder.setSecond(obj.optString("name"));
                            selectItems.add(holder);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("ProjectFragment", "handleMessage: " + selectItems.size());
                    // flag and callback are reassigned inside the try, so final copies are needed
                    // for the anonymous listener.
                    final String finalFlag = flag;
                    final String finalCallback = callback;
                    new NumberPickDialog(hostActivity, R.style.dialog, selectItems, new NumberPickDialog.NumberPickListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                        }

                        @Override
                        public void onSelect(String id) {
                            Log.e("ProjectFragment", "selectNumber: " + id);
                            JSONObject numberSelectObj = new JSONObject();
                            try {
                                numberSelectObj.put("flag", finalFlag);
                                numberSelectObj.put("id", id);
                                // The page callback receives {"flag":<flag>,"id":<chosen id>} as a
                                // JSON string.
                                webView.loadUrl("javascript:" + finalCallback + "(JSON.stringify(" + numberSelectObj + "))");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }).setItems(selectItems).show();
                    break;
                }
                // Sent by phone_showCommonAlert. It has the same shape as message 13, but
                // optString turns missing keys into "" instead of skipping the dialog. On confirm,
                // the callback runs through message 2.
                case 27: {
                    String commonAlertJson = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(commonAlertJson);
                        final String callback = object.optString("callback");
                        String title = object.optString("title");
                        String message = object.optString("message");
                        String cancelStr = object.optString("cancelStr");
                        String confirmStr = object.optString("confirmStr");

                        new CommonAlertDialog(getContext(), title, message, new CommonAlertDialog.AlertListener() {
                            @Override
                            public void onConfirm() {
                                uiHandler.obtainMessage(2, "javascript:" + callback + "()").sendToTarget();
                            }
                        }, confirmStr, cancelStr).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Filled by onRecognizeIdCardSuccess and read when message 3 reports the matching upload, so
     * they hold the most recent OCR result.
     */
    private String idCardName, idCardNum, idCardEndDate;
    /**
     * Rebuilt for each picker shown by message 8 and handed to NumberPickDialog.
     */
    ArrayList<DataHolder> selectItems = new ArrayList<>();
    private OssUploader ossUploader;

    /**
     * Records which image request is pending: 0 means a plain photo for the page, 3 the front of
     * an ID card and 4 the back. It is set before any picker opens and read again when the crop
     * returns and when the upload finishes.
     */
    private int pendingPickSide = 0;
    /**
     * Holds the preview text while the storage permission is being requested.
     */
    private String pendingPreview;

    /**
     * Used only for its window token when hiding the soft keyboard.
     */
    @BindView(R.id.edit)
    EditText editText;
    /**
     * Created in initWebView; it carries out the OCR, uploads, face-token and notice calls, and
     * replies through this fragment's callbacks.
     */
    private ProjectPresenter certService;

    /**
     * The side is stored before the chooser appears, because the photo result arrives much later
     * in onActivityResult and has only this field to say what it was for. Camera needs camera and
     * storage permission (request 4001) and album needs storage (request 2002); after a grant,
     * onRequestPermissionsResult opens the same picker.
     */
    private void showImageSourceDialog(final int side) {
        pendingPickSide = side;
        new PhotoPickDialog(hostActivity, R.style.dialog, new PhotoPickDialog.PhotoPickListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onTakePhoto(Dialog dialog) {
                if (ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.getInstance().openCamera(hostActivity);
                } else {
                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                    ActivityCompat.requestPermissions(hostActivity, permissions, 4001);
                }
                dialog.dismiss();
            }

            @Override
            public void onTakePic(Dialog dialog) {
                if (ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.getInstance().openAlbum(hostActivity);
                } else {
                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(hostActivity, permissions, 2002);
                }
                dialog.dismiss();
            }
        }).setShowTakePhoto(true).setTakePhotoText("拍照").setTakePicText("相册").show();
    }

    /**
     * Created in onActivityCreated, so loadProjectDetail and message 402 may run only after that
     * point.
     */
    private LoginPresenter requestApi;

    /**
     * First step of the project-type-1 chain: flow status, then message 402, project by id,
     * message 403, and the page load.
     */
    private void loadProjectDetail(String projectId) {
        requestApi.getProjectFlowStatus(projectId, userInfo.getAuthKey());
    }

    /**
     * Runs from onViewCreated, before onActivityCreated, so the WebView, userInfo and certService
     * all exist by the time the arguments are read and URLs are built.
     */
    private void initWebView() {
        webView = new ActivityWebView(hostActivity);
        fl_web.addView(webView);

        //初始化上传oss
        ossUploader = new OssUploader();
        ossUploader.init(hostActivity);
        ossUploader.setCallback(uploadListener);

        String userInfoJsonStr = (String) SharedPrefsUtils.getPreference(hostActivity, "login_data", "userInfo", "");
        // The stored login JSON is the only source of the auth key that every request and page URL
        // uses.
        userInfo = new Gson().fromJson(userInfoJsonStr, UserInfo.class);

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        String oldAgent = webSettings.getUserAgentString();
        Log.i("TAG-------", "User Agent:" + oldAgent);
        Log.e("TAG+++", oldAgent + "androidphone");
        // The suffix added to the user agent lets the page tell that it is running inside the
        // Android app.
        webSettings.setUserAgentString(oldAgent + "androidphone");
        // The page reaches these methods as window.Android.<name>; the WebView calls them on its
        // own background thread, not the main thread.
        webView.addJavascriptInterface(new JsBridge(), "Android");
        certService = new ProjectPresenter(this);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), imm.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Every page switch from onActivityCreated and message 403 goes through here.
     */
    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onRecognizeIdCardFailed() {
        Log.e("ProjectFragment", "OCRFail: ");
    }

    /**
     * Status 200 sends the project name to message 403 to build the page URL; any other status
     * sends the server's message text to 401. Missing keys throw, and then nothing is posted.
     */
    @Override
    public void onProjectInfoSuccess(String json) {
        Log.e("ProjectFragment", "getGroupWebByIdSuccess: " + json);
        try {
            JSONObject object = new JSONObject(json);
            int status = object.getInt("status");
            Message message;
            if (200 == status) {
                JSONObject data = object.getJSONObject("data");
                String projectName = data.getString("name");
                message = uiHandler.obtainMessage(403, projectName);
            } else {
                String errorInfo = object.getString("message");
                message = uiHandler.obtainMessage(401, errorInfo);
            }
            message.sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadImageSuccess(String data, int index) {
        //证件图片上传结果
        uiHandler.obtainMessage(3, index, 0, data).sendToTarget();
    }

    @Override
    public void onFaceTokenFailed() {
        Log.e("ProjectFragment", "tokenFail: ");
    }

    /**
     * The reply body is ignored; any success reloads the page's real-name view through message
     * 104.
     */
    @Override
    public void onAliNoticeSuccess(String json) {
        uiHandler.obtainMessage(104).sendToTarget();
    }

    @Override
    public void onFlowStatusFailed() {
    }

    /**
     * The exact error text is checked before any JSON parsing. After that, the side comes from the
     * OCR reply, not from pendingPickSide: a config_str that contains "face" anywhere counts as
     * the front, and anything else counts as the back. The stored fields are then followed by
     * message 102 or 103, which uploads the cropped image.
     */
    @Override
    public void onRecognizeIdCardSuccess(String json) {
        Log.e("ProjectFragment", "OCRSuccess");
        Message msg;
        if ("Invalid Input - wrong category".equals(json)) {
            msg = uiHandler.obtainMessage(6, "身份证无效");
            msg.sendToTarget();
        } else {
            try {
                JSONObject object = new JSONObject(json);
                String config = object.getString("config_str");
                if (config.indexOf("face") != -1) {
                    idCardName = "" + object.getString("name");
                    idCardNum = "" + object.getString("num");
                    msg = uiHandler.obtainMessage(102);
                } else {
                    idCardEndDate = "" + object.getString("end_date");
                    msg = uiHandler.obtainMessage(103);
                }
                msg.sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProjectInfoFailed() {
        uiHandler.obtainMessage(401, "网络出错了").sendToTarget();
    }

    /**
     * Stays 0 until message 402 arrives; message 403 returns without loading for this value.
     */
    private int projectStatus = 0;

    /**
     * On status 200, the nested data.status is posted to message 402, boxed as an Integer; the
     * handler casts it back to int.
     */
    @Override
    public void onFlowStatusSuccess(String json) {
        Log.e("ProjectFragment", "getGroupWebSuccess: " + json);
        try {
            JSONObject object = new JSONObject(json);
            int status = object.getInt("status");
            Message message;
            if (200 == status) {
                JSONObject data = object.getJSONObject("data");
                int statusPro = data.getInt("status");
                message = uiHandler.obtainMessage(402, statusPro);
            } else {
                String errorInfo = object.getString("message");
                message = uiHandler.obtainMessage(401, errorInfo);
            }
            message.sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAliNoticeFailed() {
        Log.e("ProjectFragment", "alinoticeFail: ");
    }

    /**
     * Only status 200 with code 1 starts verification, through message 101 with token and
     * ticketId. Status 200 with any other code shows the server message as a toast, and any other
     * status posts nothing. "message" is read before the branch, so a reply without it aborts even
     * on success.
     */
    @Override
    public void onFaceTokenSuccess(String json) {
        Log.e("ProjectFragment", "tokenSuccess: ");
        try {
            JSONObject object = new JSONObject(json);
            int status = object.getInt("status");
            int code = object.getInt("code");
            String message = object.getString("message");
            Message msg;
            if (200 == status) {
                if (code == 1) {
                    JSONObject data = object.getJSONObject("data");
                    Bundle bundle = new Bundle();
                    bundle.putString("token", data.getString("token"));
                    bundle.putString("ticketId", data.getString("ticketId"));
                    msg = uiHandler.obtainMessage(101, bundle);
                } else {
                    msg = uiHandler.obtainMessage(6, message);
                }
                msg.sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUploadImageFailed() {
        Log.e("ProjectFragment", "upLoadImageFail: ");
    }

    private class JsBridge {
        @JavascriptInterface
        public void phone_callPhoneNum(final String text) {
            Log.e("TAG15", text);
            // The page calls on its bridge thread, which has no looper: the dialog is made on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        phone_callPhoneNum(text);
                    }
                });
                return;
            }
            try {
                JSONObject object = new JSONObject(text);
                // Stored in a field so that the 3001 permission result can dial the same number
                // after the user grants the call permission.
                phoneNumber = object.getString("phoneNum");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    new PhoneCallDialog(getActivity(), new PhoneCallDialog.OnCallListener() {
                        @Override
                        public void onCall() {
                            // Dials at once when the permission is already held; otherwise it asks
                            // through the activity with 3001 and dials from
                            // onRequestPermissionsResult.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                CommonUtils.dialPhone(getActivity(), phoneNumber);
                            } else {
                                String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                                ActivityCompat.requestPermissions(getActivity(), permissions, 3001);
                            }
                        }
                    }, phoneNumber).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void phone_changeStatusBarBackgroundColor(String text) {
            Log.e("TAG14", text);
            try {
                JSONObject object = new JSONObject(text);
                // getInt also accepts a numeric string such as "1", because the JSONObject coerces
                // the value.
                int color = object.getInt("color");
                uiHandler.obtainMessage(4, color).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void phone_openPhotoImage(String text) {
            Log.e("TAG5", text);
            // Side 0 sends the cropped result to the OSS upload and then back to the page through
            // h7.uploadResult.
            pendingPickSide = 0;
            Log.e("TAG5", text);
            if (ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                PhotoPicker.getInstance().openAlbum(hostActivity);
            } else {
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(hostActivity, permissions, 2002);
            }
        }

        @JavascriptInterface
        public void phone_openCamera(String text) {
            Log.e("TAG6", text);
            // Side 0 for the same reason as the album path: the result goes to the page, not to
            // ID-card recognition.
            pendingPickSide = 0;
            Log.e("TAG6", text);
            if (ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                PhotoPicker.getInstance().openCamera(hostActivity);
            } else {
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(hostActivity, permissions, 4001);
            }
        }

        @JavascriptInterface
        public void phone_showOriginalSheetAlert(final String text) {
            Log.e("TAG7", text);
            // The page calls on its bridge thread, which has no looper: the dialog is made on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        phone_showOriginalSheetAlert(text);
                    }
                });
                return;
            }
            try {
                JSONObject object = new JSONObject(text);
                String picMode = object.getString("text");
                // Only the value "0,1" opens the camera-or-album chooser. "face" maps to side 3
                // and "back" to side 4, and any other flag shows nothing.
                if ("0,1".equals(picMode)) {
                    String flag = object.getString("flag");
                    if ("face".equals(flag)) {
                        showImageSourceDialog(3);
                    } else if ("back".equals(flag)) {
                        showImageSourceDialog(4);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void phone_peopleRealCertification(String text) {
            Log.e("TAG9", text);
            uiHandler.obtainMessage(100, text).sendToTarget();
        }

        @JavascriptInterface
        public void phone_showCustomSheetAlert(String text) {
            Log.e("TAG8", text);
            uiHandler.obtainMessage(8, text).sendToTarget();
        }

        @JavascriptInterface
        public void phone_tabBarHide(String text) {
            Log.e("TAG11", text);
            // Only a change of state posts a message; repeated hide calls are ignored.
            if (!tabBarHidden) {
                tabBarHidden = true;
                uiHandler.obtainMessage(11).sendToTarget();
            }
        }

        @JavascriptInterface
        public void phone_tabBarShow(String text) {
            Log.e("TAG12", text);
            if (tabBarHidden) {
                tabBarHidden = false;
                uiHandler.obtainMessage(12).sendToTarget();
            }
        }

        /**
         * The loading indicator calls are only logged.
         */
        @JavascriptInterface
        public void phone_showLoading(String text) {
            Log.e("TAG1", text);
        }

        @JavascriptInterface
        public void phone_hideLoading(String text) {
            Log.e("TAG2", text);
        }

        @JavascriptInterface
        public void phone_showError(String text) {
            Log.e("TAG4", text);
            try {
                JSONObject object = new JSONObject(text);
                String message = object.getString("text");
                // The "text" value becomes an error toast through message 6; JSON without that key
                // posts nothing.
                uiHandler.obtainMessage(6, message).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void phone_showSuccess(String text) {
            Log.e("TAG3", text);
            try {
                JSONObject object = new JSONObject(text);
                String message = object.getString("text");
                // The success toast goes through message 5.
                uiHandler.obtainMessage(5, message).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void phone_showCommonAlert(String text) {
            Log.e("TAG13", text);
            uiHandler.obtainMessage(27, text).sendToTarget();
        }

        @JavascriptInterface
        public void phone_datePickerShow(String text) {
            Log.e("TAG10", text);
            uiHandler.obtainMessage(201, text).sendToTarget();
        }

        @JavascriptInterface
        public void phone_jumpToIMGroupRoom(String text) {
            Log.e("TAG17", text);
            // Closes the host activity directly, without going through the handler.
            getActivity().finish();
        }

        @JavascriptInterface
        public void phone_jumpToLogin(String text) {
            Log.e("TAG25", text);
            uiHandler.obtainMessage(25).sendToTarget();
        }

        @JavascriptInterface
        public void phone_popToLastController(String text) {
            Log.e("TAG26", text);
            uiHandler.obtainMessage(26).sendToTarget();
        }

        @JavascriptInterface
        public void phone_jumpToEmail(String text) {
            Log.e("TAG16", text);
            // Falls back to "" when the JSON cannot be parsed, and the mail intent still opens.
            String email = "";
            try {
                JSONObject object = new JSONObject(text);
                email = object.optString("email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent i = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type restricts the choices to mail apps, and createChooser always
            // shows the picker.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            startActivity(Intent.createChooser(i, "Select email application."));
        }

        @JavascriptInterface
        public void phone_showPersonCard(String text) {
            Log.e("TAG18", text);
            Intent intent = new Intent(hostActivity, CardActivity.class);
            intent.putExtra("phoneshow", "" + text);
            intent.putExtra("fromMessageList", 1);
            // Request code 100 is checked in onActivityResult, where a "finish" extra of 1 closes
            // the host activity and passes the card's result data up.
            startActivityForResult(intent, 100);
        }

        @JavascriptInterface
        public void phone_updateAppVersion(String text) {
            Log.e("TAG23", text);
        }

        @JavascriptInterface
        public void phone_showPaySuccessAlert(String text) {
            Log.e("TAG21", text);
            uiHandler.obtainMessage(21, text).sendToTarget();
        }

        @JavascriptInterface
        public void phone_getStatusHeight(String text) {
            Log.e("TAG1000000000000000000", text);
            // The reply comes back through message 109 as h5.getStatusHeight with the height in
            // dp.
            uiHandler.obtainMessage(109, text).sendToTarget();
        }

        @JavascriptInterface
        public void phone_resetPassword(String text) {
            Log.e("TAG24", text);
        }

        @JavascriptInterface
        public void phone_changeCharacter(String text) {
            Log.e("TAG20", text);
        }

        @JavascriptInterface
        public void phone_bindWeixin(String text) {
            Log.e("TAG28", text);
        }

        @JavascriptInterface
        public void phone_show_iOS_CommonAlert(String text) {
            Log.e("TAG27", text);
            // Despite the different name, this shows the same plan-confirm dialog as message 400.
            uiHandler.obtainMessage(300, text).sendToTarget();
        }

        @JavascriptInterface
        public void phone_getVersion(String text) {
            Log.e("TAG22", text);
        }

        @JavascriptInterface
        public void phone_filePreview(String text) {
            Log.e("TAG19", text);
            // Goes through message 19 so the storage-permission check and the activity start run
            // on the handler thread.
            uiHandler.obtainMessage(19, text).sendToTarget();
        }
    }


    /**
     * Written by phone_callPhoneNum and read again by the 3001 permission result.
     */
    String phoneNumber;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("ProjectFragment", "setUserVisibleHint: " + isVisibleToUser);

    }

    /**
     * Parsed from shared preferences in initWebView; its auth key goes into every request and page
     * URL.
     */
    UserInfo userInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so that later code, including the bridge and the handler, can use the activity
        // without calling getActivity.
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, container, false);
        // Binding fills fl_web and editText, which initWebView needs in onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies status-bar style "1" before the page loads; the page can switch it later through
        // message 4.
        CommonUtils.setTranslucentStatusBar(hostActivity, CommonUtils.applyStatusBarStyle(hostActivity, "1"));
        initWebView();
    }

    /**
     * `config` is the page JSON that message 201 passed to the selector, so its "callback" and
     * "text" come back here. The date is sent as whole seconds: a getTime() of 86400500 ms becomes
     * 86400, because long division truncates.
     */
    CommonUtils.OnPickListener dateListener = new CommonUtils.OnPickListener() {
        @Override
        public void onDatePicked(String config, Date dt) {
            Log.e("ProjectFragment", "showTimer: fromid=" + config + ",dt=" + dt.getTime() / 1000);
            try {
                JSONObject configObj = new JSONObject(config);
                String callback = configObj.getString("callback");
                JSONObject dateResult = new JSONObject();
                dateResult.put("flag", configObj.getString("text"));
                dateResult.put("dateStr", dt.getTime() / 1000);
                webView.loadUrl("javascript:" + callback + "(JSON.stringify(" + dateResult + "))");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onYearMonthPicked(String config, String year, String month) {
        }
    };

    /**
     * A successful upload reaches message 1 with the stored path; a failed upload is only logged,
     * and the page hears nothing.
     */
    OssUploader.UploadCallback uploadListener = new OssUploader.UploadCallback() {
        @Override
        public void onUploadSuccess(String filePath) {
            uiHandler.obtainMessage(1, filePath).sendToTarget();
            Log.e("ProjectFragment", "succeefull: 图片上传成功");
        }

        @Override
        public void onUploadFailed() {
            Log.e("ProjectFragment", "succeefull: 图片上传失败");
        }
    };

    /**
     * Runs after onViewCreated, so webView and userInfo are ready. Type 1 starts the asynchronous
     * status chain; types 2 and 3 load a fixed page with a fixed name; any other type loads
     * nothing.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        projectType = bundle.getInt("type");
        projectId = bundle.getString("project_id");

        // The presenter is created here, before loadProjectDetail uses it.
        requestApi = new LoginPresenter(this);

        if (projectType == 1) {
            loadProjectDetail(projectId);
        } else {
            String projectDetailUrl = "";
            switch (projectType) {
                case 2:
                    projectDetailUrl = ServerConfig.frontendUrl + "projectfiles?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=项目资料";
                    break;
                case 3:
                    projectDetailUrl = ServerConfig.frontendUrl + "projectlog?pid=" + projectId + "&token=" + userInfo.getAuthKey() + "&type=1&name=项目日志";
                    break;
                default:
                    return;
            }
            loadUrl(projectDetailUrl);
        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 (album) and 1 (camera) hand the raw result to PhotoPicker; code 2 is the cropped
        // image, and its path is in cropOutput.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    PhotoPicker.getInstance().handleCameraResult(hostActivity);

                    break;
                case 0:
                    PhotoPicker.getInstance().handleAlbumResult(hostActivity, data);

                    break;
                case 2:
                    Log.e("ProjectFragment", "onActivityResult: " + PhotoPicker.getInstance().cropOutput);
                    // Sides 0–2 upload through OSS first. Sides 3 and 4 skip OSS and post message
                    // 1 with "", so OCR runs on the local crop, and the ID-card upload happens
                    // later through messages 102 and 103.
                    if (pendingPickSide == 0 || pendingPickSide == 1 || pendingPickSide == 2) {
                        ossUploader.uploadImage(PhotoPicker.getInstance().cropOutput + "");
                    } else if (pendingPickSide == 3 || pendingPickSide == 4) {
                        uiHandler.obtainMessage(1, "").sendToTarget();
                    }
                    break;
            }
        }
        // Checked apart from resultCode: only a returned intent with "finish" set to 1 closes the
        // host activity and passes the data on.
        if (requestCode == 100 && data != null) {
            int finish = data.getIntExtra("finish", 0);
            if (finish == 1) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch checks the current permission state again instead of reading grantResults,
        // and then repeats the action that was waiting: 2001 reposts the preview, 2002 opens the
        // album, 4001 opens the camera and 3001 dials.
        switch (requestCode) {
            case 2001:
                if (ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    uiHandler.obtainMessage(19, pendingPreview).sendToTarget();
                } else {
                    Toast.makeText(hostActivity, "请开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 2002:
                if (ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.getInstance().openAlbum(hostActivity);
                } else {
                    Toast.makeText(hostActivity, "请开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 4001:
                if (ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(hostActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.getInstance().openCamera(hostActivity);
                } else {
                    Toast.makeText(hostActivity, "请开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            case 3001:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // Dials only if a number from phone_callPhoneNum is still stored.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        CommonUtils.dialPhone(getActivity(), phoneNumber);
                    }
                } else {
                    Toast.makeText(hostActivity, "请开启拨打电话权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
