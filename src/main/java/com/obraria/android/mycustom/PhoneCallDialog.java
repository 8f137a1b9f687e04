/*
 * Asks the user to confirm a phone call. The dialog shows a number, a cancel button that closes it
 * and a call button that hands control to the caller's OnCallListener. The constructor inflates
 * the layout and wires the buttons, then sizes the window to four fifths of the screen width,
 * centred, with a height that fits its content.
 */
package com.obraria.android.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obraria.android.R;

public class PhoneCallDialog extends Dialog implements View.OnClickListener {
    private Window window = null;
    private String phoneNumber = "";
    private TextView phoneNumberView;
    private TextView cancelView,callView;
    private OnCallListener callListener;
    public PhoneCallDialog(Context context,OnCallListener listener,String phoneNumber) {
        super(context);
        setContentView(R.layout.phone_dialog_layout);
        // Stored before initViews runs, because initViews reads it to fill the number text.
        this.phoneNumber = phoneNumber;
        this.callListener = listener;
        this.initViews();
        window = this.getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // dm is filled here so the width below can be 4*widthPixels/5; the multiplication comes
        // before the integer division, so a 1080-pixel-wide screen gives 864.
        display.getMetrics(dm);
        /** 设置宽度 */
        lp.width = 4*dm.widthPixels/5;
        /** 设置高度 */
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
    public void initViews(){
        phoneNumberView = (TextView)findViewById(R.id.phon_number);
        // A null or empty number leaves whatever text the layout supplies.
        if(!TextUtils.isEmpty(phoneNumber)){
            phoneNumberView.setText(phoneNumber);
        }
        cancelView = (TextView)findViewById(R.id.phone_cancle);
        cancelView.setOnClickListener(this);
        callView = (TextView)findViewById(R.id.phone_call);
        callView.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.phone_cancle:
                dismiss();
                break;
            case R.id.phone_call:
                if(callListener != null)
                {
                    // The dialog is not dismissed here; it stays showing unless something else
                    // closes it. With a null listener the call button does nothing.
                    callListener.onCall();
                }
                break;
        }
    }

    public interface OnCallListener {
         void onCall();
    }
}
