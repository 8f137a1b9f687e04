/*
 * Lets the user set a password after verification. It reads the account type, the account value
 * and the code from the launching intent, and sends them with the new password through
 * SetPwdPresenter.register. The confirm button is enabled only while both password fields hold
 * text. Pressing it runs checkPassword, shows a loading dialog and calls the presenter. Results
 * come back through the SetPwdCallback methods, which post to the handler so that the dialog is
 * dismissed and the reply text is toasted on the main thread.
 */
package com.obraria.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.presenter.SetPwdPresenter;
import com.obraria.android.listener.SetPwdCallback;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.util.PasswordChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPwdActivity extends Base375Activity implements SetPwdCallback {


    @BindView(R.id.tv_title_top_navigation)
    TextView tv_title_top_navigation;

    @BindView(R.id.et_pwd)
    EditText etPwd;

    @BindView(R.id.et_agpwd)
    EditText etAgpwd;

    @BindView(R.id.btn_ok)
    Button btnOk;

    SetPwdPresenter presenter;

    private LoadingDialog loadingDialog;

    /**
     * The handler is created during field setup, so it runs on the main thread whichever thread
     * posts to it. what 1 only dismisses loadingDialog, what 3 only toasts the String in msg.obj,
     * and what 2 does both.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    break;
                // There is no break here, so what 2 falls into case 3. A what 2 message must
                // therefore also carry a String in obj to toast.
                case 2:
                    loadingDialog.dismiss();
                case 3:
                    String cont = (String) msg.obj;
                    ToastUtil.getInstance(SetPwdActivity.this).showToast(cont);

                    break;

            }
        }
    };
    /**
     * 0:手机
     * 1:邮箱
     */
    int type = 0;
    /**
     * initData overwrites this with the "value" extra, which is null when the intent does not
     * carry it.
     */
    String value = "";
    String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        ButterKnife.bind(this);
        initData();
        addTextWatchers();
    }

    private void initData() {

        Intent intent = getIntent();
        // A missing "type" extra defaults to 0, which onClick sends as "phone".
        type = intent.getIntExtra("type", 0);
        value = intent.getStringExtra("value");
        verifyCode = intent.getStringExtra("code");

        tv_title_top_navigation.setText("设置密码");
        presenter = new SetPwdPresenter(this);
    }

    /**
     * The checks run in this order and stop at the first failure, each toasting its own message
     * through what 3: both fields filled, both at least 8 characters, both equal, then
     * PasswordChecker.isComplexEnough. Example: "abcd1234" and "abcd1235" pass the first two
     * checks and fail at equality.
     */
    private boolean checkPassword() {
        boolean flag = false;
        String pwd = etPwd.getText().toString();
        String agPwd = etAgpwd.getText().toString();
        String cont = "";
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(agPwd)) {
            cont = "密码均不能为空";
            handler.obtainMessage(3, cont).sendToTarget();
            return false;
        }
        if (pwd.length() < 8 || agPwd.length() < 8) {
            cont = "密码长度不能小于8位";
            handler.obtainMessage(3, cont).sendToTarget();
            return false;
        }

        if (!pwd.equals(agPwd)) {
            cont = "两次密码不一致";
            handler.obtainMessage(3, cont).sendToTarget();
            return false;
        }
        // Only this last check sets flag, so true is returned only when every earlier check has
        // passed.
        if (PasswordChecker.isComplexEnough(pwd)) {
            flag = true;
        } else {
            cont = "密码过于简单";
            handler.obtainMessage(3, cont).sendToTarget();
        }
        return flag;
    }


    /**
     * Each watcher tests its own text and the other field's. Without the second watcher, clearing
     * the confirmation field would leave the button enabled.
     */
    private void addTextWatchers() {
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Both fields must be non-empty to enable the button with the active background;
                // otherwise it is disabled and gets the greyed background.
                if (s.length() > 0 && etAgpwd.getText().length() > 0) {
                    btnOk.setEnabled(true);
                    btnOk.setBackgroundResource(R.drawable.shape_btn_login);
                } else {
                    btnOk.setEnabled(false);
                    btnOk.setBackgroundResource(R.drawable.shape_btn_login_enable_false);
                }
            }
        });
        etAgpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && etPwd.getText().length() > 0) {
                    btnOk.setEnabled(true);
                    btnOk.setBackgroundResource(R.drawable.shape_btn_login);
                } else {
                    btnOk.setEnabled(false);
                    btnOk.setBackgroundResource(R.drawable.shape_btn_login_enable_false);
                }
            }
        });
    }

    /**
     * The server's "message" text is shown whatever the code value is. A reply without a "message"
     * string also ends in the catch and is shown as a network error.
     */
    @Override
    public void onRegisterSuccess(String json) {
        Log.e("SetPwdActivity", "setPwdSuccess: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt throws when "code" is missing or not numeric; such a reply is shown as a
            // network error.
            jsonObject.getInt("code");
            String cont = jsonObject.getString("message");
            handler.obtainMessage(2, cont).sendToTarget();

        } catch (JSONException e) {
            e.printStackTrace();
            handler.obtainMessage(2, "网络异常").sendToTarget();
        }

    }

    @Override
    public void onRegisterFailed() {
        handler.obtainMessage(2, "网络异常").sendToTarget();
        Log.e("SetPwdActivity", "setPwdFail: ");
    }

    /**
     * Acts only on ll_return and btn_ok. For btn_ok, a new LoadingDialog is created on each press
     * that passes checkPassword and stored in loadingDialog, which what 2 later dismisses.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.btn_ok:
                if (checkPassword()) {
                    loadingDialog = new LoadingDialog(this, R.style.dialog, "加载中...", 1);
                    loadingDialog.show();
                    // type 0 sends the account as "phone"; any other value, not only 1, sends it
                    // as "email".
                    if (type == 0) { //电话号码
                        presenter.register("phone", value,
                                verifyCode, etPwd.getText().toString());
                    } else {
                        presenter.register("email", value,
                                verifyCode, etPwd.getText().toString());
                    }

                }
                break;
            default:
                break;
        }
    }
}
