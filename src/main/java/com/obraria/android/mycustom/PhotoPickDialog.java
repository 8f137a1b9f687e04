/*
 * A bottom sheet offering take-photo, pick-from-album and cancel, with each tap forwarded to
 * PhotoPickListener together with this dialog. Chained setters store the labels and a flag that
 * shows the take-photo row. initViews applies these during onCreate, so they must be set before
 * the dialog is first shown. No click dismisses the dialog, so the listener has to close it.
 */
package com.obraria.android.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obraria.android.R;

public class PhotoPickDialog extends Dialog implements View.OnClickListener{

    private TextView takePhotoView;
    private TextView takePicView;
    private TextView cancelView;
    PhotoPickListener listener;
    private boolean showTakePhoto = false; //是否显示拍照
    private String takePhotoText; //拍照
    private String takePicText; 


    public PhotoPickDialog(Context context, int theme,PhotoPickListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    private void initViews(){
        takePhotoView = (TextView) findViewById(R.id.tv_take_photo);
        takePhotoView.setOnClickListener(this);
        takePicView = (TextView) findViewById(R.id.tv_take_pic);
        takePicView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        
        // Empty or null labels leave the layout's own text in place.
        if(!TextUtils.isEmpty(takePhotoText)){
            takePhotoView.setText(takePhotoText);
        }
        if(!TextUtils.isEmpty(takePicText)){
            takePicView.setText(takePicText);
        }
        // The flag can only make the take-photo row visible. When it is false, the row keeps
        // whatever visibility the layout gives it.
        if(showTakePhoto){
            takePhotoView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置”拍照“按钮显示名称
     */
    public PhotoPickDialog setTakePhotoText(String photoText){
        // Stored only and applied later by initViews. The same is true of the other two setters.
        takePhotoText = photoText;
        return this;
    }

    /**
     * 设置"是否显示拍照选项"
     */
    public PhotoPickDialog setShowTakePhoto(boolean showOrNo){
        this.showTakePhoto = showOrNo;
        return this;
    }

    /**
     * 设置"从相册选取"选项名称
     */
    public PhotoPickDialog setTakePicText(String picText){
        takePicText = picText;
        return this;
    }

    /**
     * listener is called without a null check, so it must be non-null. Each callback gets this
     * dialog so it can dismiss it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_take_photo:
                listener.onTakePhoto(this);
                break;
            case R.id.tv_take_pic:
                listener.onTakePic(this);
                break;
            case R.id.tv_cancel:
                listener.onCancel(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the window settings and before initViews looks up the
        // three views.
        setContentView(R.layout.dialog_buttom_pop);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
        
    }

    public interface PhotoPickListener{
        public void onTakePhoto(Dialog dlg);
        public void onTakePic(Dialog dlg);
        public void onCancel(Dialog dlg);
    }
}
