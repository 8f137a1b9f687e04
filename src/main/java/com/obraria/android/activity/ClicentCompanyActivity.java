/*
 * Shows a user's company card: company name, remark, industry, website, project experience, email
 * and phone. onCreate reads the uid and userType from the infojson intent extra, shows a loading
 * dialog and asks CardPresenter for the card with the stored user's auth key. The presenter
 * answers through the CardView callbacks. Success and failure both go through the handler, which
 * dismisses the dialog and, on success, fills the text views from the JSON. The list and update
 * callbacks are left empty here.
 */
package com.obraria.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obraria.android.R;
import com.obraria.android.presenter.CardPresenter;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.listener.CardView;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.SharedPrefsUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户名片页
 */
public class ClicentCompanyActivity extends Base375Activity implements CardView {

    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_remakeName)
    TextView tvRemakeName;
    @BindView(R.id.tv_hangye)
    TextView tvHangye;
    @BindView(R.id.tv_companyWeb)
    TextView tvCompanyWeb;
    @BindView(R.id.tv_xiangmu)
    TextView tvXiangmu;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_send_info)
    Button btnSendInfo;
    /**
     * Created in loadCompanyData with this activity as its CardView, so its results come back to
     * onCardSuccess or onCardFailed.
     */
    private CardPresenter presenter;
    private String uid;
    private LoadingDialog loadingDialog;
    private int userType;
    private UserInfo userInfo;

    /**
     * Message 1 carries the card JSON in obj and fills the page; message 2 only dismisses the
     * loading dialog. Both come from presenter callbacks, and posting them here moves the UI work
     * onto the main thread's message queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://获取公司信息
                    loadingDialog.dismiss();
                    String tpJson = (String) msg.obj;
                    showCompanyInfo(tpJson);
                    break;
                case 2://关闭加载框
                    loadingDialog.dismiss();
                    break;
            }
        }
    };


    /**
     * Expects {"data":{...}} and sets one text view per key. isNull is true for both a missing key
     * and JSON null, so either one shows as an empty string. If data is absent or tpJson is not
     * JSON, the exception is printed and the views keep their previous text.
     */
    private void showCompanyInfo(String tpJson) {
        Log.e("ClicentCompanyActivity", "tpJson:" + "进入 ");
        try {
            JSONObject obj = new JSONObject(tpJson);
            Log.e("ClicentCompanyActivity", "tpJson:" + "进入 2");
            JSONObject p_json = obj.getJSONObject("data");
            Log.e("ClicentCompanyActivity", "p_json: " + p_json.optString("company_name"));
            String company_name = p_json.isNull("company_name") ? "" : p_json.getString("company_name");
            tvCompany.setText(company_name);
            String remark = p_json.isNull("remark") ? "" : p_json.getString("remark");
            tvRemakeName.setText(remark);
            String hangyeStr = p_json.isNull("industry") ? "" : p_json.getString("industry");
            tvHangye.setText(hangyeStr);
            String weburl = p_json.isNull("company_url") ? "" : p_json.getString("company_url");
            tvCompanyWeb.setText(weburl);
            String xiangmuStr = p_json.isNull("project_experience") ? "" : p_json.getString("project_experience");
            tvXiangmu.setText(xiangmuStr);
            String emailStr = p_json.isNull("email") ? "" : p_json.getString("email");
            tvEmail.setText(emailStr);
            String phoneStr = p_json.isNull("phone") ? "" : p_json.getString("phone");
            tvPhone.setText(phoneStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    private void closePage() {
        finish();
    }


    /**
     * Must run after ButterKnife.bind, and userInfo has to be parsed before its auth key goes into
     * getCard.
     */
    private void loadCompanyData() {
        String userInfoStrg = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        Gson gson = new Gson();
        userInfo = gson.fromJson(userInfoStrg, UserInfo.class);

        presenter = new CardPresenter(this);
        CommonUtils.setTranslucentStatusBar(this, CommonUtils.applyStatusBarStyle(this, "1"));
        // infojson is a JSON string holding uid and userType. If it fails to parse, uid stays null
        // and userType stays 0, so the request below sends the strings "null" and "0".
        String infoJson = getIntent().getStringExtra("infojson");

        try {

            JSONObject obj = new JSONObject(infoJson);
            uid = obj.getString("uid");
            userType = obj.getInt("userType");
            Log.e("ClicentCompanyActivity", "init: userType=" + userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown before the request so it covers the wait; the handler dismisses it on both success
        // and failure.
        loadingDialog = new LoadingDialog(this, R.style.dialog, "加载中...", 1);
        loadingDialog.show();


        // Both ids are turned into strings by concatenation with an empty string.
        presenter.getCard("" + uid, "" + userType, userInfo.getAuthKey());//获取公司信息
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clicent_company);
        ButterKnife.bind(this);

        loadCompanyData();


    }

    @Override
    public void onLinkageListSuccess(String tpJson) {

    }

    @Override
    public void onCardSuccess(String tpJson) {
        Log.e("ClicentCompanyActivity", "getCardSuccess: " + tpJson);
        // tpJson rides in the message's obj field to handler case 1.
        handler.obtainMessage(1, tpJson).sendToTarget();
    }

    @Override
    public void onUpdateCardSuccess(String tpJson) {

    }

    @Override
    public void onUpdateCardFailed() {

    }

    @Override
    public void onLinkageListFailed() {

    }

    @Override
    public void onCardFailed() {
        // Failure only closes the loading dialog; the text views keep whatever the layout gave
        // them.
        handler.obtainMessage(2).sendToTarget();
    }

    /**
     * ll_return closes the page with finish().
     */
    @OnClick({R.id.ll_return, R.id.btn_send_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                closePage();
                break;
            case R.id.btn_send_info:

                break;
        }
    }
}
