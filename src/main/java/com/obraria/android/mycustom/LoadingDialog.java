/*
 * Shows a modal loading indicator: a rotating image with a text message, inflated from one of two
 * layouts chosen by the style number. The layout, animation and message are applied in onCreate,
 * so the message passed to the constructor takes effect only when the dialog is first created.
 */
package com.obraria.android.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraria.android.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private ImageView loadingView;
    private String message;
    int style;
    public LoadingDialog(Context context,int theme,String message,int style) {
        super(context, theme);
        this.context = context;
        this.message = message;
        this.style = style;
    }
    @Override
    public void onClick(View view) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 picks the dialog_request_layout_smail layout; any other value picks
        // dialog_request_layout.
        setContentView(style == 0?R.layout.dialog_request_layout_smail:R.layout.dialog_request_layout);
        this.setCanceledOnTouchOutside(true);//点击提示框外部，自动消失
        // Must run after setContentView, because the views it looks up belong to that layout.
        this.initViews();
    }
    private void initViews(){
        titleView = (TextView)findViewById(R.id.tv_title);
        loadingView = (ImageView)findViewById(R.id.iv_load);
        /**
         * 在需要启动的时候加载动画资源
         * */
        Animation loadingAnim = AnimationUtils.loadAnimation(context,R.anim.rotate_request_anim);
        loadingView.startAnimation(loadingAnim);
        titleView.setText(message);
    }
}
