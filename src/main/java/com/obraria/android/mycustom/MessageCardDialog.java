/*
 * A centered card dialog showing a title and text with a close image, built entirely in the
 * constructor. It sets the layout, lets outside touches cancel, sets the window background and a
 * width of four-fifths of the display, and then fills the views. Only the close image has a click
 * handler, and that handler just dismisses.
 */
package com.obraria.android.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraria.android.R;

public class MessageCardDialog extends Dialog implements View.OnClickListener{
    private String title;
    private String content;

    private TextView contentView;
    private TextView titleView;
    private ImageView cancelView;
    private Window window = null;

    /**
     * title and content must be assigned before the final initViews call, which reads them.
     * initViews runs after setContentView so that findViewById finds the card's views.
     */
    public MessageCardDialog(Context context, String title, String content) {
        super(context);
        setContentView(R.layout.dialog_card);
        setCanceledOnTouchOutside(true);
        this.title = title;
        this.content = content;
        window = getWindow();
        
        window.setBackgroundDrawableResource(R.color.vifrification);  //自定义对话框显示的背景
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        m.getDefaultDisplay().getMetrics(dm);  //获取屏幕的尺寸
        // Integer math with the multiply first: a 720px display gives 720*4/5 = 576px.
        lp.width = (dm.widthPixels)*4/5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//对话框宽度为屏幕宽度的4/5，高度自适应
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp); 
        initViews();
    }
    
    private void initViews(){
        contentView = (TextView) findViewById(R.id.tv_card_contxt);
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelView = (ImageView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        contentView.setText(content);
        titleView.setText(title);
    }

    /**
     * Only the cancel image is registered, so this switch has a single case.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.cancel:
            dismiss();
            break;
        }
    }
}
