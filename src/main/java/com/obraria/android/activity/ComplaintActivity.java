/*
 * Lets the user write a complaint or feedback text, attach up to three images and submit both
 * through VerifyPresenter. A picked image goes from onActivityResult to messageHandler, which
 * shows a thumbnail, compresses the file and hands it to OssUploader. Each successful upload posts
 * its URL back through the same handler into imageUrls. submitComplaint checks the text, joins the
 * collected URLs with commas and calls the presenter, whose success or failure callbacks are also
 * routed through messageHandler to close the dialog and show a toast. initData must run before
 * initViews and before any submit, because it sets fromType, userType, userInfo and the presenter
 * that they use.
 */
package com.obraria.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obraria.android.R;
import com.obraria.android.compress.ImageCompressor;
import com.obraria.android.compress.OnCompressListener;
import com.obraria.android.presenter.VerifyPresenter;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.listener.ComplaintView;
import com.obraria.android.mycustom.LoadingDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.OssUploader;
import com.obraria.android.util.SharedPrefsUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends Base375Activity implements ComplaintView {

    private static final String TAG = "ComplaintActivity";

    @BindView(R.id.et_questions)
    EditText etQuestions; //提问问题
    @BindView(R.id.tv_title_top_navigation)
    TextView tvTitleTopNavigation;
    @BindView(R.id.tv_text_number)
    TextView tvTextNumber;
    @BindView(R.id.tv_image_number)
    TextView tvImageNumber;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.ll_image_view)
    LinearLayout llImageView; //图片容器
    @BindView(R.id.iv_addimage)
    ImageView ivAddimage; //添加图片
    @BindView(R.id.btn_ok)
    Button commitBtn;
    private VerifyPresenter presenter;
    private UserInfo userInfo; //用户信息
    private String fromType; //标记：fromType = 1 时为意见反馈
    private OssUploader ossUploader;
    private LoadingDialog loadingDialog;

    /**
     * uid and userType come from intent extras and go unchanged to the presenter on submit, except
     * that initData may default userType to "1".
     */
    private String uid;
    private String userType;

    /**
     * Built with the no-argument constructor, so it delivers on the thread that creates the
     * activity, the main thread. Upload and presenter callbacks post here, so imageUrls, dialogs
     * and views are changed only on that thread. The codes are: 1 adds an uploaded URL, 2 means
     * the submit succeeded, 3 means it failed, and 4 carries a picked image path.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    imageUrls.add("" + msg.obj);
                    break;
                case 2:
                    // loadingDialog is created only in submitComplaint, so codes 2 and 3 rely on a
                    // submit having shown it.
                    loadingDialog.dismiss();
                    ToastUtil.getInstance(ComplaintActivity.this).showCustomToast("提交成功");
                    ComplaintActivity.this.finish();
                    break;
                case 3:
                    loadingDialog.dismiss();
                    ToastUtil.getInstance(ComplaintActivity.this).showCustomToast("提交失败");
                    break;
                case 4:
                    // The thumbnail is added before compression and upload start, so the counter
                    // counts the pick at once.
                    String path = msg.obj.toString();
                    addImageView(path);
                    // The last path segment is used as the file name for the compressed copy, e.g.
                    // "/storage/DCIM/a.jpg" gives "a.jpg".
                    String[] ary = path.split("/");
                    ImageCompressor.compressAndSave(path, ary[ary.length - 1], new OnCompressListener() {
                        @Override
                        public void onCompressed(String newPath) {
                            // If the uploader is null here, it is rebuilt with the same callback,
                            // in addition to the one created in initData.
                            if (ossUploader == null) {
                                ossUploader = new OssUploader();
                                ossUploader.init(ComplaintActivity.this);
                                ossUploader.setCallback(uploadCallback);
                            }
                            ossUploader.uploadImage(newPath);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    // 已上传图片的地址
    private List<String> imageUrls = new ArrayList<String>();

    /**
     * On failure the thumbnail stays on screen and the counter still counts it, but no URL is
     * added for it; the user is told the image was not uploaded.
     */
    OssUploader.UploadCallback uploadCallback = new OssUploader.UploadCallback() {

        @Override
        public void onUploadSuccess(String url) {
            // The URL is posted as message 1 and not added here, so imageUrls is only changed on
            // the handler's thread.
            messageHandler.obtainMessage(1, url).sendToTarget();
            Log.e(TAG, "图片上传成功:" + url);
        }

        @Override
        public void onUploadFailed() {
            Log.e(TAG, "图片上传失败");
            ToastUtil.getInstance(ComplaintActivity.this).showCustomToast("图片上传失败");
        }
    };

    //添加图片
    private void addImageView(String path) {
        // Each thumbnail is a 70dp square with a 10dp gap on its right.
        ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.c_imageview, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(this, 70.0F), CommonUtils.dpToPx(this, 70.0F));
        params.rightMargin = CommonUtils.dpToPx(this, 10.0F);
        imageView.setLayoutParams(params);
        Glide.with(this).load(path).into(imageView);
        llImageView.addView(imageView);
        // The counter uses the container's child count. Once the count reaches 3 the add button is
        // hidden, and a count of 2, for example, shows "2/3".
        int count = llImageView.getChildCount();
        if (count >= 3)
            ivAddimage.setVisibility(View.GONE);
        tvImageNumber.setText(count + "/3");
    }

    /**
     * Rejects empty text and text of 10 characters or fewer, the same limit that enables the
     * button in afterTextChanged. It then shows the loading dialog and sends the text with the
     * image URLs.
     */
    private void submitComplaint() {
        String content = etQuestions.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance(ComplaintActivity.this).showCustomToast("请填写问题意见");
            return;
        }
        // A 10-character text is rejected here and an 11-character text passes.
        if (content.length() <= 10) {
            ToastUtil.getInstance(ComplaintActivity.this).showCustomToast("请填写10字以上的问题描述以便我们提供更好的帮助");
            return;
        }

        // Joins the URLs with commas and no trailing comma, so ["a","b"] becomes "a,b" and no
        // images gives "". Only uploads that have already reported success are in the list at this
        // point.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); i++) {
            stringBuilder.append(imageUrls.get(i));
            if (i != (imageUrls.size() - 1)) {
                stringBuilder.append(",");
            }
        }

        loadingDialog = new LoadingDialog(this, R.style.dialog, "提交中...", 1);
        loadingDialog.show();
        // The auth key comes from the stored login JSON that initData parsed into userInfo.
        presenter.submitComplaint(userInfo.getAuthKey(), content, stringBuilder.toString(), userType, uid);
    }

    @Override
    public void onSubmitComplaintFailed() {
        // Presenter results are posted to messageHandler rather than handled here, so the dialog
        // dismissal, toast and finish run on the main thread.
        messageHandler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void onSubmitComplaintSuccess(String url) {
        messageHandler.obtainMessage(2, url).sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the code pickImage uses, is handled. The returned content Uri is
        // resolved to a file path and passed on as message 4.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                String imagePath = CommonUtils.getRealPathFromUri(ComplaintActivity.this, data.getData());
                messageHandler.obtainMessage(4, imagePath).sendToTarget();
            }
        }
    }

    /**
     * Dispatches by view id: the back row closes the screen, the add-image button starts picking
     * and the submit button submits.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.iv_addimage:
                pickImage();
                break;
            case R.id.btn_ok:
                submitComplaint();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initViews, which sets text and listeners on the bound
        // views and reads fromType from initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        uid = getIntent().getStringExtra("uid");
        fromType = getIntent().getStringExtra("from");
        userType = getIntent().getStringExtra("userType");
        // For a complaint (from not "1") with no userType extra, userType becomes "1". For
        // feedback it is left as given, which may be null.
        if (!"1".equals(fromType) && TextUtils.isEmpty(userType)) {
            userType = "1";
        }
        String jsonStr = (String) SharedPrefsUtils.getPreference(this, "login_data", "userInfo", "");
        Gson gson = new Gson();
        userInfo = gson.fromJson(jsonStr, UserInfo.class);
        presenter = new VerifyPresenter(this);

        // The uploader is made up front so an image can be uploaded as soon as it is picked.
        ossUploader = new OssUploader(); //创建OSSUpload对象
        ossUploader.init(ComplaintActivity.this);
        ossUploader.setCallback(uploadCallback);
    }

    private void initViews() {
        // The title shows the feedback text when fromType is "1" and the complaint/report text
        // otherwise.
        tvTitleTopNavigation.setText("1".equals(fromType) ? "意见反馈" : "投诉/举报");

        etQuestions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter label is only rewritten up to 200 characters; above that it keeps
                // its last value. The button turns on above 10 characters, e.g. at 11, and at 10
                // or fewer it is disabled and gets the inactive background.
                int len = s.length();
                if (len <= 200) {
                    tvTextNumber.setText(s.length() + "/200");
                }
                if (len > 10) {
                    commitBtn.setEnabled(true);
                    commitBtn.setBackgroundResource(R.drawable.shape_btn_login);
                } else {
                    commitBtn.setEnabled(false);
                    commitBtn.setBackgroundResource(R.drawable.shape_btn_login_enable_false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference on destroy, so the presenter no longer refers to
        // this activity.
        if (presenter != null) {
            presenter.setView(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1 is the permission request code from pickImage. The picker opens only when both
        // storage permissions were granted; a denial does not ask again.
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        }
    }

    /**
     * Both storage permissions are required. If either is missing, both are requested with code 1,
     * and onRequestPermissionsResult calls back here once both are granted. Otherwise the system
     * image picker opens with request code 0.
     */
    public void pickImage() {
        if (ContextCompat.checkSelfPermission(ComplaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ComplaintActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ComplaintActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        }
    }

}
