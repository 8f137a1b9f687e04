/*
 * Asks the user to confirm or cancel, and reports a confirmation through OnConfirmListener. The
 * constructor sets it up as a centred window four fifths of the screen wide with a height that
 * fits its content. Cancel only dismisses; confirm calls the listener and then dismisses.
 */
package com.obraria.android.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obraria.android.R;

public class PlanConfirmDialog extends Dialog implements View.OnClickListener {
    private Window window = null;
    TextView cancelView,confirmView;
    OnConfirmListener confirmListener;
    public PlanConfirmDialog(Context context, OnConfirmListener listener) {
        super(context);
        setContentView(R.layout.plan_confirm_dlg);
        this.confirmListener = listener;
        // Runs after setContentView so that findViewById can find the plan_cancle and plan_call
        // views.
        this.initViews();
        window = this.getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Width is 4*widthPixels/5 in integer arithmetic, so a 720-pixel-wide screen gives 576.
        display.getMetrics(dm);
        /** 设置宽度 */
        lp.width = 4 * dm.widthPixels / 5;
        /** 设置高度 */
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void initViews(){
        cancelView = (TextView)findViewById(R.id.plan_cancle);
        cancelView.setOnClickListener(this);
        confirmView = (TextView)findViewById(R.id.plan_call);
        confirmView.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.plan_cancle:
                dismiss();
                break;
            case R.id.plan_call:
                // With no listener the method returns before dismiss, so the dialog stays open;
                // with one, onConfirm runs first and the dialog closes afterwards.
                if(confirmListener!= null){
                    confirmListener.onConfirm();
                }else{
                    return;
                }
                dismiss();
                break;
        }
    }
    public interface OnConfirmListener{
        void onConfirm();
    }
}
