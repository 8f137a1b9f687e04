/*
 * Builds a centered alert entirely in the constructor, with a title, a message, and either a
 * confirm/cancel pair or one dismiss button. The layout is set first so initViews can find its
 * views, then the window is sized to four-fifths of the display width with wrapped height. Whether
 * submitText is empty decides which button row is shown. Only the confirm button reaches the
 * AlertListener; the other buttons just dismiss.
 */
package com.obraria.android.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraria.android.R;

public class CommonAlertDialog extends Dialog implements android.view.View.OnClickListener {
    private AlertListener listener;
    private String content;

    private String title;
    private String submitText;

    private String cancelText;
    private TextView contentView;
    private TextView titleView;
    private TextView submitView;
    private TextView cancelView;
    private TextView singleButton;
    private LinearLayout normalButtons;
    private LinearLayout singleButtons;
    private Window window = null;

    /**
     * Order matters: setContentView must come before initViews, and title, content and the button
     * texts must be assigned before initViews reads them. Width example: a 1080px-wide display
     * gives 1080*4/5 = 864px. The multiply runs first, so integer division truncates only once.
     */
    public CommonAlertDialog(Context context, String title, String content, AlertListener listener, String submitText,
                             String cancelText) {
        super(context);
        setContentView(R.layout.common_alert_dlg);
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.submitText = submitText;
        this.cancelText = cancelText;
        initViews();
        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);  //自定义对话框显示的背景
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        m.getDefaultDisplay().getMetrics(dm);  //获取屏幕的尺寸
        lp.width = (dm.widthPixels)*4/5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//对话框宽度为屏幕宽度的4/5，高度自适应
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp); 
    }
    
    /**
     * A null or empty title or content is written as an empty string.
     */
    private void initViews(){
        titleView = (TextView) findViewById(R.id.title);
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }else{
            titleView.setText("");
        }
        contentView = (TextView) findViewById(R.id.content);
        contentView.setText(!TextUtils.isEmpty(content)?content:"");
        submitView = (TextView) findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        singleButton = (TextView) findViewById(R.id.siggle_dis);
        singleButton.setOnClickListener(this);
        
        normalButtons = (LinearLayout) findViewById(R.id.btn_normal);
        singleButtons = (LinearLayout) findViewById(R.id.btn_siggle);
        // A non-empty submitText shows the two-button row, with submitText on confirm and
        // cancelText on cancel. An empty one shows only the single row, labelled with cancelText.
        // For example, ("OK","Back") gives two buttons, and ("", "Got it") gives one "Got it"
        // button.
        if(!TextUtils.isEmpty(submitText)){
            normalButtons.setVisibility(View.VISIBLE);
            singleButtons.setVisibility(View.GONE);
            submitView.setText(submitText);
            cancelView.setText(cancelText);
        }else{
            normalButtons.setVisibility(View.GONE);
            singleButtons.setVisibility(View.VISIBLE);
            singleButton.setText(cancelText);
        }
    }
    

    /**
     * Both cancel and the single button only dismiss. Submit with no listener returns early, so
     * the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.cancel:
        case R.id.siggle_dis:
            this.dismiss();
            break;
        case R.id.submit:
            if(listener==null){
                return;
            }else{
                listener.onConfirm();
            }
            this.dismiss();
            break;
        }
    }
    
    /**
     * onConfirm is called before the dialog dismisses itself.
     */
    public interface AlertListener{
        public void onConfirm();
    }
}
