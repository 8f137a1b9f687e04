/*
 * A centered dialog that shows only a title and a detail line, with no buttons or listener. It is
 * built entirely in the constructor, and onCreate only calls super. The window gets the custom
 * background and is sized to four-fifths of the display width with wrapped height, then both texts
 * are written. A null or empty title or detail text is shown as an empty string.
 */
package com.obraria.android.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obraria.android.R;

public class PayStartDialog extends Dialog {
    String titleText;

    TextView titleView;
    TextView detailView;
    private Window window = null;
    String detailText;

    public PayStartDialog(Context context,String titleText,String detailText) {
        super(context);
        setContentView(R.layout.paystartdialog);

        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);  //自定义对话框显示的背景
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(dm);  //获取屏幕的尺寸
        // Integer math with the multiply first, so a 1080px display gives a dialog 864px wide.
        lp.width = (dm.widthPixels)*4/5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//对话框宽度为屏幕宽度的4/5，高度自适应
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // These lookups work only because setContentView has already run at the top of the
        // constructor.
        titleView = (TextView) findViewById(R.id.pay_title);
        detailView = (TextView) findViewById(R.id.detailTitle);
        this.titleText = titleText;
        this.detailText = detailText;
        if(!TextUtils.isEmpty(this.titleText)){
            titleView.setText(this.titleText);
        }else{
            titleView.setText("");
        }
        detailView.setText(!TextUtils.isEmpty(this.detailText)?this.detailText:"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
