/*
 * Drives a sign-up screen that registers either by phone number or by email, in two round trips
 * through RecordPresenter. A send-code tap validates the account, starts a 60-second countdown on
 * the matching button and asks whether the account may register; a status code of 3 then triggers
 * sendCode. A register tap validates the account, the code and the agreement box, then calls
 * verifyCode, and success opens SetPwdActivity. Presenter callbacks mostly report by posting
 * numbered messages to one Handler, which dismisses the loading dialog, shows toasts, resets send
 * buttons or navigates. registerType selects the mode, while account, savedPhone and savedEmail
 * carry input between taps and mode switches.
 */
package com.obraria.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.presenter.RecordPresenter;
import com.obraria.android.listener.RecordView;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.util.CodeCountDownTimer;
import com.obraria.android.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */

public class RegisterActivity extends Base375Activity implements RecordView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_rename)
    TextView tvRename;
    @BindView(R.id.et_keyContent)
    EditText etKeyContent;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.btn_toLogin)
    Button btnToLogin;
    @BindView(R.id.btn_sendcode)
    Button btnSendcode;
    @BindView(R.id.btn_sendcode_mail)
    Button btnSendcodeMail;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.ll_check)
    LinearLayout ll_check;
    @BindView(R.id.iv_check)
    ImageView iv_check;

    /**
     * Created in init with this activity as its RecordView, so its results arrive through the
     * on…Success and on…Failed callbacks below.
     */
    RecordPresenter presenter;

    /**
     * One timer per send button. init gives each a 60 * 1000 ms total and a 1000 ms step, which is
     * 60 steps of one second. A failed send re-enables its button early by cancelling the matching
     * timer and then resetting the button.
     */
    private CodeCountDownTimer phoneTimer, mailTimer;

    /**
     * Replaced with a new dialog on each send or register request. Handler cases 1, 2 and 4
     * dismiss whichever instance is current, so they rely on a request having created one first.
     */
    private LoadingDialog loadingDialog;
    /**
     * Last non-blank text typed in each mode, kept by the key-field watcher. switchRegisterType
     * uses these to refill the field after setPageContent clears it.
     */
    private String savedPhone, savedEmail;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://数据处理成功
                    //跳转到下一页面
                    loadingDialog.dismiss();
                    Intent intent = new Intent(RegisterActivity.this, SetPwdActivity.class);
                    // These extras are read when the message is handled: registerType is the
                    // current mode, account is the text captured at the last send-code tap, and
                    // the code is re-read from the code field.
                    intent.putExtra("type", registerType);
                    intent.putExtra("value", account);
                    intent.putExtra("code", etCode.getText().toString());
                    startActivity(intent);
                    break;
                case 2://数据处理失败
                    loadingDialog.dismiss();
                    String erroMsg = (String) msg.obj;
                    ToastUtil.getInstance(RegisterActivity.this).showToast(erroMsg);
                    break;
                case 3://用户点击
                    erroMsg = (String) msg.obj;
                    ToastUtil.getInstance(RegisterActivity.this).showToast(erroMsg);
                    break;
                case 4://注册状态异常
                    erroMsg = (String) msg.obj;
                    // The timer is chosen by the current registerType, not by the request's
                    // method, so switching modes while a request is pending resets the other
                    // mode's button.
                    if (registerType == 0) {
                        if (phoneTimer != null)
                            phoneTimer.cancel();
                        resetPhoneSendButton();
                    } else if (registerType == 1) {
                        if (mailTimer != null)
                            mailTimer.cancel();
                        resetMailSendButton();
                    }
                    loadingDialog.dismiss();
                    ToastUtil.getInstance(RegisterActivity.this).showToast(erroMsg);
                    break;
            }
        }
    };
    //默认0 手机验证码,1 邮箱
    int registerType = 0;
    /**
     * Used by onCheckRegisteredSuccess as the sendCode target and by the what=1 intent as the
     * "value" extra.
     */
    String account = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must come before init, because the timers there are given btnSendcode and
        // btnSendcodeMail, which stay null until binding.
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始化页面数据
     */
    private void init() {
        presenter = new RecordPresenter(this);
        phoneTimer = new CodeCountDownTimer(btnSendcode, 60 * 1000, 1000);
        mailTimer = new CodeCountDownTimer(btnSendcodeMail, 60 * 1000, 1000);
        addTextListeners();
    }

    /**
     * Puts the phone send button back to its idle label and makes it clickable again; always
     * called after the phone timer is cancelled.
     */
    private void resetPhoneSendButton(){
        btnSendcode.setText("获取验证码");
        btnSendcode.setClickable(true);
    }

    private void resetMailSendButton(){
        btnSendcodeMail.setText("获取验证码");
        btnSendcodeMail.setClickable(true);
    }

    private void addTextListeners() {
        etKeyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("RegisterActivity", "beforeTextChanged: " + s + "," + start + "," + count + "," + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("RegisterActivity", "onTextChanged: " + s + "," + start + "," + before + "," + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The register button is enabled only while both the key field and the code field
                // are non-empty. The code watcher below applies the same rule from its side, so a
                // change to either field keeps the button in step.
                if (s.length() > 0 && etCode.getText().length() > 0) {
                    btn_register.setEnabled(true);
                    btn_register.setBackgroundResource(R.drawable.shape_btn_login);
                } else {
                    btn_register.setEnabled(false);
                    btn_register.setBackgroundResource(R.drawable.shape_btn_login_enable_false);
                }

                if (registerType == 0) {
                    // A blank or whitespace-only value is not stored. Clearing the field, as
                    // setPageContent does on a mode switch, therefore leaves the last real entry
                    // in savedPhone or savedEmail.
                    if (!TextUtils.isEmpty(etKeyContent.getText().toString()) && !TextUtils.isEmpty(etKeyContent.getText().toString().trim())) {
                        savedPhone = etKeyContent.getText().toString();
                    }
                } else if (registerType == 1) {
                    if (!TextUtils.isEmpty(etKeyContent.getText().toString()) && !TextUtils.isEmpty(etKeyContent.getText().toString().trim())) {
                        savedEmail = etKeyContent.getText().toString();
                    }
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
                if (s.length() > 0 && etKeyContent.getText().length() > 0) {
                    btn_register.setEnabled(true);
                    btn_register.setBackgroundResource(R.drawable.shape_btn_login);
                } else {
                    btn_register.setEnabled(false);
                    btn_register.setBackgroundResource(R.drawable.shape_btn_login_enable_false);
                }
            }
        });

        // Requests a numeric keyboard without replacing the field's key listener.
        etCode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 验证码校验请求异常
     */
    @Override
    public void onSendCodeFailed() {
        // Same text as onVerifyCodeFailed(). Both go through what=2, which closes the loading dialog.
        handler.obtainMessage(2, "网络异常").sendToTarget();
    }

    /**
     * 验证码校验结果回调
     */
    @Override
    public void onVerifyCodeSuccess(int method, String result) {
        Log.e("RegisterActivity", "verifyCodeSuccess: " + method + "," + result);
        try {
            // The reply is expected as JSON with an integer "code" and, when the code is not 1, a
            // string "message". A JSONException is only printed, so no message is posted and the
            // loading dialog stays shown.
            JSONObject jsonObject = new JSONObject(result);
            int ret = jsonObject.getInt("code");
            Message message;
            if (1 == ret) {
                //跳转至下一个页面设置密码
                message = handler.obtainMessage(1);
            } else {
                //提示异常
                String msg = jsonObject.getString("message");
                message = handler.obtainMessage(2, msg);
            }
            message.sendToTarget();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码校验请求失败
     */
    @Override
    public void onVerifyCodeFailed() {
        handler.obtainMessage(2, "网络异常").sendToTarget();
        Log.e("RegisterActivity", "verifyCodeFail: ");
    }

    /**
     * 注册状态查询结果回调
     */
    @Override
    public void onCheckRegisteredSuccess(int method, String result) {
        Log.e("RegisterActivity", "isregisterSuccess: " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int ret = jsonObject.getInt("code");
            // Code 3 is the only value that goes on to sendCode with the same method and
            // account. Method values other than 0 or 1 do nothing.
            if (ret == 3) {
                switch (method) {
                    case 0:
                        // The "发送中" dialog opened by the send-code tap stays up here;
                        // onSendCodeSuccess or onSendCodeFailed closes it through what=2.
                        presenter.sendCode(method, "phone", account);
                        break;
                    case 1:
                        presenter.sendCode(method, "email", account);
                        break;
                    default:
                        break;
                }
            } else {
                //提示失败
                String msg = jsonObject.getString("message");
                // Any other code, for example 1 or 2, posts what=4, which stops the running
                // countdown and restores the send button.
                handler.obtainMessage(4, msg).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送验证码结果回调
     */
    @Override
    public void onSendCodeSuccess(int method, String result) {
        Log.e("RegisterActivity", method + ",codeSuccess: " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int ret = jsonObject.getInt("code");
            String msg = jsonObject.getString("message");
            // Posted for every parsed reply, so the server's message is shown and the dialog
            // closed even when the code is 1. Only a code other than 1 also stops the countdown.
            handler.obtainMessage(2, msg).sendToTarget();
            if (1 != ret) {
                // Unlike handler case 4, this picks the timer by the request's method rather than
                // by the current registerType.
                if (method == 0) {
                    if (phoneTimer != null)
                        phoneTimer.cancel();
                    resetPhoneSendButton();
                } else if (method == 1) {
                    if (mailTimer != null)
                        mailTimer.cancel();
                    resetMailSendButton();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册状态查询请求失败
     */
    @Override
    public void onCheckRegisteredFailed() {
        // what=4 closes the "发送中" dialog and stops the countdown, as a refused status does.
        handler.obtainMessage(4, "网络异常").sendToTarget();
        Log.e("RegisterActivity", "isregisterFail: ");
    }

    //为 false 时协议勾选框处于选中状态
    private boolean notAgreed = true;

    /**
     * Handles clicks for the screen's views, dispatched by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_check:
                // Each tap flips the flag; the selected image goes with notAgreed == false.
                if (notAgreed) {
                    notAgreed = false;
                    iv_check.setBackgroundResource(R.drawable.box_selected);
                } else {
                    notAgreed = true;
                    iv_check.setBackgroundResource(R.drawable.box_unselected);
                }
                break;
            case R.id.tv_deal:
                startActivity(new Intent(RegisterActivity.this, DealActivity.class));
                break;

            case R.id.btn_register:
                String totalAccount = etKeyContent.getText().toString();
                // An empty account or an empty code stops here with a what=3 toast worded for the
                // current mode.
                if (!bothNotEmpty(totalAccount, etCode.getText().toString())) {
                    if (registerType == 0) {
                        handler.obtainMessage(3, "手机号验证码不能为空").sendToTarget();
                        return;
                    } else if (registerType == 1) {
                        handler.obtainMessage(3, "邮箱验证码不能为空").sendToTarget();
                        return;
                    }
                } else {
                    Message message;
                    if (registerType == 0) {
                        //手机号注册
                        if (totalAccount.length() != 11) {
                            message = handler.obtainMessage(3, "手机号长度异常");
                        } else {
                            if (!CommonUtils.isMobileNumber(totalAccount)) {
                                message = handler.obtainMessage(3, "手机号异常");
                            } else {
                                // Registration goes ahead only when notAgreed is false, i.e. the box
                                // is ticked.
                                if (notAgreed) {
                                    message = handler.obtainMessage(3, "阅读并同意注册协议");
                                } else {
                                    // Passing every check returns before message.sendToTarget. The
                                    // result comes back through onVerifyCodeSuccess or
                                    // onVerifyCodeFailed.
                                    loadingDialog = new LoadingDialog(this, R.style.dialog, "加载中...", 1);
                                    loadingDialog.show();
                                    presenter.verifyCode(registerType, "phone", etKeyContent.getText().toString(), etCode.getText().toString());
                                    return;
                                }
                            }
                        }
                    } else if (registerType == 1) {
                        //邮箱注册
                        if (!CommonUtils.isEmail(totalAccount)) {
                            message = handler.obtainMessage(3, "邮箱异常");
                        } else {
                            if (notAgreed) {
                                message = handler.obtainMessage(3, "阅读并同意注册协议");
                            } else {
                                loadingDialog = new LoadingDialog(this, R.style.dialog, "加载中...", 1);
                                loadingDialog.show();
                                presenter.verifyCode(registerType, "email", etKeyContent.getText().toString(), etCode.getText().toString());
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                    // Reached only through the validation failures above, each of which has
                    // already assigned a what=3 message.
                    message.sendToTarget();
                }
                break;
            case R.id.btn_toLogin:
                //返回至登陆页
                finish();
                break;
            case R.id.btn_sendcode:
            case R.id.btn_sendcode_mail:
                // Captured before the emptiness check, so a tap on an empty field still overwrites
                // account with the empty string.
                account = etKeyContent.getText().toString();

                // Sending a code does not look at the agreement box; only the register path checks
                // it.
                if (!TextUtils.isEmpty(etKeyContent.getText().toString())) {

                    if (registerType == 0) {
                        //发送手机验证码
                        if (account.length() != 11) {
                            handler.obtainMessage(3, "手机号长度异常").sendToTarget();
                        } else {
                            if (!CommonUtils.isMobileNumber(account)) {
                                handler.obtainMessage(3, "手机号异常").sendToTarget();
                            } else {
                                loadingDialog = new LoadingDialog(this, R.style.dialog, "发送中...", 1);
                                loadingDialog.show();
                                // The countdown starts before the status request, so every failure
                                // path has to cancel it. Handler case 4 covers a refused status or
                                // a failed request, and onSendCodeSuccess covers a rejected send.
                                phoneTimer.start();
                                presenter.checkRegistered(registerType, "phone", account);
                            }
                        }
                    } else if (registerType == 1) {
                        //发送邮箱验证码
                        if (!CommonUtils.isEmail(account)) {
                            handler.obtainMessage(3, "邮箱异常").sendToTarget();
                        } else {
                            loadingDialog = new LoadingDialog(this, R.style.dialog, "发送中...", 1);
                            loadingDialog.show();
                            mailTimer.start();
                            presenter.checkRegistered(registerType, "email", account);
                        }
                    } else {
                        return;
                    }

                } else {
                    if (registerType == 0) {
                        handler.obtainMessage(3, "手机号不能为空").sendToTarget();
                    } else if (registerType == 1) {
                        handler.obtainMessage(3, "邮箱不能为空").sendToTarget();
                    }
                }
                break;
            case R.id.tv_type:
                // tvType always shows the other mode's name, because setPageContent sets it to the
                // opposite label, so a tap switches to that mode. Any other text is ignored by
                // switchRegisterType.
                String type = tvType.getText().toString();
                switchRegisterType(type);

                break;
        }
    }

    private void switchRegisterType(String registerWay) {
        if ("手机注册".equals(registerWay)) {
            // registerType is set before setPageContent clears the field. The watcher fired by
            // that clear, and by the refill below, therefore files the text under the new mode.
            registerType = 0;
            setPageContent("手机注册", "手机号", "请输入手机号", "邮箱注册");
            btnSendcode.setVisibility(View.VISIBLE);
            btnSendcodeMail.setVisibility(View.GONE);
            etKeyContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Refills the field only with a non-empty saved value that is not the literal text
            // "null"; setSelection then puts the cursor at its end.
            if (!TextUtils.isEmpty(savedPhone) && !"null".equals(savedPhone)) {
                etKeyContent.setText(savedPhone);
                etKeyContent.setSelection(savedPhone.length());
            }
        } else if ("邮箱注册".equals(registerWay)) {
            //邮箱注册
            registerType = 1;
            setPageContent("邮箱注册", "邮    箱", "请输入邮箱", "手机注册");
            btnSendcode.setVisibility(View.GONE);
            btnSendcodeMail.setVisibility(View.VISIBLE);
            // TYPE_CLASS_TEXT lets the user type the letters and symbols of an email, whereas
            // phone mode uses TYPE_CLASS_NUMBER.
            etKeyContent.setInputType(InputType.TYPE_CLASS_TEXT);
            if (!TextUtils.isEmpty(savedEmail) && !"null".equals(savedEmail)) {
                etKeyContent.setText(savedEmail);
                etKeyContent.setSelection(savedEmail.length());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clearing both fields also fires both watchers, which disables the register button until the
     * user types again. _type becomes the label on tvType, which is the mode the next tap switches
     * to.
     */
    private void setPageContent(String _title, String _rename, String _hint, String _type) {
        //清空文本框
        etKeyContent.setText("");
        etCode.setText("");
        tvTitle.setText(_title);
        tvRename.setText(_rename);
        etKeyContent.setHint(_hint);
        tvType.setText(_type);
    }

    /**
     * Used for both modes despite the parameter name. TextUtils.isEmpty treats null and "" as
     * empty, while whitespace counts as content.
     */
    private boolean bothNotEmpty(String phone, String code) {
        return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code);
    }

}
