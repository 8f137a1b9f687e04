/*
 * Hosts the account web page in a WebView and acts as its native side. The page calls methods on a
 * bridge object registered as "Android" and passes each a JSON string; most of these methods post
 * a numbered message to one Handler. The Handler shows dialogs, toasts and pickers, starts
 * uploads, downloads or identity checks, and answers the page by loading
 * "javascript:callback(...)" URLs. MinePresenter reports server results through the
 * CertificationCallback methods, and these post back into the same Handler, so every reply reaches
 * the page the same way. Some fields carry state from one step to the next: pickType and
 * pendingCallbackParams are set when a picker opens and read once the crop or upload finishes,
 * bindStatus and bindCallback hold the WeChat binding state, and the idCard fields keep OCR text
 * until the matching image upload returns. Setup must run in order: onAttach stores the activity,
 * onCreateView binds the views, then onViewCreated builds the WebView.
 */
package com.obraria.android.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.security.rp.RPSDK;
import com.obraria.android.R;
import com.obraria.android.activity.ComplaintActivity;
import com.obraria.android.activity.LoginActivity;
import com.obraria.android.activity.MainActivity;
import com.obraria.android.activity.MinePrivacyPermissionActivity;
import com.obraria.android.activity.ResetActivity;
import com.obraria.android.api.DataHolder;
import com.obraria.android.download.DownloadDialog;
import com.obraria.android.download.DownloadTask;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.mycustom.ActivityWebView;
import com.obraria.android.mycustom.CommonDialog;
import com.obraria.android.mycustom.ExitLoginDialog;
import com.obraria.android.mycustom.NumberPickDialog;
import com.obraria.android.mycustom.PhotoPickDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.presenter.MinePresenter;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.OssUploader;
import com.obraria.android.util.PhotoPicker;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.listener.CertificationCallback;
import com.obraria.android.wxapi.CharsetUtil;
import com.obraria.android.wxapi.HttpUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CertificationCallback because initWebView passes this fragment to MinePresenter,
 * which calls back into the overrides near the end of the class.
 */
public class MineFragment extends Fragment implements CertificationCallback {
	/**
	 * Built in initWebView rather than inflated. loadJs, the Handler and onBackPressed all use it,
	 * so none of them may run before onViewCreated.
	 */
	WebView webView;

	@BindView(R.id.fl_web)
	FrameLayout fl_web;
	@BindView(R.id.edit)
	EditText edit;
	@BindView(R.id.privacy_feedback_re)
	RelativeLayout privacy_feedback_re;
	@BindView(R.id.about_privacy_permission)
	TextView about_privacy_permission;
	@BindView(R.id.about_feedback)
	TextView about_feedback;

	Activity activity;

	/**
	 * Makes repeated hide or show calls from the page post message 11 or 12 only when the state
	 * actually changes.
	 */
	boolean tabBarHidden = false;	//底部导航栏是否已隐藏

	/**
	 * Created and registered in initWebView. Case 28 uses it to send the WeChat authorization
	 * request.
	 */
	private IWXAPI wxApi;	//微信sdk接口
	/**
	 * Parsed from the login JSON kept in shared preferences. Its auth key goes into the page URL
	 * and into every presenter call.
	 */
	UserInfo userInfo;

	MinePresenter certificationPresenter;
	/**
	 * Holds the page's "text" value from the last bind request. "0" means not yet bound, so case
	 * 28 asks for authorization. Case 204 flips it between "0" and "1" once the server replies
	 * with status 200.
	 */
	private String bindStatus;// 微信绑定
	/**
	 * Name of the page function, taken from the "callBack" key, that case 204 calls with the new
	 * button label.
	 */
	private String bindCallback;
	/**
	 * Reused by each bottom sheet. Case 202 clears it before it refills it, so items from an
	 * earlier sheet never carry over.
	 */
	ArrayList<DataHolder> optionItems = new ArrayList<>();
	/**
	 * Tells the later steps what the picked image is for. 0 means a plain image for the page, 1
	 * and 2 are the two callback-specific pickers, 3 is the ID card front and 4 the back.
	 * onActivityResult uploads types 0 to 2 through OSS and routes types 3 and 4 to OCR.
	 */
	private int pickType = 0;
	private DownloadDialog downloadDialog;
	/**
	 * The raw JSON the page sent when it opened the picker. Handler cases 1 and 3 read its
	 * "callback" key to know which page function receives the image address.
	 */
	private String pendingCallbackParams;

	/**
	 * Uploads cropped images for pickType 0 to 2. Its callback, uploadListener, feeds handler case
	 * 1.
	 */
	private OssUploader imageUploader;


	/**
	 * OCR results kept between recognition and upload. onRecognizeIdCardSuccess fills them, and
	 * case 3 sends them to the page together with the uploaded image URL.
	 */
	String idCardName = "";
	String idCardNumber = "";
	String idCardEndDate = "";

	/**
	 * Current role, 1 or 2. switchUserType sets it, and case 5 toggles it.
	 */
	private int userType = 0;

