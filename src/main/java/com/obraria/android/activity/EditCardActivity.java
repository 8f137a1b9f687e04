/*
 * Lets the user edit a profile card and send the changes to the server. The card arrives as the
 * JSON string extra "info". onCreate binds the views, then initData asks the CardPresenter for
 * four option groups; onLinkageListSuccess turns them into id/label lists and posts message 1, so
 * fillCardInfo, which maps the card's stored ids to labels through those lists, runs only
 * afterwards. Choice fields keep the shown label as text and the server id (or seconds, for the
 * work start time) as the view tag, and saving sends the tags. Presenter and upload callbacks
 * report back through the Handler, which shows results and finishes with result code 2 and the
 * edited values after a successful save.
 */
package com.obraria.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obraria.android.R;
import com.obraria.android.presenter.CardPresenter;
import com.obraria.android.entity.CardEditItemSelectObj;
import com.obraria.android.entity.CardObj;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.listener.CardView;
import com.obraria.android.mycustom.CardNumberPickDialog;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.mycustom.PhotoPickDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.OssUploader;
import com.obraria.android.util.PhotoPicker;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.util.SharedPrefsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the CardView the presenter reports to; only the linkage-list and update-card callbacks
 * do any work here.
 */
public class EditCardActivity extends Base375Activity implements CardView {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.tv_zhiwu)
    TextView tvZhiwu;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_addworktime)
    TextView tvAddworktime;
    @BindView(R.id.tv_kehu)
    TextView tvKehu;
    @BindView(R.id.tv_xiangmu)
    TextView tvXiangmu;
    @BindView(R.id.ll_top1)
    LinearLayout llTop1;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_zhiwu)
    LinearLayout llZhiwu;
    @BindView(R.id.ll_xueli)
    LinearLayout llXueli;
    @BindView(R.id.ll_addworktime)
    LinearLayout llAddworktime;
    @BindView(R.id.ll_xiangm)
    LinearLayout llXiangm;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_kehu)
    LinearLayout llKehu;
    /**
     * Raw card JSON from the launching intent, kept until the option lists arrive and then parsed
     * by fillCardInfo.
     */
    private String cardInfo;
    private CardPresenter cardPresenter;
    /**
     * Logged-in user read from preferences in initData; its id goes with both the linkage request
     * and the update.
     */
    private UserInfo userInfo;
    /**
     * Option lists filled by onLinkageListSuccess; each item pairs a server id (the JSON key) with
     * its label. They stay empty until that response arrives, so choices opened earlier have
     * nothing in them.
     */
    private ArrayList<CardEditItemSelectObj> educationItems = new ArrayList<CardEditItemSelectObj>();
    private ArrayList<CardEditItemSelectObj> industryItems = new ArrayList<CardEditItemSelectObj>();
    private ArrayList<CardEditItemSelectObj> sexItems = new ArrayList<CardEditItemSelectObj>();
    private ArrayList<CardEditItemSelectObj> positionItems = new ArrayList<CardEditItemSelectObj>();

    /**
     * Shared by fillCardInfo and message 2: the editdefault image shows while loading and on
     * failure, and results are cached on disk.
     */
    RequestOptions glideOptions = new RequestOptions().centerCrop().placeholder(R.drawable.editdefault)
            .error(R.drawable.editdefault).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Set up in initData and used only to upload the cropped avatar.
     */
    private OssUploader imageUploader;
    /**
     * Avatar URL sent by the save and returned to the caller; stays "" until a card avatar,
     * message 2 or an upload sets it.
     */
    private String headUrl="";
    /**
     * Created anew by each save and each cropped-image upload, and closed by the handler or by the
     * upload failure callback.
     */
    private LoadingDialog loadingDialog;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * callbacks that post here get their view work done on that thread. In msg.what, 1 fills the
     * card, 2 shows a given avatar URL, 3 reports a save result in arg1, and 4 receives an
     * uploaded object name.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Must run after onLinkageListSuccess has filled the item lists, because fillCardInfo
                    // turns stored ids into labels through them.
                    fillCardInfo(cardInfo);
                    break;
                case 2:
                    String headUrl = (String) msg.obj;
                    EditCardActivity.this.headUrl = headUrl;
                    Log.e("EditCardActivity", "handleMessage: 首次加载：" + headUrl);

                    Glide.with(EditCardActivity.this).load("" + headUrl)
                            .apply(glideOptions).into(ivHead);
                    break;
                case 3:
                    loadingDialog.dismiss();
                    // onUpdateCardSuccess sends arg1 1 for code 1 and 2 for anything else;
                    // onUpdateCardFailed (a failed request) sends 2.
                    if (1 == msg.arg1) {
                        ToastUtil.getInstance(EditCardActivity.this).showCustomToast("保存成功");
                        // saveAndFinish reads the same views the update just sent, so the returned
                        // extras match what was saved.
                        saveAndFinish();
                    } else {
                        ToastUtil.getInstance(EditCardActivity.this).showCustomToast("保存失败");
                    }
                    break;
                case 4:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    String imageRealName = (String) msg.obj;
                    // The uploader reports only the object name, so the public URL is that name
                    // under the file storage's base URL.
                    EditCardActivity.this.headUrl = ServerConfig.ossBaseUrl + imageRealName;
                    Log.e("EditCardActivity", "handleMessage: " + EditCardActivity.this.headUrl);
                    // Loaded without glideOptions, so neither the placeholder nor the disk-cache
                    // setting applies to the new avatar.
                    Glide.with(EditCardActivity.this).load(EditCardActivity.this.headUrl)
                            .into(ivHead);
                    break;
            }
        }
    };
    /**
     * Registered with the uploader in initData. Success forwards the object name as message 4,
     * while failure closes the dialog and shows a toast directly.
     */
    OssUploader.UploadCallback uploadCallback = new OssUploader.UploadCallback() {

        @Override
        public void onUploadSuccess(String msg) {
            handler.obtainMessage(4, msg).sendToTarget();
            Log.e("EditCardActivity", "succeefull: 图片上传成功" + msg);
        }

        @Override
        public void onUploadFailed() {
            Log.e("EditCardActivity", "succeefull: 图片上传失败");
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtil.getInstance(EditCardActivity.this).showCustomToast("图片保存失败");
        }
    };


    /**
     * Receives the date chosen after tapping the work-time row; only onDatePicked acts on it.
     */
    CommonUtils.OnPickListener timeCallback = new CommonUtils.OnPickListener() {

        @Override
        public void onYearMonthPicked(String fromid, String year, String month) {

        }

        @Override
        public void onDatePicked(String fromid, Date date) {
            Log.e("EditCardActivity", "showTimer: fromid="+fromid+",dt="+date.getTime()/1000);
            // The text is formatted from milliseconds, but the tag stores whole seconds, the unit
            // the save sends; for example 90,500 ms is formatted from "90500" and tagged 90.
            tvAddworktime.setText(CommonUtils.formatDate(date.getTime()+""));
            tvAddworktime.setTag(date.getTime()/1000);
        }
    };

    /**
     * Shows the given option list and writes the picked item into the row chosen by type, which
     * uses the same numbers as the linkage group keys: 6 fills education, 110 fills position, and
     * 11 and 24 change nothing. The label becomes the text and the id becomes the tag.
     */
    private void showSelectDialog(final ArrayList<CardEditItemSelectObj> cardEditItemSelectObjs, final int type) {
        new CardNumberPickDialog(this, R.style.dialog, cardEditItemSelectObjs, new CardNumberPickDialog.CardPickListener() {
            @Override
            public void onCancel(Dialog dialog) {

            }

            @Override
            public void onSelect(String itemId, String label) {
                Log.e("EditCardActivity", "selectNumber: " + itemId);
                switch (type) {
                    case 6:
                        //学历
                        tvEducation.setText(label);
                        tvEducation.setTag(itemId);
                        break;
                    case 11:
                        break;
                    case 24:
                        break;
                    case 110:
                        //职位
                        tvZhiwu.setText(label);
                        tvZhiwu.setTag(itemId);
                        break;
                }
            }
        }).setItems(cardEditItemSelectObjs).show();
    }

    /**
     * Offers album or camera. Each path checks its permissions first; if any is not granted, it
     * requests them with code 2002 (album) or 2001 (camera) and leaves opening to
     * onRequestPermissionsResult. The dialog closes either way, and the picker's results come back
     * through onActivityResult.
     */
    private void showPhotoPicker(final int type) {
        new PhotoPickDialog(this, R.style.dialog, new PhotoPickDialog.PhotoPickListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onTakePic(Dialog dialog) {
                if (ContextCompat.checkSelfPermission(EditCardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(EditCardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions(EditCardActivity.this, permissions, 2002);
                } else {
                    PhotoPicker.getInstance().openAlbum(EditCardActivity.this);
                }
                dialog.dismiss();
            }

            @Override
            public void onTakePhoto(Dialog dialog) {
                if (ContextCompat.checkSelfPermission(EditCardActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(EditCardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(EditCardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                    ActivityCompat.requestPermissions(EditCardActivity.this, permissions, 2001);
                } else {
                    PhotoPicker.getInstance().openCamera(EditCardActivity.this);
                }
                dialog.dismiss();
            }
        }).setShowTakePhoto(true).setTakePhotoText("拍照").setTakePicText("相册").show();
    }

    /**
     * Parses the card JSON and fills the views from "data" only when code is 1. Name, sex,
     * position and education are always reset. The other fields keep their laid-out text when
     * absent or null. Choice fields are looked up by id in the option lists, so an id not found
     * there leaves the text empty and the tag unset, and that tag is later saved as "". A
     * JSONException is printed and stops filling at that point.
     */
    private void fillCardInfo(String cardInfo) {
        try {
            JSONObject json = new JSONObject(cardInfo);
            if (1 == json.getInt("code")) {
                JSONObject data = json.getJSONObject("data");
                CardObj cardObj = new Gson().fromJson(data.toString(), CardObj.class);
                if (!TextUtils.isEmpty(cardObj.getAvatar())) {
                    // A case-insensitive "http" prefix keeps an absolute URL; anything else is
                    // treated as a path after frontendUrl, so "/a.png" becomes frontendUrl +
                    // "/a.png".
                    headUrl = cardObj.getAvatar().toLowerCase().startsWith("http") ? cardObj.getAvatar() : ServerConfig.frontendUrl + cardObj.getAvatar();
                }

                // Runs even when the card has no avatar, loading headUrl as it already was.
                Glide.with(this).load(headUrl)
                        .apply(glideOptions).into(ivHead);
                tvName.setText(data.isNull("name") ? "" : cardObj.getName());
                // Defaults to the first radio button. An id whose label is "先生" also selects index
                // 0, and any other matched label selects index 1, the same layout onLinkageListSuccess uses
                // for the button tags.
                int sex = 0;
                if (!data.isNull("sex")) {
                    for (int i = 0; i < sexItems.size(); i++) {
                        CardEditItemSelectObj cardEditItemSelectObj = sexItems.get(i);
                        String id = cardEditItemSelectObj.getId();
                        String value = cardEditItemSelectObj.getName();
                        if (cardObj.getSex().equals(id)) {
                            if ("先生".equals(value)) {
                                sex = 0;
                            } else {
                                sex = 1;
                            }
                            break;
                        }
                    }
                }
                RadioButton radioButton = (RadioButton) rgGroup.getChildAt(sex);
                radioButton.setChecked(true);
                String position = "";
                // Stops at the first matching id. The tag is set only on a match, so an unknown id
                // gives empty text and keeps any earlier tag.
                if (!data.isNull("position")) {
                    for (int i = 0; i < positionItems.size(); i++) {
                        CardEditItemSelectObj cardEditItemSelectObj = positionItems.get(i);
                        String id = cardEditItemSelectObj.getId();
                        String value = cardEditItemSelectObj.getName();
                        Log.e("EditCardActivity", "showInfo: "+cardObj.getPosition()+","+id);
                        if (cardObj.getPosition().equals(id)) {
                            position = value;
                            tvZhiwu.setTag(cardObj.getPosition());
                            break;
                        }
                    }
                }
                tvZhiwu.setText(position);
                String education = "";
                if (!data.isNull("education")) {
                    for (int i = 0; i < educationItems.size(); i++) {
                        CardEditItemSelectObj cardEditItemSelectObj = educationItems.get(i);
                        String id = cardEditItemSelectObj.getId();
                        String value = cardEditItemSelectObj.getName();
                        // There is no break here, but the ids are JSON object keys and so are
                        // distinct, which gives at most one match.
                        if (cardObj.getEducation().equals(id)) {
                            education = value;
                            tvEducation.setTag(cardObj.getEducation());
                        }
                    }
                }
                tvEducation.setText(education);
                // work_life comes in two forms, told apart by length. A value of more than two
                // characters, such as a ten-digit number, is read as epoch seconds: it is shown
                // after scaling to milliseconds and tagged unchanged as a string. One or two
                // characters is a count of years.
                if (!data.isNull("work_life")&&!TextUtils.isEmpty(cardObj.getWorkLife())) {
                    if (cardObj.getWorkLife().length()>2){
                        tvAddworktime.setText(CommonUtils.formatDate((Long.parseLong(cardObj.getWorkLife())*1000)+""));
                        tvAddworktime.setTag(cardObj.getWorkLife());
                    }else{
                        // 只有工作年数时，按当年减去年数推算入职时间
                        tvAddworktime.setText("");
                        // For example, if formatYear gives year Y and work_life is "5", the tag
                        // becomes the seconds of 1 January of year Y-5, while the text stays empty
                        // until a date is picked.
                        Long startYear = Long.valueOf(CommonUtils.formatYear(System.currentTimeMillis())) - Long.valueOf(cardObj.getWorkLife());
                        String time=startYear+"年1月1日";
                        tvAddworktime.setTag(CommonUtils.parseChineseDate(time)/1000);
                    }

                }
                if (!data.isNull("customer_experience")) {
                    tvKehu.setText(cardObj.getCustomerExperience());
                }
                if (!data.isNull("project_experience")) {
                    tvXiangmu.setText(cardObj.getProjectExperience());
                }
                if (!data.isNull("email")) {
                    tvEmail.setText(cardObj.getEmail());
                }
                if (!data.isNull("phone")) {
                    tvPhone.setText(cardObj.getPhone());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //退出
    private void cancelAndFinish() {
        // Result code 1 with no extras tells the caller nothing was saved; both the back key and
        // the return row end here.
        setResult(1, new Intent());
        finish();
    }

    /**
     * Must run after ButterKnife.bind: it styles the bound radio buttons, and its linkage request
     * leads to code that reads rgGroup and the text views.
     */
    private void initData() {
        CommonUtils.setTranslucentStatusBar(this, CommonUtils.applyStatusBarStyle(this, "1"));
        cardInfo = getIntent().getStringExtra("info");
        //设置性别按钮的圆形图标
        Drawable drawable = getResources().getDrawable(R.drawable.sex_card_select);
        // setCompoundDrawables draws with each drawable's own bounds, so an 8 dp square is set
        // first. Each button gets its own instance so that their checked states are drawn apart.
        drawable.setBounds(0, 0, CommonUtils.dpToPx(this, 8.0F), CommonUtils.dpToPx(this, 8.0F));
        rbMan.setCompoundDrawables(drawable, null, null, null);
        Drawable drawable1 = getResources().getDrawable(R.drawable.sex_card_select);
        drawable1.setBounds(0, 0, CommonUtils.dpToPx(this, 8.0F), CommonUtils.dpToPx(this, 8.0F));
        rbWoman.setCompoundDrawables(drawable1, null, null, null);
        String info = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        // The user record is the JSON stored under "userInfo" in the "login_data" preferences.
        userInfo = new Gson().fromJson(info, UserInfo.class);
        cardPresenter = new CardPresenter(this);
        imageUploader = new OssUploader();
        // Upload results reach the activity only through this callback, so it is set before any
        // upload can start.
        imageUploader.init(this);
        imageUploader.setCallback(uploadCallback);
        // Requests the four groups whose keys onLinkageListSuccess reads: "6", "11", "24" and "110".
        cardPresenter.getLinkageList("[6,11,24,110]", userInfo.getId() + "");
    }

    /**
     * Finishes with result code 2 and the values as the views now show them. "sex" is a boolean
     * that is true when the first radio button, the one tagged with the "先生" id, is checked.
     * "position" and "edu" are labels, not ids.
     */
    private void saveAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("head", headUrl);
        intent.putExtra("name", tvName.getText().toString());
        intent.putExtra("sex", ((RadioButton) rgGroup.getChildAt(0)).isChecked());
        intent.putExtra("position", tvZhiwu.getText().toString());
        intent.putExtra("edu", tvEducation.getText().toString());
        // Seconds, as set by fillCardInfo or the date picker ("" when never set).
        intent.putExtra("time", Objects.toString(tvAddworktime.getTag(), ""));
        intent.putExtra("kehu", tvKehu.getText().toString());
        intent.putExtra("xiangmu", tvXiangmu.getText().toString());
        intent.putExtra("email", tvEmail.getText().toString());
        intent.putExtra("phone", tvPhone.getText().toString());

        setResult(2, intent);
        finish();
    }

    //获取成功
    @Override
    public void onLinkageListSuccess(String resp) {
        Log.e("EditCardActivity", "getAlllinkageSuccess: " + resp);
        try {
            JSONObject jsonObject = new JSONObject(resp);
            if (1 == jsonObject.getInt("code")) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject education = data.getJSONObject("6");
                Iterator<String> iterator = education.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    CardEditItemSelectObj cardEditItemSelectObj = new CardEditItemSelectObj();
                    cardEditItemSelectObj.setId(key);
                    String value = education.getString(key);
                    cardEditItemSelectObj.setName(value);
                    educationItems.add(cardEditItemSelectObj);
                }
                JSONObject industry = data.getJSONObject("11");
                Iterator<String> industryKey = industry.keys();
                while (industryKey.hasNext()) {
                    String key = industryKey.next();
                    CardEditItemSelectObj cardEditItemSelectObj = new CardEditItemSelectObj();
                    cardEditItemSelectObj.setId(key);
                    String value = industry.getString(key);
                    cardEditItemSelectObj.setName(value);
                    industryItems.add(cardEditItemSelectObj);
                }
                JSONObject sex = data.getJSONObject("24");
                Iterator<String> sexKey = sex.keys();
                while (sexKey.hasNext()) {
                    String key = sexKey.next();
                    CardEditItemSelectObj cardEditItemSelectObj = new CardEditItemSelectObj();
                    cardEditItemSelectObj.setId(key);
                    String value = sex.getString(key);
                    RadioButton radioButton = null;
                    if ("先生".equals(value)) {
                        radioButton = (RadioButton) rgGroup.getChildAt(0);
                    } else {
                        radioButton = (RadioButton) rgGroup.getChildAt(1);
                    }
                    radioButton.setTag(key);
                    cardEditItemSelectObj.setName(value);
                    sexItems.add(cardEditItemSelectObj);
                }
                JSONObject position = data.getJSONObject("110");
                Iterator<String> positionKey = position.keys();
                while (positionKey.hasNext()) {
                    String key = positionKey.next();
                    CardEditItemSelectObj cardEditItemSelectObj = new CardEditItemSelectObj();
                    cardEditItemSelectObj.setId(key);
                    String value = position.getString(key);
                    cardEditItemSelectObj.setName(value);
                    positionItems.add(cardEditItemSelectObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted even when code is not 1 or parsing stopped early, so fillCardInfo still runs with
        // whatever lists were filled. Sending it through the handler moves that view work onto the
        // handler's thread.
        this.handler.obtainMessage(1).sendToTarget();
    }

    //获取失败
    @Override
    public void onLinkageListFailed() {
        // Only logs. Message 1 comes solely from onLinkageListSuccess, so on this path the card
        // fields keep their laid-out values.
        Log.e("EditCardActivity", "getAlllinkageFail: ");
    }

    @Override
    public void onCardFailed() {

    }

    @Override
    public void onCardSuccess(String resp) {

    }

    @Override
    public void onUpdateCardSuccess(String resp) {
        // Only a reply that parses with code 1 counts as saved. A JSONException also sends the
        // failure message, so the loading dialog still closes.
        Log.e("EditCardActivity", "updateCardSuccess: " + resp);
        try {
            JSONObject jsonObject = new JSONObject(resp);
            if (1 == jsonObject.getInt("code")) {
                handler.obtainMessage(3, 1, 0).sendToTarget();
            } else {
                handler.obtainMessage(3, 2, 0).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.obtainMessage(3, 2, 0).sendToTarget();
        }
    }

    @Override
    public void onUpdateCardFailed() {
        Log.e("EditCardActivity", "updateCardFail: ");
        handler.obtainMessage(3, 2, 0).sendToTarget();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("EditCardActivity", "onActivityResult: " + requestCode + "," + resultCode);
        if (resultCode == RESULT_OK) {
            // Request codes 0 and 1 are the gallery and camera results handed to PhotoPicker. Code
            // 2 arrives once its cropOutput is ready to upload.
            switch (requestCode) {
                case 0:
                    //相册数据
                    PhotoPicker.getInstance().handleAlbumResult(this, data);
                    break;
                case 1:
                    //拍照返回
                    PhotoPicker.getInstance().handleCameraResult(this);
                    break;
                case 2:
                    Log.e("EditCardActivity", "onActivityResult: " + PhotoPicker.getInstance().cropOutput);
                    // Message 4 closes this dialog when the upload succeeds, onUploadFailed when it
                    // fails.
                    loadingDialog = new LoadingDialog(this, R.style.dialog, "图片保存中...", 1);
                    loadingDialog.show();
                    // Uploads the cropped file that cropOutput names; the outcome arrives in
                    // uploadCallback.
                    imageUploader.uploadImage(PhotoPicker.getInstance().cropOutput+"");
                    break;
            }
        } else if (resultCode == 2) {
            // Each request code equals the "type" extra that onClick sent, so the text lands in
            // the row that opened the editor.
            String result = data.getStringExtra("text");
            if (101 == requestCode) {
                tvName.setText(result);
            } else if (103 == requestCode) {
                tvKehu.setText(result);
            } else if (104 == requestCode) {
                tvXiangmu.setText(result);
            } else if (105 == requestCode) {
                tvEmail.setText(result);
            } else if (106 == requestCode) {
                tvPhone.setText(result);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so leaving this way always reports result code 1.
        cancelAndFinish();
    }

    /**
     * Rows edited in CardEditItemActivity set intent and code here, and the activity is started
     * once after the switch, with the request code equal to the "type" extra. The choice rows, the
     * date row and the avatar open dialogs and start nothing.
     */
    public void onClick(View view) {
        Intent intent = null;
        int code = 0;
        switch (view.getId()) {
            case R.id.iv_head:
                showPhotoPicker(1);
                break;
            case R.id.tv_save:
                //保存并返回
                Log.e("EditCardActivity", "onClick: " + headUrl);
                // The dialog stays up until message 3, which both the success and the failure
                // callbacks send.
                loadingDialog = new LoadingDialog(this, R.style.dialog, "保存中...", 1);
                loadingDialog.show();
                Log.e("EditCardActivity", "onClick: " + ivHead.getTag());
                // Sex, position, education and work time are sent as their tags (server ids and
                // seconds), not their shown text; a tag never set (an unknown id) is sent as "".
                cardPresenter.updateCard(userInfo.getId() + "", headUrl, tvName.getText().toString(),
                        ((RadioButton) rgGroup.getChildAt(0)).isChecked() ?
                                Objects.toString(((RadioButton) rgGroup.getChildAt(0)).getTag(), "") :
                                Objects.toString(((RadioButton) rgGroup.getChildAt(1)).getTag(), ""), Objects.toString(tvZhiwu.getTag(), ""),
                        Objects.toString(tvEducation.getTag(), ""), Objects.toString(tvAddworktime.getTag(), ""),
                        tvKehu.getText().toString(), tvXiangmu.getText().toString(),
                        tvEmail.getText().toString(), tvPhone.getText().toString());
                break;
            case R.id.ll_return:
                //退出
                cancelAndFinish();
                break;
            case R.id.ll_name:
                //名字
                intent = new Intent(this, CardEditItemActivity.class);
                intent.putExtra("type", 101);
                code = 101;
                intent.putExtra("name", tvName.getText().toString());
                break;
            case R.id.ll_zhiwu:
                //职务
                showSelectDialog(positionItems, 110);
                break;
            case R.id.ll_xueli:
                //学历
                showSelectDialog(educationItems, 6);
                break;
            case R.id.ll_addworktime:
                //添加工作时间
                CommonUtils.showDatePickerUntilToday(this, 1, "4", timeCallback, 375, 188);
                break;
            case R.id.ll_xiangm:
                //添加项目
                intent = new Intent(this, CardEditItemActivity.class);
                intent.putExtra("type", 104);
                code = 104;
                intent.putExtra("name", tvXiangmu.getText());
                break;
            case R.id.ll_email:
                //邮箱地址
                intent = new Intent(this, CardEditItemActivity.class);
                intent.putExtra("type", 105);
                code = 105;
                intent.putExtra("name", tvEmail.getText().toString());
                break;
            case R.id.ll_phone:
                //联系电话
                intent = new Intent(this, CardEditItemActivity.class);
                intent.putExtra("type", 106);
                code = 106;
                intent.putExtra("name", tvPhone.getText().toString());
                break;
            case R.id.ll_kehu:
                //添加客户经验
                intent = new Intent(this, CardEditItemActivity.class);
                intent.putExtra("type", 103);
                code = 103;
                intent.putExtra("name", tvKehu.getText().toString());
                break;
        }
        if (intent != null) {
            startActivityForResult(intent, code);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        // Binding must finish before initData, because initData and the callbacks it triggers use
        // the bound views.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2001:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(EditCardActivity.this, "请开启权限", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    PhotoPicker.getInstance().openCamera(EditCardActivity.this);
                }
                break;
            case 2002:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(EditCardActivity.this, "请开启权限", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    PhotoPicker.getInstance().openAlbum(EditCardActivity.this);
                }
                break;
        }
    }
}
