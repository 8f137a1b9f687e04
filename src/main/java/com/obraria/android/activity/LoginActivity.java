/*
 * Runs the login screen: text watchers on the account and password fields enable the login button,
 * and toggles show the password and remember the account. A WeChat path is also offered. Presenter
 * callbacks never touch views; they post an int code to messageHandler, which does all UI work: 2
 * shows an error, 3 a notice, 4 completes login, 5 starts an openId login and 6 loads a user from
 * WeChat login data. A password login stores the user JSON and sets UserSession.currentUser before
 * code 4 connects the socket, saves login state and opens MainActivity. onCreate must create wxApi
 * and bind views before initViews, which uses both.
 */
package com.obraria.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.util.UserSession;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.listener.ProfileView;
import com.obraria.android.presenter.UserPresenter;
import com.obraria.android.mycustom.CommonDialog;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.websocket.SocketManager;
import com.obraria.android.wxapi.CharsetUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Base375Activity implements ProfileView {
    /**
     * The no-arg Handler binds to the looper of the thread constructing the activity, the main
     * thread, so every case may update views. msg.obj is a String for codes 2, 3 and 6 and unused
     * for 4 and 5.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    String message = (String) msg.obj;
                    // While wxLogin is set, the posted text is ignored and a fixed
                    // WeChat-not-bound notice is shown instead.
                    if (wxLogin) {
                        ToastUtil.getInstance(LoginActivity.this).showToast("您未绑定微信");
                    }
                    else {
                        Toast.makeText(LoginActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 3:
                    String content = (String) msg.obj;
                    ToastUtil.getInstance(LoginActivity.this).showToast(content);
                    break;
                case 4:
                    // Relies on onLoginSuccess having assigned UserSession.currentUser before it
                    // posted code 4.
                    SocketManager.connect(UserSession.currentUser.getAuthKey());
                    SharedPrefsUtils.putPreference(LoginActivity.this, "login_data", "loginState", true);
                    //保存登录数据（只记住账号，密码不落盘；清掉旧版本存下的明文密码）
                    String accountNumber = etNumber.getText().toString();
                    // The account is read from the field when login completes and saved only while
                    // the remember flag is on.
                    if ((Boolean) SharedPrefsUtils.getPreference(LoginActivity.this, "login_data", "rem_num_flag", false)) {
                        SharedPrefsUtils.putPreference(LoginActivity.this, "login_data", "number", accountNumber);
                    }
                    SharedPrefsUtils.putPreference(LoginActivity.this, "login_data", "pwd", null);
                    if (loadingDialog != null) loadingDialog.dismiss();
                    // loginState was written as true just above, so this reads back that write;
                    // finish() takes the login screen off the back stack.
                    if ((boolean) SharedPrefsUtils.getPreference(LoginActivity.this, "login_data", "loginState", false)) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 6:
                    String server = (String) msg.obj;
                    // code 6 carries the "data" string from a WeChat login response, which the
                    // presenter then loads.
                    handleLoginData(server);
                    break;
                case 5:
                    // Reads the openId field as it stands when the message is handled, as set by
                    // onNewIntent.
                    loginByOpenId(openId);
                    break;
            }
        }
    };

    /**
     * Chooses the error text in handler case 2; set true when a WeChat auth request is sent and
     * false when a password login starts.
     */
    private Boolean wxLogin = false;

    /**
     * Replaced on each login attempt; only handler cases 2 and 4 dismiss it.
     */
    private LoadingDialog loadingDialog;


    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_forgetpwd)
    TextView tvForgetpwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.iv_eye)
    ImageView iv_eye;
    @BindView(R.id.ll_number_close)
    LinearLayout llNumberClose;
    @BindView(R.id.ll_pwd_close)
    LinearLayout llPwdClose;
    @BindView(R.id.ll_eye)
    LinearLayout llEye;
    @BindView(R.id.cb_rem_pwd)
    ImageView cbRemPwd;
    @BindView(R.id.ll_remindNumber)
    LinearLayout llRemindNumber;

    /**
     * Inverse of the stored rem_num_flag preference; initViews syncs it at start and the
     * ll_remindNumber click flips both together.
     */
    private boolean numberNotRemembered = true;
    /**
     * Tracks which transformation etPwd uses, switched in the ll_eye click.
     */
    private boolean passwordHidden = true;
    /**
     * Created in initViews; its login, wxLogin and loadUser results come back through the
     * ProfileView callbacks below.
     */
    UserPresenter presenter;

    private IWXAPI wxApi;

    /**
     * 校验账号和密码非空
     */
    private boolean checkCredentials(String account, String password) {
        // TextUtils.isEmpty is true for null or zero length, so a whitespace-only value passes
        // this check.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            messageHandler.obtainMessage(3, "账号密码不能为空").sendToTarget();
            return false;
        }
        return true;
    }

    /**
     * The result arrives later through onLoginSuccess or onLoginFailed, which post codes 4 or 2.
     */
    private void startLogin(String account, String password) {
        loadingDialog = new LoadingDialog(this, R.style.dialog, "加载中...", 1);
        loadingDialog.show();
        presenter.login(account, password);
    }

    private void handleLoginData(String server) {
        presenter.loadUser(server);
    }

    /**
     * The result arrives through onWxLoginSuccess, which posts code 6 or 2.
     */
    private void loginByOpenId(String openId) {
        loadingDialog = new LoadingDialog(this, R.style.dialog, "加载中...", 1);
        loadingDialog.show();
        presenter.wxLogin(openId);
    }

    private void initViews() {
        CharsetUtil.wxAuthScreen = 1;
        bindTextWatchers();
        //注册订阅者
        EventBus.getDefault().register(this);
        boolean flag = (boolean) SharedPrefsUtils.getPreference(this, "login_data", "rem_num_flag", false);
        Log.e("LoginActivity", "init: rem_num_flag" + flag);//打印日志
        if (flag) {
            numberNotRemembered = false;
            cbRemPwd.setBackground(getResources().getDrawable(R.drawable.box_selected));
            String account = (String) SharedPrefsUtils.getPreference(this, "login_data", "number", "");
            // The watchers are already attached, so this setText fires afterTextChanged: the clear
            // icon appears and, with the password empty, the button is disabled.
            etNumber.setText(account);
        }
        presenter = new UserPresenter(this);
        // The single & evaluates both sides; this check needs only a non-empty password, while the
        // watchers need at least 8 characters.
        if (etNumber.length() > 0 & etPwd.length() > 0) {
            btnLogin.setEnabled(true);
            btnLogin.setBackgroundResource(R.drawable.shape_btn_login);
        }
        // Dereferences wxApi, so onCreate must create it before calling initViews.
        if (isWxInstalled()) {
            ivWx.setVisibility(View.VISIBLE);
        } else {
            ivWx.setVisibility(View.GONE);
        }
        // Shows a number keyboard without adding a digits-only key listener, so non-digit text
        // such as an email can still be typed, which onClick accepts.
        etNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);


    }

    /**
     * 绑定输入框输入事件监听
     */
    private void bindTextWatchers() {
        // Both watchers apply one rule from opposite sides: enabled only when the account is
        // non-empty and the password has at least 8 characters. Example: account "a" with a
        // 7-character password stays disabled; the 8th character enables it.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    llNumberClose.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout.
                    llNumberClose.setVisibility(View.INVISIBLE);
                }
                if (editable.length() > 0 && etPwd.getText().length() >= 8) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.shape_btn_login);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.shape_btn_login_enable_false);
                }
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() > 0) {
                    llPwdClose.setVisibility(View.VISIBLE);
                } else {
                    llPwdClose.setVisibility(View.INVISIBLE);
                }
                if (editable.length() >= 8 && etNumber.getText().length() > 0) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.shape_btn_login);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.shape_btn_login_enable_false);
                }
            }
        });
    }

    @Override
    public void onWxLoginSuccess(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "status" or "data"/"message" key throws JSONException, which is only
            // printed, so no message is posted in that case.
            int status = jsonObject.getInt("status");
            Message message;
            if (200 == status) {
                message = messageHandler.obtainMessage(6, jsonObject.getString("data"));
            } else {
                message = messageHandler.obtainMessage(2, jsonObject.getString("message"));
            }
            message.sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLoginFailed() {
        // If wxLogin is true, handler case 2 shows the WeChat notice instead of this text.
        messageHandler.obtainMessage(2, "网络异常").sendToTarget();
    }

    @Override
    public void onLoginSuccess(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // "message" is read before "code", so a response lacking it goes to the catch block
            // even when code is 1.
            String message = jsonObject.getString("message");
            int result = jsonObject.getInt("code");
            Message m;
            if (1 == result) {//登录成功
                JSONObject data = jsonObject.getJSONObject("data");
                // Stored as a JSON string under userInfo, then parsed with Gson; both happen
                // before code 4 is posted, because case 4 reads currentUser.
                SharedPrefsUtils.putPreference(LoginActivity.this, "login_data", "userInfo", data.toString());
                UserSession.currentUser = new Gson().fromJson(data.toString(), UserInfo.class);
                m = messageHandler.obtainMessage(4);
            } else {
                m = messageHandler.obtainMessage(2, message);
            }
            m.sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
            // A response that cannot be parsed is reported to the user the same way as a network
            // failure.
            messageHandler.obtainMessage(2, "网络异常").sendToTarget();
        }
    }

    @Override
    public void onWxLoginFailed() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                //登录事件
                String account = etNumber.getText().toString();
                String password = etPwd.getText().toString();
                if (checkCredentials(account, password)) {
                    // Digits-only input takes the phone path, which needs exactly 11 digits and
                    // then CommonUtils.isMobileNumber; anything else must pass
                    // CommonUtils.isEmail. Example: "1380013" has 7 digits and gets the length
                    // notice. Empty input never gets here because checkCredentials rejects it.
                    if (TextUtils.isDigitsOnly(account)) {
                        if (account.length() != 11) {
                            messageHandler.obtainMessage(3, "手机号长度异常").sendToTarget();
                        } else {  //判断是否手机号
                            if (CommonUtils.isMobileNumber(account)) {
                                startLogin(account, password);
                                // Clearing wxLogin makes later errors in handler case 2 show the
                                // server's text.
                                wxLogin = false;
                            } else {
                                messageHandler.obtainMessage(3, "手机号异常").sendToTarget();
                            }
                        }
                    } else {
                        if (CommonUtils.isEmail(account)) {
                            startLogin(account, password);
                            wxLogin = false;
                        } else {
                            messageHandler.obtainMessage(3, "邮箱异常").sendToTarget();
                        }
                    }
                }
                break;
            case R.id.tv_forgetpwd:
                Intent intent = new Intent(this, ResetActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_wx:
                new CommonDialog(this, R.style.dialog, "绑定微信后才可使用微信登录", new CommonDialog.ConfirmListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean confirm) {
                        // The auth request is sent only when the dialog reports confirm as false;
                        // the dialog is dismissed either way.
                        if (!confirm) {
                            //发送微信授权请求
                            SendAuth.Req req = new SendAuth.Req();
                            // snsapi_userinfo is the WeChat OAuth scope for user info; openId is
                            // later read from an Intent in onNewIntent.
                            req.scope = "snsapi_userinfo";
                            req.state = "none";
                            wxApi.sendReq(req);
                            wxLogin = true;
                        }
                        dialog.dismiss();
                    }
                }).setTitleText("提示").setShowNoHint(true).show();
                break;
            case R.id.ll_eye: {
                if (passwordHidden) {
                    passwordHidden = false;
                    iv_eye.setBackgroundResource(R.drawable.eye_open);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordHidden = true;
                    iv_eye.setBackgroundResource(R.drawable.eyes_close);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end after the transformation method is swapped.
                etPwd.setSelection(etPwd.getText().toString().length());
                break;
            }
            case R.id.btn_register:
                // Reuses the intent variable declared in the tv_forgetpwd case, since all switch
                // cases share one scope.
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_number_close:
                // Clearing the text also fires the watcher, which hides the icon and disables the
                // button.
                etNumber.setText("");
                llNumberClose.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_pwd_close:
                etPwd.setText("");
                llPwdClose.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_remindNumber:
                Log.e("LoginActivity", "onClick: " + numberNotRemembered);
                // Flips only the preference and the checkbox; the account itself is saved only
                // when a login succeeds, in handler case 4.
                if (numberNotRemembered) {
                    SharedPrefsUtils.putPreference(this, "login_data", "rem_num_flag", true);
                    numberNotRemembered = false;
                    cbRemPwd.setBackgroundResource(R.drawable.box_selected);
                } else {
                    SharedPrefsUtils.putPreference(this, "login_data", "rem_num_flag", false);
                    numberNotRemembered = true;
                    cbRemPwd.setBackgroundResource(R.drawable.box_unselected);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and registered before initViews because isWxInstalled calls it; false disables
        // the SDK signature check.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        setContentView(R.layout.activity_login);
        // Views must be bound before initViews reads and configures them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String result) {

    }

    private String openId;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // started the activity.
        setIntent(intent);
        openId = intent.getStringExtra("openId");
        Log.e("LoginActivity", "onNewIntent: 获取到数据=" + openId);
        // A null openId means the intent carries no WeChat result; otherwise code 5 runs
        // loginByOpenId through the handler.
        if (openId != null) {
            messageHandler.obtainMessage(5).sendToTarget();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Asks the SDK first, then scans the installed packages for the WeChat package name, ignoring
     * case; false if neither finds it.
     */
    public boolean isWxInstalled() {
        if (wxApi.isWXAppInstalled()) {
            return true;
        }

        List<PackageInfo> infos = getPackageManager().getInstalledPackages(0);
        if (null != infos) {
            for (int i = 0; i < infos.size(); i++) {
                String pn = infos.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }
}
