/*
 * Runs a two-stage password reset for an account identified by a phone number or an email address.
 * The user first asks for a code, which ListPresenter sends only after a registration check
 * succeeds. The user then submits the account and the code for verification; on success the same
 * two input fields are reused for the new password and its confirmation, and a final request
 * resets the password and closes the screen. Presenter results arrive through the ApiCallback
 * methods, which post numbered messages to handler, where dialogs, toasts and page changes happen.
 * accountType, set by the mode toggle, selects which send button, timer and request key are used.
 */
package com.obraria.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.listener.ApiCallback;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.presenter.ListPresenter;
import com.obraria.android.util.CodeCountDownTimer;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.PasswordChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetActivity extends Base375Activity implements ApiCallback {
    @BindView(R.id.reset_name)
    TextView reset_name;
    @BindView(R.id.reset_value)
    EditText resetValue;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_sendcode)
    Button btnSendcode;
    @BindView(R.id.btn_sendcode_mail)
    Button btnSendcodeMail;
    @BindView(R.id.btn_verify)
    Button btnVerify;
    @BindView(R.id.tv_changetype)
    TextView tvChangetype;
    @BindView(R.id.tv_yzm_text)
    TextView tvYzmText;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_title_content)
    TextView tv_title_content;
    /**
     * Created anew before each request and dismissed by handler messages 1, 2, 4 and 5.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.tv_title_top_navigation)
    TextView tv_title_top_navigation;
    /**
     * Last non-blank value typed in each mode, so toggling between phone and email restores what
     * was entered there.
     */
    private String savedPhone;
    private String savedEmail;
    /**
     * One countdown per send button, both built in initViews, so onClick must not run before
     * onCreate has finished.
     */
    private CodeCountDownTimer sendCodeTimer, sendCodeMailTimer;
    ListPresenter requester;
    /**
     * Built in a field initializer while the activity is constructed, so handleMessage runs on
     * that thread's looper; the callbacks post here and leave view work to this handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code verified: the account and code saved in onClick are kept, and the
                    // inputs switch to password entry.
                    loadingDialog.dismiss();
                    showPasswordResetPage();
                    break;
                case 2:
                    // Covers server replies and network failures, each of which follows a request
                    // that showed loadingDialog.
                    loadingDialog.dismiss();
                    ToastUtil.getInstance(ResetActivity.this).showToast((String) msg.obj);
                    break;
                case 3:
                    // Validation failures are raised before any dialog is created, so this case
                    // only shows the toast.
                    ToastUtil.getInstance(ResetActivity.this).showToast((String) msg.obj);
                    break;
                case 4:
                    // Account not registered: the countdown started in onClick is stopped and the
                    // send button for the current mode becomes usable again, so the user can retry
                    // at once.
                    if (accountType == 0) {
                        if (sendCodeTimer != null)
                            sendCodeTimer.cancel();
                        restoreSendPhoneButton();
                    } else {
                        if (sendCodeMailTimer != null)
                            sendCodeMailTimer.cancel();
                        restoreSendMailButton();
                    }

                    loadingDialog.dismiss();
                    ToastUtil.getInstance(ResetActivity.this).showToast((String) msg.obj);
                    break;
                case 5:
                    // Every reset response, success or not, ends here: the server message is shown
                    // and the screen closes.
                    loadingDialog.dismiss();
                    String strResult = (String) msg.obj;
                    ToastUtil.getInstance(ResetActivity.this).showToast(strResult);
                    finish();
                    break;
            }
        }
    };
    // 0：手机
    // 1：邮箱
    private int accountType = 0;
    /**
     * inputValue and verifyCode are captured when the verify button is tapped. They are reused
     * unchanged for the final reset request, because the input fields are cleared and reused for
     * passwords in between.
     */
    private String inputValue = "";
    private String verifyCode = "";
    private String newPassword = "";



    /**
     * resetType is the current text of tvChangetype, which always names the other mode, so each
     * tap toggles. The case labels must match the texts tvChangetype gets from the layout and from
     * this method, or the tap does nothing.
     */
    private void switchResetType(String resetType) {
        // Clearing fires the resetValue watcher with empty text, which returns before saving, so
        // the remembered value of the old mode survives even though accountType has not changed
        // yet.
        resetValue.setText("");
        etCode.setText("");
        switch (resetType) {
            case "邮箱重置":
                accountType = 1;
                tv_title_content.setText("请输入您注册云帆账号使用的邮箱地址");
                tv_title.setText("验证邮箱");
                reset_name.setText("邮    箱");
                resetValue.setHint("请输入邮箱");
                btnVerify.setText("验证邮箱");
                tvChangetype.setText("手机重置");
                btnSendcode.setVisibility(View.GONE);
                btnSendcodeMail.setVisibility(View.VISIBLE);
                // Email mode allows free text, while phone mode below limits the keyboard to
                // digits.
                resetValue.setInputType(InputType.TYPE_CLASS_TEXT);
                if (!TextUtils.isEmpty(savedEmail)) {
                    resetValue.setText(savedEmail);
                }
                break;
            case "手机重置":
                accountType = 0;
                tv_title_content.setText("请输入您注册云帆账号使用的手机号码");
                tv_title.setText("验证手机号");
                reset_name.setText("手机号");
                resetValue.setHint("请输入手机号");
                btnVerify.setText("验证手机");
                tvChangetype.setText("邮箱重置");
                btnSendcode.setVisibility(View.VISIBLE);
                btnSendcodeMail.setVisibility(View.GONE);
                resetValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (!TextUtils.isEmpty(savedPhone)) {
                    resetValue.setText(savedPhone);
                }
                break;
        }
    }

    private void initViews() {
        tv_title_top_navigation.setText("重置密码");
        // 60000 ms in total with 1000 ms ticks gives a 60-second wait between code requests.
        sendCodeTimer = new CodeCountDownTimer(btnSendcode, 60000, 1000);
        sendCodeMailTimer = new CodeCountDownTimer(btnSendcodeMail, 60000, 1000);
        // The activity is passed as the callback target, so every presenter result comes back
        // through the ApiCallback methods below.
        requester = new ListPresenter(this);
        addInputWatchers();
    }

    /**
     * Puts back the phone send button's label and makes it clickable again; handler message 4
     * calls this after cancelling the countdown.
     */
    private void restoreSendPhoneButton() {
        btnSendcode.setText("获取验证码");
        btnSendcode.setClickable(true);
    }

    private void restoreSendMailButton() {
        btnSendcodeMail.setText("获取验证码");
        btnSendcodeMail.setClickable(true);
    }

    private void addInputWatchers() {
        resetValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The verify button is enabled only while both fields hold text, and each watcher
                // checks the other field too. Example: with an account typed and the code empty
                // the button is disabled, and typing one digit into the code enables it.
                if (s.length() > 0 && etCode.getText().length() > 0) {
                    btnVerify.setEnabled(true);
                    btnVerify.setBackgroundResource(R.drawable.shape_btn_login);
                } else {
                    btnVerify.setEnabled(false);
                    btnVerify.setBackgroundResource(R.drawable.shape_btn_login_enable_false);
                }
                // Blank or whitespace-only text is never stored, so clearing the field on a mode
                // switch keeps the last saved value.
                if (TextUtils.isEmpty(resetValue.getText().toString()) || TextUtils.isEmpty(resetValue.getText().toString().trim())) {
                    return;
                }
                // Stored under the current mode with leading and trailing spaces removed.
                if (accountType == 0) {
                    savedPhone = resetValue.getText().toString().trim();
                } else if (accountType == 1) {
                    savedEmail = resetValue.getText().toString().trim();
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && resetValue.getText().length() > 0) {
                    btnVerify.setEnabled(true);
                    btnVerify.setBackgroundResource(R.drawable.shape_btn_login);
                } else {
                    btnVerify.setEnabled(false);
                    btnVerify.setBackgroundResource(R.drawable.shape_btn_login_enable_false);
                }
            }
        });
        // Only the keyboard type is set here; showPasswordResetPage later switches this field to
        // plain text.
        etCode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Reuses the page in place for the second stage: resetValue becomes the new password and
     * etCode its confirmation, both masked. The send buttons and the mode toggle are hidden, so
     * the account cannot change after verification, and btnVerify gets the label that onClick
     * dispatches on for the reset. Clearing both fields also disables btnVerify through the
     * watchers until both passwords are typed.
     */
    private void showPasswordResetPage() {
        tv_title.setText("重置密码");
        tv_title_content.setText("密码长度8-20位，须包含数字、字母、字符中任意2种。");
        reset_name.setText("输入密码");
        tvYzmText.setText("确认密码");
        resetValue.setHint("");
        resetValue.setInputType(InputType.TYPE_CLASS_TEXT);
        etCode.setInputType(InputType.TYPE_CLASS_TEXT);
        etCode.setHint("");
        resetValue.setText("");
        resetValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etCode.setText("");
        etCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
        btnSendcode.setVisibility(View.GONE);
        btnSendcodeMail.setVisibility(View.GONE);
        tvChangetype.setText("");
        tvChangetype.setVisibility(View.GONE);
        btnVerify.setText("立即重置");
        resetValue.setFocusable(true);
        resetValue.setFocusableInTouchMode(true);
        resetValue.requestFocus();
        // 强制软键盘显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Send request failed at the network level; message 2 dismisses the dialog, and the countdown
     * keeps running.
     */
    @Override
    public void onSendCodeFailed() {
        handler.obtainMessage(2, "网络异常").sendToTarget();
        Log.e("ResetActivity", "codeFail: ");
    }

    /**
     * Response code 1 moves to the password page through message 1; any other code dismisses the
     * dialog and shows the server message. If the JSON has no code or message field, the exception
     * is only printed and nothing is posted.
     */
    @Override
    public void onVerifyCodeSuccess(int type, String json) {
        Log.e("ResetActivity", "verifyCodeSuccess: " + type + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int codeRes = jsonObject.getInt("code");
            String messageRes = jsonObject.getString("message");
            if (codeRes == 1) {
                handler.obtainMessage(1, "" + messageRes).sendToTarget();
            } else {
                handler.obtainMessage(2, "" + messageRes).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerifyCodeFailed() {
        handler.obtainMessage(2, "网络异常").sendToTarget();
        Log.e("ResetActivity", "verifyCodeFail: ");
    }

    /**
     * Second step of the send-code flow: on code 1 the code is requested for the same account,
     * keyed "phone" or "email" by accountType, and the loading dialog stays up until the send
     * result arrives. Any other code posts message 4, which stops the countdown.
     */
    @Override
    public void onCheckRegisteredSuccess(int type, String json) {
        Log.e("ResetActivity", "isregisterSuccess: " + type + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int codeRes = jsonObject.getInt("code");
            String messageRes = jsonObject.getString("message");
            if (1 == codeRes) {
                if (accountType == 0) {
                    requester.sendCode(accountType, "phone", resetValue.getText().toString());
                } else if (accountType == 1) {
                    requester.sendCode(accountType, "email", resetValue.getText().toString());
                }
            } else {
                handler.obtainMessage(4, "" + messageRes).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whatever code the server returns, message 2 dismisses the dialog and shows the server
     * message.
     */
    @Override
    public void onSendCodeSuccess(int type, String json) {
        Log.e("ResetActivity", "codeSuccess: " + type + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int codeRes = jsonObject.getInt("code");
            String messageRes = jsonObject.getString("message");
            handler.obtainMessage(2, "" + messageRes).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every parsed response posts message 5, so the screen closes after the server message
     * whatever code it carries.
     */
    @Override
    public void onRetrievePasswordSuccess(int type, String json) {
        Log.e("ResetActivity", "reSetPwdSuccess: " + type + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int codeRes = jsonObject.getInt("code");
            String messageRes = jsonObject.getString("message");
            handler.obtainMessage(5, messageRes).sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration check failed at the network level; message 2 dismisses the dialog, while the
     * countdown keeps running.
     */
    @Override
    public void onCheckRegisteredFailed() {
        handler.obtainMessage(2, "网络异常").sendToTarget();
        Log.e("ResetActivity", "isregisterFail: ");
    }

    @Override
    public void onRetrievePasswordFailed() {
        Log.e("ResetActivity", "reSetPwdCodeFail: ");
        handler.obtainMessage(2, "网络异常").sendToTarget();
    }

    /**
     * Dispatches taps by view id; both send buttons share one branch, and accountType decides
     * phone or email handling.
     */
    public void onClick(View view) {
        String str;
        switch (view.getId()) {
            case R.id.btn_sendcode: // 手机验证码
            case R.id.btn_sendcode_mail: // Email验证码
                String account = resetValue.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    if (accountType == 0) {
                        handler.obtainMessage(3, "手机号不能为空").sendToTarget();
                    } else if (accountType == 1) {
                        handler.obtainMessage(3, "邮箱不能为空").sendToTarget();
                    }
                } else if (accountType == 0) {
                    // A phone number must be exactly 11 characters before
                    // CommonUtils.isMobileNumber is consulted: a 10-digit entry gets the length
                    // message, and an 11-character invalid one gets the format message.
                    if (account.length() == 11) {
                        if (CommonUtils.isMobileNumber(account)) {
                            loadingDialog = new LoadingDialog(this, R.style.dialog, "发送中...", 1);
                            loadingDialog.show();
                            // The countdown starts when the request is made, before the
                            // registration check answers; message 4 cancels it if the account is
                            // unknown.
                            sendCodeTimer.start();
                            //查询账号是否存在
                            requester.checkRegistered(accountType, "phone", resetValue.getText().toString());
                        } else {
                            handler.obtainMessage(3, "手机号异常").sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(3, "手机号长度异常").sendToTarget();
                    }
                } else if (accountType == 1) {
                    if (CommonUtils.isEmail(account)) {
                        loadingDialog = new LoadingDialog(this, R.style.dialog, "发送中...", 1);
                        loadingDialog.show();
                        sendCodeMailTimer.start();
                        requester.checkRegistered(accountType, "email", resetValue.getText().toString());
                    } else {
                        handler.obtainMessage(3, "邮箱异常").sendToTarget();
                    }
                }
                break;
            case R.id.btn_verify:
                // These labels must match the texts btnVerify gets from the layout, switchResetType
                // and showPasswordResetPage.
                str = btnVerify.getText().toString();
                if ("验证手机".equals(str)) {
                    inputValue = resetValue.getText().toString();
                    verifyCode = etCode.getText().toString();
                    // Repeats the enabled-button check, because the mode toggle clears the fields
                    // without going through this path.
                    if (TextUtils.isEmpty(inputValue) || TextUtils.isEmpty(verifyCode)) {
                        ToastUtil.getInstance(this).showToast("内容不能为空");
                    } else {
                        loadingDialog = new LoadingDialog(this, R.style.dialog, "验证中...", 1);
                        loadingDialog.show();
                        //验证手机号和验证码
                        requester.verifyCode(accountType, "phone", inputValue, verifyCode);
                    }
                } else if ("验证邮箱".equals(str)) {
                    inputValue = resetValue.getText().toString();
                    verifyCode = etCode.getText().toString();
                    if (TextUtils.isEmpty(inputValue) || TextUtils.isEmpty(verifyCode)) {
                        ToastUtil.getInstance(this).showToast("内容不能为空");
                    } else {
                        loadingDialog = new LoadingDialog(this, R.style.dialog, "验证中...", 1);
                        loadingDialog.show();
                        //验证邮箱和验证码
                        requester.verifyCode(accountType, "email", inputValue, verifyCode);
                    }
                } else if ("立即重置".equals(str)) {
                    // Checks run in order (empty, mismatch, length under 8, then PasswordChecker),
                    // and only the first one that fails is shown. Example: "abc" typed twice
                    // passes the first two checks and stops at the length message.
                    newPassword = resetValue.getText().toString();
                    String verifyPassword = etCode.getText().toString();
                    if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(verifyPassword)) {
                        ToastUtil.getInstance(this).showToast("内容不能为空");
                    } else if (!newPassword.equals(verifyPassword)) {
                        ToastUtil.getInstance(this).showToast("两次密码不一致");
                    } else if (newPassword.length() < 8 || verifyPassword.length() < 8) {
                        ToastUtil.getInstance(this).showToast("密码长度不能小于8位");
                    } else if (!PasswordChecker.isComplexEnough(newPassword)) {
                        ToastUtil.getInstance(this).showToast("密码过于简单");
                    } else {
                        loadingDialog = new LoadingDialog(this, R.style.dialog, "提交中...", 1);
                        loadingDialog.show();
                        //重置密码
                        if (accountType == 0) {
                            requester.retrievePassword(accountType, "phone", inputValue, verifyCode, newPassword);
                        } else if (accountType == 1) {
                            requester.retrievePassword(accountType, "email", inputValue, verifyCode, newPassword);
                        }
                    }
                    // Focus is cleared after every reset attempt, including ones stopped by
                    // validation.
                    resetValue.clearFocus();
                    etCode.clearFocus();
                }
                break;
            case R.id.ll_return:
                finish();
                break;
            case R.id.tv_changetype:
                // The toggle's text names the mode to switch to and is passed as is.
                str = tvChangetype.getText().toString();
                switchResetType(str);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, which looks views up in the inflated
        // layout. initViews must follow binding because it uses the bound buttons and fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
