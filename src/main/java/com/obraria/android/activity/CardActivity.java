/*
 * Shows one user's card screen, loaded in two steps over the presenter. initData reads the
 * logged-in user from preferences and the target uid and userType from the "phoneshow" JSON extra,
 * then asks for the linkage lists. onLinkageListSuccess posts message 2, which fills the education
 * and position id-to-name lists and then requests the card. onCardSuccess or onCardFailed posts
 * message 1, which closes the loading dialog and fills the views, turning education and position
 * ids into names through those lists. That is why the lists must load before the card. Editing,
 * chat, complaint and phone-call actions start from OnClick.
 */
package com.obraria.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obraria.android.R;
import com.obraria.android.entity.CardEditItemSelectObj;
import com.obraria.android.entity.CardObj;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.listener.CardView;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.mycustom.MessageCardDialog;
import com.obraria.android.mycustom.PhoneCallDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.presenter.CardPresenter;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.util.SharedPrefsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片页面
 */
public class CardActivity extends BaseOpaqueActivity implements CardView {
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_cardname)
    TextView tvCardname;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_jobAge)
    TextView tvJobAge;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.tv_projectexperience)
    TextView tvProjectexperience;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_callphone)
    Button btnCallphone;
    @BindView(R.id.btn_sendsns)
    Button btnSendsns;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_sex_item)
    ImageView ivSexItem;
    @BindView(R.id.ll_btn_view)
    LinearLayout llBtnView;

    @BindView(R.id.tv_complaint)
    TextView tvComplaint;

    @BindView(R.id.cart_email_linear)
    LinearLayout cart_email_linear;

    @BindView(R.id.card_mobile)
    LinearLayout card_mobile;
    /**
     * Created in initData; every request and the reload after editing go through it.
     */
    private CardPresenter cardPresenter;
    private String uid;
    private String userType;
    private UserInfo userInfo;
    private CardObj cardObj;
    /**
     * Holds the raw card response from the last message 1 that carried data. It is sent unchanged
     * to EditCardActivity as the "info" extra, so it stays "" until a card arrives.
     */
    String cardJson = "";

    private LoadingDialog loadingDialog;
    /**
     * Message 2 appends entries in the key order of the response. Message 1 scans the list and
     * uses the first entry whose id equals the card's value.
     */
    private ArrayList<CardEditItemSelectObj> educationItems = new ArrayList<>();//学历列表
    private ArrayList<CardEditItemSelectObj> positionItems = new ArrayList<>();//职位列表

    /**
     * The same drawable serves as both placeholder and error image, so the head keeps the default
     * picture while loading and when the load fails.
     */
    RequestOptions imageOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.editdefault)
            .error(R.drawable.editdefault)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);


    /**
     * The anonymous Handler is built while the activity is constructed, so it runs on the main
     * thread and holds a reference to the activity. onDestroy drops its queued messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A response that arrives after onDestroy finds the screen gone.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // The message's obj is the card response, or null when posted by onCardFailed.
                case 1://名片信息
                    // Dismissed before the null check so that the failure path (onCardFailed, obj
                    // null) also closes the dialog shown in initData.
                    loadingDialog.dismiss();
                    String cardResponse = (String) msg.obj;
                    //获取失败时没有数据
                    if (cardResponse == null) {
                        break;
                    }
                    // Stored before the code check, so even a response with a code other than 1 is
                    // what the edit screen receives.
                    cardJson = cardResponse;
                    try {
                        JSONObject jsonObject = new JSONObject(cardResponse);
                        int code = jsonObject.getInt("code");
                        // Only code 1 fills the views; any other code leaves them as they were.
                        if (1 == code) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Gson maps the data object onto CardObj. The isNull checks below look
                            // at the raw JSON, so a key that is missing or JSON null clears the
                            // text instead of showing the getter's value.
                            cardObj = new Gson().fromJson(data.toString(), CardObj.class);
                            if (cardObj!=null){
                                //设置性别：
                                if (!data.isNull("sex")){
                                    // "1" selects the man icon; any other present value selects
                                    // the women icon.
                                    if (cardObj.getSex().equals("1")){
                                        ivSexItem.setBackground(getResources().getDrawable(R.drawable.sex_man));
                                    }else{
                                        ivSexItem.setBackground(getResources().getDrawable(R.drawable.sex_women));
                                    }
                                }
                                //姓名
                                if (!data.isNull("name")){
                                    tvCardname.setText((cardObj.getName()));
                                }else{
                                    tvCardname.setText("");
                                }
                                //头像
                                String headUrl = "";
                                // An avatar that starts with "http", in any case, is used as is.
                                // Otherwise it is treated as a path on ServerConfig.frontendUrl,
                                // so "/a.png" becomes frontendUrl + "/a.png". An empty avatar
                                // leaves headUrl as "".
                                if (!TextUtils.isEmpty(cardObj.getAvatar())){
                                    if (cardObj.getAvatar().toLowerCase().startsWith("http")){
                                        headUrl = cardObj.getAvatar();
                                    }else{
                                        headUrl = ServerConfig.frontendUrl+cardObj.getAvatar();
                                    }
                                }
                                Glide.with(getApplicationContext())
                                        .load(headUrl)
                                        .apply(imageOptions)
                                        .into(iv_head);
                                //学历
                                String eduStr = "";
                                // Education is stored as an id. When no list entry matches, or the
                                // lists never loaded, the field shows "".
                                if (!data.isNull("education")){
                                    for (int eduStri = 0;eduStri<educationItems.size();eduStri++){
                                        CardEditItemSelectObj cardEditItemSelectObj = educationItems.get(eduStri);
                                        String id = cardEditItemSelectObj.getId();
                                        if (cardObj.getEducation().equals(id)){
                                            eduStr = cardEditItemSelectObj.getName();
                                            break;
                                        }
                                    }
                                }
                                tvEducation.setText(""+eduStr);
                                //从业年限
                                if (!TextUtils.isEmpty(cardObj.getWorkLife())){
                                    if (cardObj.getWorkLife().length()>2){
                                        String currentDate = CommonUtils.formatYear(System.currentTimeMillis());
                                        String inDate = CommonUtils.formatYear(Long.parseLong(cardObj.getWorkLife())*1000);
                                        long workYear = Long.valueOf(currentDate)-Long.valueOf(inDate);
                                        tvJobAge.setText(workYear+" 年");

                                    }else{
                                        tvJobAge.setText(cardObj.getWorkLife()+" 年");
                                    }
                                }
                                //客户经验
                                if (!data.isNull("customer_experience")){
                                    tvExperience.setText(""+cardObj.getCustomerExperience());
                                }else{
                                    tvExperience.setText("");
                                }
                                //项目经验
                                if (!data.isNull("project_experience")){
                                    tvProjectexperience.setText(""+cardObj.getProjectExperience());
                                }else{
                                    tvProjectexperience.setText("");
                                }
                                //邮箱
                                if (!data.isNull("email")){
                                    tvEmail.setText(""+cardObj.getEmail());
                                }else{
                                    tvEmail.setText("");
                                }
                                //电话
                                if (!data.isNull("phone")){
                                    tvPhone.setText(""+cardObj.getPhone());
                                }else{
                                    tvPhone.setText("");
                                }
                                //角色
                                String position = "";
                                // Position is matched against the list filled from the "110"
                                // object in the same way as education.
                                if (!data.isNull("position")){//角色
                                    for (int positionStri = 0;positionStri<positionItems.size();positionStri++){
                                        CardEditItemSelectObj cardEditItemSelectObj = positionItems.get(positionStri);
                                        String id = cardEditItemSelectObj.getId();
                                        if (cardObj.getPosition().equals(id)){
                                            position = cardEditItemSelectObj.getName();
                                            break;
                                        }
                                    }
                                }
                                tvRole.setText(""+position);

                                //缺少is_customer时抛出JSONException
                                data.getInt("is_customer");
                            }


                        }
                    } catch (JSONException e) {
                        // A JSONException stops the filling at the failing step. Views set before
                        // it keep their new values.
                        e.printStackTrace();
                    }
                    break;

                // Runs only from onLinkageListSuccess. The obj is the linkage-list response.
                case 2://查询学历与职位
                    String listResponse = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(listResponse);
                        int code = jsonObject.getInt("code");
                        if (1 == code) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The "6" object maps item ids (its keys) to display names (its
                            // values), and these become educationItems.
                            JSONObject education = data.getJSONObject("6");
                            Iterator<String> iterator = education.keys();
                            while (iterator.hasNext()) {
                                String itemId = iterator.next();
                                CardEditItemSelectObj cardEditItemSelectObj = new CardEditItemSelectObj();
                                cardEditItemSelectObj.setId(itemId);
                                cardEditItemSelectObj.setName(education.getString(itemId));
                                educationItems.add(cardEditItemSelectObj);
                            }

                            // The "110" object is read the same way into positionItems.
                            JSONObject position = data.getJSONObject("110");
                            Iterator<String> iteratorPosition = position.keys();
                            while (iteratorPosition.hasNext()) {
                                String itemId = iteratorPosition.next();
                                CardEditItemSelectObj cardEditItemSelectObj = new CardEditItemSelectObj();
                                cardEditItemSelectObj.setId(itemId);
                                cardEditItemSelectObj.setName(position.getString(itemId));
                                positionItems.add(cardEditItemSelectObj);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Called after the try block, so the card is requested even when list parsing
                    // failed. In that case education and role show "".
                    cardPresenter.getCard("" + uid, "" + userType, userInfo.getAuthKey());
                    break;
            }
        }
    };

    /**
     * Must run after ButterKnife.bind, because it sets the visibility of bound views.
     */
    private void initData() {
        // The stored login JSON supplies the current user's id, compared below, and the auth key
        // sent with each request.
        String userInfoJson = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        Gson gson = new Gson();
        userInfo = gson.fromJson(userInfoJson, UserInfo.class);
        Intent intent = getIntent();
        // Expects a JSON string with "uid" and "userType" fields for the card to show.
        String phoneshow = intent.getStringExtra("phoneshow");
        try {
            JSONObject jsonObject = new JSONObject(phoneshow);
            uid = jsonObject.getString("uid");
            userType = jsonObject.getString("userType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fromMessageList = intent.getIntExtra("fromMessageList",0);
        // Edit is offered only when userType is "1" and the card belongs to the logged-in user.
        // The call and message buttons show only on other users' cards.
        tvEdit.setVisibility("1".equals(userType) && Integer.parseInt(uid) == userInfo.getId() ? View.VISIBLE : View.GONE);
        llBtnView.setVisibility(Integer.parseInt(uid) == userInfo.getId() ? View.GONE : View.VISIBLE);
        //查看自己的名片时隐藏tvComplaint
        if (Integer.parseInt(uid) == userInfo.getId()) {
            tvComplaint.setVisibility(View.GONE);
        } else {
            tvComplaint.setVisibility(View.VISIBLE);
        }
        CommonUtils.setTranslucentStatusBar(this, CommonUtils.applyStatusBarStyle(this, "2"));

        // Stays open until message 1 dismisses it on either the success or the failure path.
        loadingDialog = new LoadingDialog(this, R.style.dialog, "加载中...", 1);
        loadingDialog.show();
        cardPresenter = new CardPresenter(this);
        // Asks for lists 6 and 110 together. The response is keyed by those same ids, and message
        // 2 reads them.
        cardPresenter.getLinkageList("[6,110]", "" + userInfo.getAuthKey());
    }

    //is_partner为1时隐藏按钮与联系方式
    private void initPartnerView() {
        // Runs after initData in onCreate, so for partners it overrides the visibility initData
        // set. The complaint entry then shows even on the user's own card.
        int is_partner = getIntent().getIntExtra("is_partner", 0);
        if (is_partner == 1) {
            llBtnView.setVisibility(View.GONE);
            tvComplaint.setVisibility(View.VISIBLE);
            cart_email_linear.setVisibility(View.GONE);
            card_mobile.setVisibility(View.GONE);
        }
    }

    /**
     * The ids listed here are the ones CardActivity_ViewBinding routes to this method.
     */
    @OnClick({R.id.ll_return, R.id.tv_edit, R.id.tv_kehu_look, R.id.btn_callphone, R.id.btn_sendsns, R.id.tv_xiangmu_look, R.id.tv_complaint})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.btn_sendsns:
                // cardObj is assigned only by message 1: nothing to message before the card loads.
                if (cardObj == null) {
                    break;
                }
                Intent intent = new Intent(CardActivity.this, ChatUserActivity.class);
                intent.putExtra("ftype", "1");
                intent.putExtra("fwuid", "" + cardObj.getWebimId());
                intent.putExtra("fname", cardObj.getName());
                intent.putExtra("unread_num", "0");
                intent.putExtra("messageid","0");
                startActivity(intent);
                // When the screen was opened with fromMessageList 1, it returns RESULT_OK with
                // "finish" set to 1 before closing.
                if(fromMessageList==1){
                    Intent returnTomessageList = new Intent();
                    returnTomessageList.putExtra("finish",1);
                    setResult(RESULT_OK,returnTomessageList);
                }
                finish();
                break;
            case R.id.tv_edit:
                Intent intentEdit = new Intent(this, EditCardActivity.class);
                // Request code 10001 is matched in onActivityResult, which reloads the card when
                // the result code is 2.
                intentEdit.putExtra("info", cardJson);
                startActivityForResult(intentEdit, 10001);
                break;
            case R.id.tv_kehu_look:
                // Shows the full text as it currently appears in the TextView, which is "" before
                // the card loads.
                MessageCardDialog kehu = new MessageCardDialog(this, "客户经验", tvExperience.getText().toString());
                kehu.show();
                break;
            case R.id.tv_xiangmu_look:
                MessageCardDialog xm = new MessageCardDialog(this, "项目经验", tvProjectexperience.getText().toString());
                xm.show();
                break;
            case R.id.tv_complaint:
                // Passes the uid and userType parsed in initData.
                Intent intent_complaint = new Intent(this, ComplaintActivity.class);
                intent_complaint.putExtra("uid", uid);
                intent_complaint.putExtra("userType", userType);
                startActivity(intent_complaint);
                break;
            case R.id.btn_callphone:
                    // The number is read from tvPhone both when the dialog is built and again at
                    // dial time.
                    final Dialog callDialog = new PhoneCallDialog(this, new PhoneCallDialog.OnCallListener() {
                        @Override
                        public void onCall() {
                            // Without CALL_PHONE, it asks for the permission with request code
                            // 3001, and onRequestPermissionsResult places the call if the
                            // permission is granted.
                            if (ContextCompat.checkSelfPermission(CardActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                CommonUtils.dialPhone(CardActivity.this, tvPhone.getText().toString());//确定拨打电话
                            } else {
                                String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
                                ActivityCompat.requestPermissions(CardActivity.this, mPermissionList, 3001);
                            }
                        }
                    }, tvPhone.getText().toString());
                    callDialog.show();
                break;
        }
    }

    /**
     * Posting through dataHandler moves the handling onto the main thread and lets onDestroy drop
     * it.
     */
    @Override
    public void onCardSuccess(String json) {
        Log.e("CardActivity", "getCardSuccess: " + json);
        dataHandler.obtainMessage(1, json).sendToTarget();
    }

    @Override
    public void onLinkageListSuccess(String json) {
        Log.e("CardActivity", "getAlllinkageSuccess: " + json);
        dataHandler.obtainMessage(2, json).sendToTarget();
    }


    /**
     * Posts message 1 with no obj, so the handler only closes the loading dialog.
     */
    @Override
    public void onCardFailed() {
        Log.e("CardActivity", "getCardFail: ");
        dataHandler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onUpdateCardSuccess(String json) {

    }

    @Override
    public void onUpdateCardFailed() {

    }

    @Override
    public void onLinkageListFailed() {

    }

    /**
     * Reloads only for the edit request and result code 2. It reuses the uid, userType and auth
     * key from initData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("CardActivity", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode);
        if (10001 == requestCode && resultCode == 2) {
            cardPresenter.getCard("" + uid, "" + userType, userInfo.getAuthKey());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and bound before initData touches the views. initPartnerView must
        // come after initData so its visibility settings take effect.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_layout);
        ButterKnife.bind(this);
        initData();
        initPartnerView();
        CommonUtils.setStatusBarColor(this, R.color.cardStatus);
    }

    /**
     * Passing null removes every pending message and callback, so no response is handled after the
     * views are gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除全部消息
        dataHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Read from the "fromMessageList" extra in initData, and checked when opening chat.
     */
    private int fromMessageList = 0;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3001://拨打电话申请
                // 3001 pairs with the request made in the call dialog, and dials the number
                // currently shown.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//PERMISSION_GRANTED
                    CommonUtils.dialPhone(this, tvPhone.getText().toString());//确定拨打电话
                    Log.e("CardActivity", "onRequestPermissionsResult: 用户自己同意了");

                } else {
                    ToastUtil.getInstance(CardActivity.this).showCustomToast("未开启电话权限,请手动到设置去开启权限");
                }
                break;
            case 3002://短信申请
                // 3002 sends an SMS to the shown number with an empty body.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//PERMISSION_GRANTED
                    CommonUtils.sendSms(this, tvPhone.getText().toString(), "");
                    Log.e("CardActivity", "onRequestPermissionsResult: 用户自己同意了");
                } else {
                    ToastUtil.getInstance(CardActivity.this).showCustomToast("未开启短信权限,请手动到设置去开启权限");
                }
                break;
        }
    }
}