	/**
	 * Setup waits until here because the ButterKnife fields bound in onCreateView, such as fl_web
	 * and edit, are only non-null after the view exists.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initWebView();
	}

	@SuppressLint("NewApi")
	private void initWebView() {
		// Registering the app id lets the sendReq call in case 28 reach WeChat.
		wxApi = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER", false);
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
		// Index 1 places the page above the first child already declared in fl_web's layout.
		// addView throws if that index is greater than the current child count.
		webView = new ActivityWebView(activity);
		fl_web.addView(webView, 1);
		// The callback must be set before any upload starts; otherwise a finished upload would
		// never reach handler case 1.
		imageUploader = new OssUploader();
		imageUploader.init(activity);
		imageUploader.setCallback(uploadListener);

		//初始化用户参数
		String userJson = (String) SharedPrefsUtils.getPreference(
				activity,
				"login_data",
				"userInfo",
				"");
		// Expects the login step to have stored this JSON. switchUserType, which runs a few lines
		// below, already reads the auth key from it.
		userInfo = new Gson().fromJson(userJson, UserInfo.class);
		webView.setHorizontalScrollBarEnabled(false);//水平不显示
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());
		WebSettings mWebSettings = webView.getSettings();
		// 允许加载本地文件html  file协议
		webView.getSettings().setAllowFileAccess(true);
		// 设置自动保存表单数据为false
		webView.getSettings().setSaveFormData(false);
		// 自动加载图片
		webView.getSettings().setLoadsImagesAutomatically(true);
		// 允许js自动打开窗口，如window.open()
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 允许执行js
		mWebSettings.setJavaScriptEnabled(true);
		// 支持缩放
		mWebSettings.setSupportZoom(true);
		// 不显示缩放按钮
		mWebSettings.setBuiltInZoomControls(false);
		// Together with overview mode, the page is laid out at the width its viewport meta tag
		// asks for and then scaled to fit the screen.
		mWebSettings.setUseWideViewPort(true);
		// 以预览模式加载界面
		mWebSettings.setLoadWithOverviewMode(true);

		mWebSettings.setAppCacheEnabled(true);//设置缓存
		mWebSettings.setDomStorageEnabled(true);//DOM Storage

		// The marker is appended with no separator, so the page can detect this app by looking for
		// "androidphone" at the end of the user agent string.
		String userAgent = mWebSettings.getUserAgentString();
		mWebSettings.setUserAgentString(userAgent + "androidphone");

		// The saved role defaults to 1 when none is stored. This local shadows the field of the
		// same name; switchUserType writes the field.
		int userType = (Integer) SharedPrefsUtils.getPreference(
				activity,
				"main_data",
				"userType",
				1);
		// Must come after userInfo is parsed, because it builds the page URL from the auth key.
		switchUserType(userType);
		// The page reaches the bridge as window.Android. Its annotated methods run on a WebView
		// worker thread rather than the main thread, which is why most of them only post to the
		// Handler.
		webView.addJavascriptInterface(new JsBridge(), "Android");//添加js交互接口类，并起别名
		// Passing this fragment makes it the presenter's CertificationCallback target.
		certificationPresenter = new MinePresenter(this);

		// Drops any open soft keyboard tied to the hidden edit field, so the page opens without
		// it.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		about_privacy_permission.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), MinePrivacyPermissionActivity.class);
				getActivity().startActivity(intent);
			}
		});

		// Opens the feedback screen with "from" set to "1" and an empty uid and user type.
		about_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), ComplaintActivity.class);
				intent.putExtra("uid","");
				intent.putExtra("from", "1");
				intent.putExtra("userType","");
				getActivity().startActivity(intent);
			}
		});
	}


	// 切换用户身份
	private void switchUserType(int type) {
			// Stores the role, renames MainActivity's project tab and reloads the page with the
			// role in its URL. For example, type 2 loads frontendUrl +
			// "mine?token=<authKey>&userType=2". The log line below leaves out the token.
			Log.e("MineFragment", "checkUserId: 切换工作状态");
			SharedPrefsUtils.putPreference(
					activity,
					"main_data",
					"userType",
					type);
			this.userType = type;
			((MainActivity) getActivity()).setProjectTabName(type);

			String url = ServerConfig.frontendUrl
					 + "mine?token=" + userInfo.getAuthKey() + "&userType=" + type;
			Log.e("TAG", ServerConfig.frontendUrl + "mine?userType=" + type);
			loadJs(url);
	}

	/**
	 * Type and params are stored before the dialog opens, because the picture comes back later
	 * through onActivityResult and the Handler, which no longer have these arguments.
	 */
	private void showPhotoPicker(int type, String callbackParams) {
		pickType = type;
		pendingCallbackParams = callbackParams;
		PhotoPickDialog photoPickDialog = new PhotoPickDialog(
				activity,
				R.style.dialog,
				new PhotoPickDialog.PhotoPickListener() {
					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onTakePhoto(Dialog dialog) {
						// Taking a photo needs the camera and both storage permissions. If any is
						// missing it requests all three with code 2001, and
						// onRequestPermissionsResult opens the camera once they are granted.
						if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							PhotoPicker.getInstance().openCamera(activity);
						} else {
							String perms[] = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};
							ActivityCompat.requestPermissions(activity, perms, 2001);
						}
						// The dialog closes in both branches, so a permission prompt never appears
						// behind it.
						dialog.dismiss();
					}

					@Override
					public void onTakePic(Dialog dialog) {
						// Choosing from the album needs only the two storage permissions. It
						// requests them with code 2002, which onRequestPermissionsResult handles.
						if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							PhotoPicker.getInstance().openAlbum(activity);
						} else {
							String perms[] = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
							ActivityCompat.requestPermissions(activity, perms, 2002);
						}
						dialog.dismiss();
					}
				});
		photoPickDialog
				.setShowTakePhoto(true)
				.setTakePhotoText("拍照")
				.setTakePicText("相册")
				.show();
	}

	/**
	 * Page loads and "javascript:" snippets both go through loadUrl. A javascript: URL runs in the
	 * current page without navigating away from it.
	 */
	private void loadJs(String url) {
		webView.loadUrl(url);
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	private void dismissDownloadDialog() {
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}

	/**
	 * The dialog is shown before the thread starts. DownloadTask gets the Handler, whose cases
	 * 252, 253, 254 and 256 drive that dialog.
	 */
	private void startDownload() {
		showDownloadDialog();
		Thread downLoadThread = new Thread(new DownloadTask(getActivity(), ServerConfig.apkDownloadUrl, handler));
		downLoadThread.start();
	}

	/**
	 * Central dispatcher. Bridge methods, presenter callbacks and the uploader all post here, so
	 * the UI and WebView work below runs on this Handler's looper thread. Each case is selected by
	 * msg.what.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.e("MineFragment", "返回代码：" + msg.what);
			switch (msg.what) {
				// Reached in two ways: from uploadListener with the OSS path for pickType 0 to 2,
				// or from onActivityResult with "" for ID types 3 and 4. Example: callback
				// "h5.selectAccount" with path "a/b.jpg" runs
				// javascript:h5.selectAccount('<ossBaseUrl>a/b.jpg'). For types 3 and 4 the path
				// is ignored and the cropped file goes to OCR instead. If the stored params have
				// no "callback" key, the exception skips every branch, OCR included.
				case 1: { // 上传后的图片
					final String data = (String) msg.obj;
					Log.e("MineFragment", "返回代码图片地址：" + data);
					try {
						JSONObject callbackObj = new JSONObject(pendingCallbackParams);
						final String callback = callbackObj.getString("callback");
						switch (pickType) {
							case 0: // 单张图片 执行js
								loadJs("javascript:" + callback + "('"+ServerConfig.ossBaseUrl + data+"')");
								break;
							case 1:
								loadJs("javascript:" + callback + "('"+ServerConfig.ossBaseUrl + data+"')");
								break;
							case 2:
								loadJs("javascript:" + callback + "('"+ServerConfig.ossBaseUrl + data+"')");
								break;
							case 3:
								Log.e("MineFragment", "handleMessage: 身份证  正名" );
								certificationPresenter.recognizeIdCard(PhotoPicker.getInstance().cropOutput, "face");
								break;
							case 4:
								certificationPresenter.recognizeIdCard(PhotoPicker.getInstance().cropOutput, "back");
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				// Runs a ready-made snippet. The confirm button of the case 13 dialog posts here.
				case 2: {
					String js = (String) msg.obj;
					loadJs(js);
					break;
				}
				// Posted by onUploadImageSuccess with the upload index (3 or 4) in arg1. The image
				// URL is the first element of the response's "data" array.
				case 3: {
					int index = msg.arg1;
					String resultString = (String) msg.obj;
					String url = "";
					String callback = "";
					try {
						JSONObject json = new JSONObject(resultString);
						JSONArray data = json.getJSONArray("data");
						url = data.getString(0);
						JSONObject object = new JSONObject(pendingCallbackParams);
						callback = object.getString("callback");
					} catch (JSONException e) {
						e.printStackTrace();
						break; // no image address: the page is not told of an upload
					}
					if (3 == index) {
						Log.e("MineFragment", "handleMessage: 身份证正面" );
						Log.e("MineFragment","身份正面路径" +  url);
						try {
							JSONObject result = new JSONObject();
							result.put("flag", "face");
							result.put("idCard_name", idCardName);
							result.put("idCard_num", idCardNumber);
							result.put("faceImgUrl", url);
							// The JSONObject prints as a JavaScript object literal, so the page
							// receives a string like
							// {"flag":"face","idCard_name":"…","idCard_num":"…","faceImgUrl":"…"}.
							String js = "javascript:" + callback + "(JSON.stringify(" + result + "))";
							loadJs(js);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (4 == index) {
						Log.e("MineFragment", "handleMessage: 身份证背面" );
						Log.e("MineFragment","身份反面路径" +  url);
						try {
							JSONObject result = new JSONObject();
							result.put("flag", "back");
							result.put("idCard_timeEnd", idCardEndDate);
							result.put("backImgUrl", url);
							// The back side sends only the expiry date and the image URL, with
							// flag "back".
							String js = "javascript:" + callback + "(JSON.stringify(" + result + "))";
							loadJs(js);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				// Only "0" and "1" change the status bar style; any other value leaves it as it
				// is.
				case 4: //修改设置导航栏颜色
					String color = (String) msg.obj;

					if ("0".equals(color)) {
						CommonUtils.setTranslucentStatusBar(activity, CommonUtils.applyStatusBarStyle(activity, color + ""));
					} else if ("1".equals(color)) {
						CommonUtils.setTranslucentStatusBar(activity, CommonUtils.applyStatusBarStyle(activity, color + ""));
					}
					break;
				// Toggles between the two roles: 1 becomes 2, and any other value, 2 included,
				// becomes 1. The page is then reloaded for the new role and MainActivity shows tab
				// 1.
				case 5:
					int type = (userType == 1) ? 2 : 1;
					switchUserType(type);
					((MainActivity)getActivity()).setShowTab(1);
					break;
				case 6: {//Toast
					String text = (String) msg.obj;
					ToastUtil.getInstance(activity).showCustomToast(text);
					break;
				}
				// The native privacy and feedback row hides and shows together with MainActivity's
				// tab bar.
				case 11://隐藏tab
					((MainActivity)getActivity()).hideAnimBar();
					privacy_feedback_re.setVisibility(View.GONE);
					break;
				case 12://显示tab
					((MainActivity)getActivity()).showAnimBar();
					privacy_feedback_re.setVisibility(View.VISIBLE);
					break;
				// The page must send all five keys (callback, message, title, cancelStr,
				// confirmStr). If any is missing, getString throws and no dialog appears. Confirm
				// goes through case 2 to call the page function with no arguments.
				case 13://显示普通弹窗
					String params = (String) msg.obj;
					try {
						final JSONObject commonAlert = new JSONObject(params);
						final String dialogCallback = commonAlert.getString("callback");
						new CommonDialog(
								activity,
								R.style.dialog,
								commonAlert.getString("message"),
								new CommonDialog.ConfirmListener() {
									@Override
									public void onResult(Dialog dialog, boolean confirm) {
										dialog.dismiss();
										if (confirm) {
											handler.obtainMessage(
													2,
													"javascript:" + dialogCallback + "()")
													.sendToTarget();
										} else {
											dialog.dismiss();
										}
									}
								})
								.setTitleText(commonAlert.getString("title"))
								.setCancelText(commonAlert.getString("cancelStr"))
								.setSubmitText(commonAlert.getString("confirmStr"))
								.show();

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 24:// 修改密码
					Intent intent=new Intent(activity, ResetActivity.class);
					startActivity(intent);
					break;
				case 25: // 退出登录
					CommonUtils.logout(activity, LoginActivity.class);
					break;
				// Returns the app's version name as a double-quoted string argument to the page's
				// callback.
				case 22:// 版本号
					String param = (String) msg.obj;
					try {
						JSONObject versionInfo = new JSONObject(param);
						String versionCallback = versionInfo.getString("callback");
						String js = "javascript: " + versionCallback + "(\"" + CommonUtils.getVersionName(activity) + "\")";
						webView.loadUrl(js);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// The page must send a "value" object holding all five fields. MinePresenter
				// requests a verification token with them, and onFaceTokenSuccess turns the reply
				// into message 101.
				case 100://人脸识别
					final String certJson = (String) msg.obj;
					try {
						JSONObject callBackObj = new JSONObject(certJson);
						JSONObject value = callBackObj.getJSONObject("value");

						final String partnerName = value.getString("partnerName");
						final String idNumber = value.getString("idNumber");
						final String endDate = value.getString("endDate");
						final String faceImageUrl = value.getString("faceImageUrl");
						final String backImageUrl = value.getString("backImageUrl");
						certificationPresenter.getFaceToken(
								userInfo.getAuthKey(),
								partnerName,
								idNumber,
								endDate,
								faceImageUrl,
								backImageUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Starts the RPSDK verification flow with the server token. Only AUDIT_PASS
				// reports "success" and the ticketId back to the server, and onAliNoticeSuccess
				// then posts 104 to reload the page's real-name view. Failure and an unfinished
				// check are only logged.
				case 101:
					Bundle tokenBundle = (Bundle) msg.obj;
					final String token = tokenBundle.getString("token");
					final String ticketId = tokenBundle.getString("ticketId");
					Log.e("MineFragment", "handleMessage: 101");
					RPSDK.start(token, activity, new RPSDK.RPCompletedListener() {
						@Override
						public void onAuditResult(RPSDK.AUDIT audit, String s) {
							Log.e("MineFragment", "onAuditResult: " + audit + ",code=" + s);
							if (audit == RPSDK.AUDIT.AUDIT_PASS) {
								// 认证通过
								Log.e("MineFragment", "onAuditResult: " + audit + ",code=" + s);
								certificationPresenter.sendAliNotice(userInfo.getAuthKey(), "success", ticketId);
							} else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
								// 认证不通过
								Log.e("MineFragment", "onAuditResult: " + audit + ",code=" + s);
							} else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
								// 认证未完成，可能用户取消，可能出现了异常
								Log.e("MineFragment", "onAuditResult: " + audit + ",code=" + s);
							}
						}
					});
					break;
				// Posted after OCR of the front side succeeds. It uploads the same cropped file,
				// and index 3 comes back through onUploadImageSuccess into case 3.
				case 102:
					certificationPresenter.uploadImage(
							new File(PhotoPicker.getInstance().cropOutput),
							"ID_CARD",
							"OBVERSE_ID_CARD",
							userInfo.getAuthKey(),
							3);
					break;
				// The back-side counterpart, with index 4.
				case 103:
					certificationPresenter.uploadImage(
							new File(PhotoPicker.getInstance().cropOutput),
							"ID_CARD",
							"REVERSE_ID_CARD",
							userInfo.getAuthKey(),
							4);
					break;
				case 104:
					loadJs("javascript:" + "realNameLoad" + "." + "reaload()");
					break;
				// If parsing fails, bindStatus and bindCallback keep their earlier values and the
				// branch is chosen from those. Text "0" starts WeChat authorization, whose result
				// returns through onWxAuthIntent; any other value asks the server to unbind.
				case 28:// 绑定微信
					final String bindJson = (String) msg.obj;
					JSONObject bindInfo;
					try {
						bindInfo = new JSONObject(bindJson);
						bindStatus = bindInfo.getString("text");
						bindCallback = bindInfo.getString("callBack");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("0".equals(bindStatus)) {
						final SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "none";
						wxApi.sendReq(req);
					} else {
						certificationPresenter.unbindWechat(userInfo.getAuthKey());
					}
					break;
				// Sends the status bar height converted from pixels to dp, as a quoted string, to
				// the page function named in "callback".
				case 109:// 状态栏高度
					final String dataHeight = (String) msg.obj;
					JSONObject heightRequest = null;
					try {
						heightRequest = new JSONObject(dataHeight);
						Log.e("MineFragment", "handleMessage: 状态栏高度" + CommonUtils.pxToDp(activity, CommonUtils.getStatusBarHeight(activity)));
						loadJs("javascript:" + heightRequest.getString("callback") + "('" + CommonUtils.pxToDp(activity, CommonUtils.getStatusBarHeight(activity)) + "')");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// dataType "day" opens the date selector in mode 1. Otherwise a missing or null
				// "zhijin" key opens it in mode 0, and a present one opens the year-month picker.
				// Every path reports through datePickCallback with the original config string.
				case 201: // 年月
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(edit.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					final String dateConfig = (String) msg.obj;
					JSONObject dateConfigObj;
					try {
						dateConfigObj = new JSONObject(dateConfig);
						if ("day".equals(dateConfigObj.getString("dataType"))) {
							CommonUtils.showDateSelector(
									activity,
									1,
									dateConfig,
									datePickCallback, 375, 188);
						} else {
							if (dateConfigObj.isNull("zhijin")) {
								CommonUtils.showDateSelector(
										activity,
										0,
										dateConfig,
										datePickCallback, 375, 188);
							} else {
								CommonUtils.showYearMonthPicker(activity, dateConfig, datePickCallback);
							}
						}
					} catch (final JSONException e) {
						e.printStackTrace();
					}
					break;
				// "text" is itself a JSON array written as a string. For example,
				// "[{\"id\":\"3\",\"name\":\"A\"}]" yields one item, ("3","A"), and a missing id
				// or name becomes "". A parse failure still opens the dialog with the items read
				// so far. Picking an item sends {"flag":flag,"id":id} to the page; cancel sends
				// nothing.
				case 202: { // 底部弹窗选择
					final String sheetOptions = (String) msg.obj;
					Log.e("MineFragment", sheetOptions);
					JSONObject optionsObj;
					optionItems.clear();

					String callback = "";
					String flag = "";
					try {
						optionsObj = new JSONObject(sheetOptions);
						flag = optionsObj.getString("flag");
						callback = optionsObj.getString("callback");
						String text = optionsObj.getString("text");
						JSONArray arr = new JSONArray(text);
						for (int i = 0; i < arr.length(); i++) {
							JSONObject item = arr.optJSONObject(i);
							DataHolder data = new DataHolder();
							data.setFirst(item.optString("id"));
							data.setSecond(item.optString("name"));
							optionItems.add(i, data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Log.e("MineFragment", "handleMessage: "+optionItems.size());
					final String finalFlag = flag;
					final String finalCallback = callback;
					new NumberPickDialog(activity, R.style.dialog, optionItems, new NumberPickDialog.NumberPickListener() {
						@Override
						public void onSelect(String id) {
							Log.e("MineFragment", "selectNumber: " + id);
							JSONObject result = null;
							try {
								result = new JSONObject();
								result.put("flag", finalFlag);
								result.put("id", id);
								String js = "javascript:" + finalCallback + "(JSON.stringify(" + result + "))";
								loadJs(js);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onCancel(Dialog dialog) {
						}
					}).setItems(optionItems).show();
					break;
				}
				// Carries the WeChat user info response that onWxAuthIntent requested. It is read
				// from the message's data Bundle under "result", not from msg.obj.
				case 203:
					final Bundle bundle = msg.getData();
					final String result = bundle.getString("result");
					Log.e("MineFragment", "handleMessage:得到个人信息 " + result);
					JSONObject wxInfo = null;
					try {
						wxInfo = new JSONObject(result);
						//微信用户头像地址
						String headimgurl = wxInfo.getString("headimgurl");
						//普通用户的标识，对当前开发者帐号唯一
						String openId = wxInfo.getString("openid");
						//普通用户昵称
						String rawNickname = wxInfo.getString("nickname");
						// Re-reads the nickname's bytes in the detected encoding as UTF-8 before
						// it is sent to the server.
						String encoding = CharsetUtil.getEncoding(rawNickname);
						String nickname = "" + new String(rawNickname.getBytes(encoding), "utf-8");
						//普通用户性别
						String sex = "" + wxInfo.getString("sex");
						//普通用户个人资料填写的省份
						String province = "" + wxInfo.getString("province");
						//普通用户个人资料填写的国家
						String country = "" + wxInfo.getString("country");
						//用户语言
						String language = "" + wxInfo.getString("language");
						//普通用户个人资料填写的城市
						String city = "" + wxInfo.getString("city");
						// expiresIn comes from the field set in onWxAuthIntent. If any of the keys
						// above is missing, the exception stops the bind.
						certificationPresenter.bindWechat(
								userInfo.getAuthKey(),
								userInfo.getId() + "",
								openId,
								expiresIn,
								headimgurl,
								nickname,
								sex,
								language,
								province,
								country,
								city,
								"");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// arg1 says which call replied (0 bind, 1 unbind), and arg2 says whether it failed
				// (0 ok, 1 error). Only arg2 picks the branch; the toggle depends on bindStatus. A
				// 200 reply after a bind turns "0" into "1" and passes the unbind label to the
				// page, while after an unbind it turns "1" into "0" and passes an empty label. The
				// server message is shown either way.
				case 204:// 微信绑定/解绑
					final String bindResult = (String) msg.obj;
					int status = msg.arg1;
					int error = msg.arg2;
					JSONObject statusInfo = null;
					switch (error) {
						case 0:
							try {
								statusInfo = new JSONObject(bindResult);
								int httpStatus = statusInfo.getInt("status");
								String message = statusInfo.getString("message");
								if (200 == httpStatus) {
									if ("0".equals(bindStatus)) {
										bindStatus = "1";
										loadJs("javascript:" + bindCallback + "(\"" + "解绑" + "\")");
									} else if ("1".equals(bindStatus)) {
										bindStatus = "0";
										loadJs("javascript:" + bindCallback + "(\"" + "" + "\")");
									}
								}
								ToastUtil.getInstance(activity).showCustomToast(message);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						case 1:
							ToastUtil.getInstance(activity).showCustomToast("网络异常");
							break;
					}

					break;
				// Download finished. This case assumes showDownloadDialog has already created the
				// dialog.
				case 252:
					downloadDialog.setProgress(100);
					dismissDownloadDialog();
					Toast.makeText(getActivity(), "下载任务已经完成！", Toast.LENGTH_SHORT).show();
					break;
				case 253:
					dismissDownloadDialog();
					break;
				case 256:
					showDownloadDialog();
					break;
				// Posted by phone_updateAppVersion. The download starts only once storage
				// permission is granted.
				case 257:
					ensureStorageThenDownload();
					break;
				// Progress arrives as an Integer in msg.obj.
				case 254:
					int prog = (Integer) msg.obj;
					downloadDialog.setProgress(prog);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * A success posts case 1 with the stored path. A failure is only logged, so the page gets no
	 * reply.
	 */
	OssUploader.UploadCallback uploadListener = new OssUploader.UploadCallback() {
		@Override
		public void onUploadFailed() {
			Log.e("MineFragment", "succeefull: 图片上传失败");
		}

		@Override
		public void onUploadSuccess(String filePath) {
			handler.obtainMessage(1, filePath).sendToTarget();
			Log.e("MineFragment", "succeefull: 图片上传成功");
		}
	};

	/**
	 * Shared by both pickers that case 201 opens. Each method replies {"flag":<config
	 * text>,"dateStr":<seconds>} to the config's callback.
	 */
	CommonUtils.OnPickListener datePickCallback = new CommonUtils.OnPickListener() {
		@Override
		public void onYearMonthPicked(String config, String startTime, String endTime) {
			Log.e("MineFragment", "showOptionTimer: " + config + "," + startTime + "," + endTime);
			long startDt;
			// "至今" as the start value is sent as -1. Otherwise the parsed value is treated as
			// milliseconds and divided by 1000; for example, "1590969600000" is sent as
			// 1590969600.
			if ("至今".equals(startTime)) {
				startDt = -1;
			} else {
				String startDate = CommonUtils.parseYearMonth(startTime + "-" + endTime);
				startDt = Long.parseLong(startDate) / 1000;
			}
			JSONObject result = null;
			try {
				JSONObject obj = new JSONObject(config);
				final String callback = obj.getString("callback");
				result = new JSONObject();
				result.put("flag", obj.getString("text"));
				result.put("dateStr", startDt);
				Log.e("MineFragment", "showOptionTimer" + result);
				String js = "javascript:" + callback + "(JSON.stringify(" + result + "))";
				loadJs(js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDatePicked(String config, Date date) {
			// Sends the picked date as whole seconds since the epoch, in the same reply shape as
			// the year-month picker.
			Log.e("MineFragment", "showTimer: fromid=" + config + ",dt=" + date.getTime() / 1000);
			JSONObject result = null;
			try {
				JSONObject obj = new JSONObject(config);
				final String callback = obj.getString("callback");
				result = new JSONObject();
				result.put("flag", obj.getString("text"));
				result.put("dateStr", date.getTime() / 1000);
				String js = "javascript:" + callback + "(JSON.stringify(" + result + "))";
				loadJs(js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * Set by onWxAuthIntent. Case 203 forwards expiresIn to bindWechat.
	 */
	public String openId, accessToken, expiresIn;

	/**
	 * The stored activity is used by initWebView, the bridge, the dialogs and the permission
	 * checks, so it must be set before onViewCreated.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ButterKnife fills the annotated view fields from this layout; initWebView relies on them
		// afterwards.
		final View view = inflater.inflate(R.layout.fragment_mine, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Creates the dialog once and reuses it. Calling this when the dialog is already showing does
	 * nothing.
	 */
	private void showDownloadDialog() {
		if (null == downloadDialog) {
			downloadDialog = new DownloadDialog(getActivity());
		}
		if (!downloadDialog.isShowing()) {
			downloadDialog.show();
		}
	}

	/**
	 * The page calls each annotated method as Android.<name>(params), with params as a JSON
	 * string. Because these calls arrive off the main thread, any UI work is posted to the Handler
	 * or run through runOnUiThread, and several methods only log.
	 */
	private class JsBridge {
		/**
		 * Captured when initWebView creates the bridge, which is after onAttach has set activity.
		 */
		private Context context = activity;

		@JavascriptInterface
		public void phone_showLoading(String params) {
			Log.e("TAG1", params);
		}

		@JavascriptInterface
		public void phone_hideLoading(String params) {
			Log.e("TAG2", params);
		}

		/**
		 * @param params 参数
		 *               text -> 弹窗的消息
		 */
		@JavascriptInterface
		public void phone_showSuccess(String params) {
			// showSuccess and showError both show the "text" value through the Handler's toast
			// case.
			Log.e("TAG3", params);
			try {
				JSONObject jobject = new JSONObject(params);
				String text = jobject.getString("text");
				handler.obtainMessage(6, text).sendToTarget();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		/**
		 * @param params 参数
		 *               text -> 弹窗的消息
		 */
		@JavascriptInterface
		public void phone_showError(String params) {
			Log.e("TAG4", params);
			try {
				JSONObject jobject = new JSONObject(params);
				String text = jobject.getString("text");
				handler.obtainMessage(6, text).sendToTarget();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		/**
		 * 选择图片
		 */
		@JavascriptInterface
		public void phone_openPhotoImage(String params) {
			// Type 0 means the cropped image is uploaded and its URL is passed to the "callback"
			// in these params.
			pickType = 0;
			pendingCallbackParams = params;
			Log.e("TAG5", params);
			if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				PhotoPicker.getInstance().openAlbum(activity);
			} else {
				String perms[] = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
				ActivityCompat.requestPermissions(activity, perms, 2002);
			}
		}

		/**
		 * 选择拍照
		 */
		@JavascriptInterface
		public void phone_openCamera(String params) {
			// Same as the album path but with the camera, which needs the camera permission as
			// well; permission request 2001 continues it.
			pickType = 0;
			pendingCallbackParams = params;
			Log.e("TAG6", params);
			if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				PhotoPicker.getInstance().openCamera(activity);
			} else {
				String perms[] = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};
				ActivityCompat.requestPermissions(activity, perms, 2001);
			}
		}

		/**
		 * 选择拍照、相册
		 */
		@JavascriptInterface
		public void phone_showOriginalSheetAlert(final String params) {
			// "text" selects the action. "2" asks to confirm logout, "1" opens the ID picker for
			// the side given in "flag", "0,1" checks the flag and then the callback, and any other
			// value checks only the callback. When both checks in "0,1" match, the second
			// showPhotoPicker call overwrites pickType and pendingCallbackParams, so its type
			// wins.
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
			try {
				JSONObject jobject = new JSONObject(params);
				final String text = jobject.getString("text");
				if ("2".equals(text)) {
					ExitLoginDialog exitLoginDialog = new ExitLoginDialog(activity, R.style.dialog,
							new ExitLoginDialog.ExitListener() {
								@Override
								public void onExit() {
									CommonUtils.logout(activity, LoginActivity.class);
								}
							});
					exitLoginDialog.show();
				} else if ("1".equals(text)) {
					final String flag = jobject.getString("flag");
					if ("face".equals(flag)) {
						showPhotoPicker(3, params);
					} else if ("back".equals(flag)) {
						showPhotoPicker(4, params);
					}
				} else if ("0,1".equals(text)) {
					final String flag = jobject.getString("flag");
					if ("face".equals(flag)) {
						showPhotoPicker(3, params);
					} else if ("back".equals(flag)) {
						showPhotoPicker(4, params);
					}
					final String callback = jobject.getString("callback");
					if ("h5.selectBusiness_license".equals(callback)) {
						showPhotoPicker(1, params);
					} else if ("h5.selectAccount".equals(callback)) {
						showPhotoPicker(2, params);
					}
				} else {
					final String callback = jobject.getString("callback");
					if ("h5.selectBusiness_license".equals(callback)) {
						showPhotoPicker(1, params);
					} else if ("h5.selectAccount".equals(callback)) {
						showPhotoPicker(2, params);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		@JavascriptInterface
		public void phone_callPhoneNum(String params) {
			Log.e("TAG15", params);
		}

		@JavascriptInterface
		public void phone_changeStatusBarBackgroundColor(String params) {
			// Sends the "color" value to case 4, which applies only "0" or "1".
			Log.e("TAG14", params);
			String color = null;
			try {
				JSONObject jobject = new JSONObject(params);
				color = jobject.getString("color");
				handler.obtainMessage(4, color).sendToTarget();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		@JavascriptInterface
		public void phone_datePickerShow(String params) {
			Log.e("TAG10", params);
			handler.obtainMessage(201, params).sendToTarget();
		}

		/**
		 * 隐藏底部导航栏
		 */
		@JavascriptInterface
		public void phone_tabBarHide(String params) {
			Log.e("TAG11", params);
			if (!tabBarHidden) {
				tabBarHidden = true;
				handler.obtainMessage(11).sendToTarget();
			}
		}

		/**
		 * 显示底部导航栏
		 */
		@JavascriptInterface
		public void phone_tabBarShow(final String params) {
			// Besides showing the bar again, this displays the raw params string as a toast.
			Log.e("TAG12", params);
			if (tabBarHidden) {
				tabBarHidden = false;
				handler.obtainMessage(12).sendToTarget();
			}
			// The page calls on its bridge thread, which has no looper: the toast is made on the main thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, params, Toast.LENGTH_SHORT).show();
				}
			});
		}

		/**
		 * 显示普通弹窗
		 * @param params 参数
		 * String ->	title -> 弹窗标题
		 * 		cancelStr -> 取消按钮文案
		 * 		confirmStr -> 确认按钮文案
		 * 		message -> 弹窗消息
		 * 		callback -> 回调事件
		 */
		@JavascriptInterface
		public void phone_showCommonAlert(String params) {
			// Case 13 parses the params on the Handler thread and builds the dialog there.
			Log.e("TAG13", params);
			handler.obtainMessage(13, params).sendToTarget();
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

		/**
		 * 切换身份
		 */
		@JavascriptInterface
		public void phone_changeCharacter(String params) {
			// Case 5 toggles the role from its current value.
			Log.e("TAG20", params);
			handler.obtainMessage(5, 2).sendToTarget();
		}

		@JavascriptInterface
		public void phone_showPaySuccessAlert(String params) {
			Log.e("TAG21", params);
		}

		/**
		 * Case 22 replies with the app's version name.
		 */
		@JavascriptInterface
		public void phone_getVersion(String params) {
			Log.e("TAG22", params);
			handler.obtainMessage(22, params).sendToTarget();
		}

		@JavascriptInterface
		public void phone_getStatusHeight(String params) {
			// Case 109 answers with the height in dp.
			Log.e("TAG8", params);
			handler.obtainMessage(109, params).sendToTarget();
		}

		@JavascriptInterface
		public void phone_peopleRealCertification(String params) {
			// Starts identity verification through case 100.
			Log.e("TAG9", params);
			handler.obtainMessage(100, params).sendToTarget();
		}

		/**
		 * 重置密码
		 */
		@JavascriptInterface
		public void phone_resetPassword(String params) {
			Log.e("TAG24", params);
			handler.obtainMessage(24).sendToTarget();
		}

		/**
		 * 跳转到登录页
		 */
		@JavascriptInterface
		public void phone_jumpToLogin(String params) {
			Log.e("TAG25", params);
			handler.obtainMessage(25).sendToTarget();
		}

		@JavascriptInterface
		public void phone_popToLastController(String params) {
			Log.e("TAG26", params);
		}


		@JavascriptInterface
		public void phone_show_iOS_CommonAlert(String params) {
			Log.e("TAG27", params);
		}

		/**
		 * 微信绑定
		 */
		@JavascriptInterface
		public void phone_bindWeixin(String params) {
			// Case 28 reads "text" and "callBack" from these params.
			Log.e("TAG28", params);
			handler.obtainMessage(28, params).sendToTarget();
		}

		/**
		 * 底部弹窗选择
		 */
		@JavascriptInterface
		public void phone_showCustomSheetAlert(String sheetOptions) {
			// The bottom sheet is built in case 202.
			Log.e("TAG8", sheetOptions);
			handler.obtainMessage(202, sheetOptions).sendToTarget();
		}

		@JavascriptInterface
		public void phone_updateAppVersion(String data){
			Log.e("phone_updateAppVersion", data);
			handler.obtainMessage(257, data).sendToTarget();
		}

	}

	/**
	 * Only a bind in progress, with bindStatus "0", fetches the user's profile from wxApiUrl with
	 * the access token and openid. HttpUtil sends the response to the Handler as message 203. The
	 * refresh token and scope are read but kept only as locals.
	 */
	public void onWxAuthIntent(Intent intent) {
		openId = intent.getStringExtra("openId");
		accessToken = intent.getStringExtra("accessToken");
		String refreshToken = intent.getStringExtra("refreshToken");
		expiresIn = intent.getStringExtra("expires_in");
		String scope = intent.getStringExtra("scope");
		Log.e("MineFragment", "onNewIntents: " + openId);
        if ("0".equals(bindStatus)) {
            HttpUtil.sendGetRequest(
                    handler,
                    String.format(
                            ServerConfig.wxApiUrl + "sns/userinfo?access_token=%s&openid=%s",
                            accessToken,
                            openId),
                    203);
        }
	}

	@Override
	public void onRecognizeIdCardFailed() {
		Log.e("MineFragment", "OCRFail: ");
	}

	/**
	 * The index passes through as arg1, so case 3 knows whether the front (3) or the back (4) was
	 * uploaded.
	 */
	@Override
	public void onUploadImageSuccess(String json, int index) {
		Log.e("MineFragment", "upLoadImageSuccess: " + json);
		handler.obtainMessage(3, index, 0, json).sendToTarget();
	}

	@Override
	public void onFaceTokenFailed() {
		Log.e("MineFragment", "tokenFail: ");
	}

	/**
	 * A successful server notice reloads the page's real-name view through case 104.
	 */
	@Override
	public void onAliNoticeSuccess(String json) {
		handler.obtainMessage(104).sendToTarget();
	}

	/**
	 * This exact reply string is shown as an invalid ID toast. Otherwise, a config_str containing
	 * "face" stores the name and number and posts 102, and anything else stores the expiry date
	 * and posts 103. Each of those cases then uploads the image.
	 */
	@Override
	public void onRecognizeIdCardSuccess(String ocrInfo) {
		Log.e("MineFragment", "OCRSuccess");
		if ("Invalid Input - wrong category".equals(ocrInfo)) {
			handler.obtainMessage(6, "身份证无效").sendToTarget();
		} else {
			try {
				JSONObject ocrInfoObj = new JSONObject(ocrInfo);
				String fileType = ocrInfoObj.getString("config_str");
				Message msg;
				if (fileType.indexOf("face") != -1) {
					idCardName = "" + ocrInfoObj.getString("name");
					idCardNumber = "" + ocrInfoObj.getString("num");
					msg = handler.obtainMessage(102);
				} else {
					idCardEndDate = "" + ocrInfoObj.getString("end_date");
					msg = handler.obtainMessage(103);
				}
				msg.sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAliNoticeFailed() {

	}

	/**
	 * Only status 200 leads anywhere. Code 1 packs the token and ticketId into a Bundle for case
	 * 101, while any other code shows the server message as a toast. Other statuses are dropped
	 * without notice.
	 */
	@Override
	public void onFaceTokenSuccess(String tokenInfo) {
		Log.e("MineFragment", "tokenSuccess");
		try {
			JSONObject jsonObject = new JSONObject(tokenInfo);
			int status = jsonObject.getInt("status");
			int code = jsonObject.getInt("code");
			String message = jsonObject.getString("message");
			if (200 == status) {
				Message msg = null;
				if (1 == code) {
					JSONObject data = jsonObject.getJSONObject("data");
					String token = data.getString("token");
					String ticketId = data.getString("ticketId");

					Bundle b = new Bundle();//存放数据
					b.putString("token", token);
					b.putString("ticketId", ticketId);

					msg = handler.obtainMessage(101, b);
				} else {
					msg = handler.obtainMessage(6, message);
				}
				msg.sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUploadImageFailed() {
		Log.e("MineFragment", "upLoadImageFail: ");
	}

	/**
	 * The four wechat callbacks encode (arg1, arg2) as bind success (0,0), bind failure (0,1),
	 * unbind success (1,0) and unbind failure (1,1), as case 204 expects.
	 */
	@Override
	public void onBindWechatSuccess(String res) {
		Log.e("MineFragment", "wxBindSuccess: " + res);
		handler.obtainMessage(204, 0, 0, res).sendToTarget();
	}

	@Override
	public void onUnbindWechatFailed() {
		Log.e("MineFragment", "wxUnBindFail: ");
		handler.obtainMessage(204, 1, 1, "").sendToTarget();
	}

	@Override
	public void onUnbindWechatSuccess(String res) {
		Log.e("MineFragment", "wxUnbindSuccess: " + res);
		handler.obtainMessage(204, 1, 0, res).sendToTarget();
	}

	@Override
	public void onBindWechatFailed() {
		Log.e("MineFragment", "wxBindFail: ");

		handler.obtainMessage(204, 0, 1, "").sendToTarget();
	}

	/**
	 * Request code 251 ties this check to its branch in onRequestPermissionsResult, which starts
	 * the download once both storage permissions are granted.
	 */
	public void ensureStorageThenDownload() {
		boolean granted = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if (granted) {
			startDownload();
		} else {
			String perms[] = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
			ActivityCompat.requestPermissions(getActivity(), perms, 251);
		}
	}

	/**
	 * Each branch checks the current permission state again instead of reading grantResults. 2001
	 * opens the camera, 2002 opens the album and 251 starts the download. A denial shows a toast
	 * for the photo codes but nothing for the download.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 2001:
				if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					PhotoPicker.getInstance().openCamera(activity);
				}else {
					Toast toast = Toast.makeText(activity,"请开启权限",Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			case 2002:
				if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					PhotoPicker.getInstance().openAlbum(activity);
				}else {
					Toast toast = Toast.makeText(activity,"请开启权限",Toast.LENGTH_LONG);
					toast.show();
				}
				break;
			case 251:
				if (requestCode == 251) {
					boolean granted = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
					if (granted) {
						startDownload();
					}
				}
				break;
		}
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled pick leaves the page without a reply. Request
	 * codes 0 (album) and 1 (camera) go to PhotoPicker. Code 2 is the crop result: pickType 0 to 2
	 * uploads the cropped file, and 3 or 4 posts case 1 with "" so that OCR starts.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 0:
					PhotoPicker.getInstance().handleAlbumResult(activity, data);
					break;
				case 1:
					PhotoPicker.getInstance().handleCameraResult(activity);
					break;
				case 2:
					Log.e("MineFragment", "onActivityResult: " + PhotoPicker.getInstance().cropOutput);
					if (pickType == 0 || pickType == 1 || pickType == 2) {
						imageUploader.uploadImage(PhotoPicker.getInstance().cropOutput + "");
					} else if (pickType == 3 || pickType == 4) {
						handler.obtainMessage(1, "").sendToTarget();
					}
					break;
			}
		}
	}

	/**
	 * Returns true when the WebView had history and went back. False lets the caller handle the
	 * back key itself.
	 */
	public boolean onBackPressed() {
		Log.e("MineFragment", "onBackPressed: ");
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
