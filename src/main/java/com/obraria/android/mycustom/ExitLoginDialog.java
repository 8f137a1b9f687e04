/*
 * A bottom sheet with an exit choice and a cancel choice. onCreate sets the layout, bottom
 * gravity, full width and the menu animation, then wires both views to this click handler. Exit
 * notifies the ExitListener, if one is set, and then dismisses. Cancel only dismisses.
 */
package com.obraria.android.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obraria.android.R;

public class ExitLoginDialog extends Dialog implements View.OnClickListener{

    TextView exitLoginView;
    TextView cancelView;
    ExitListener listener;


    public ExitLoginDialog(Context context, int theme, ExitListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    private void initViews(){
        exitLoginView = (TextView) findViewById(R.id.exit_login);
        exitLoginView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // There is no break after this case, so control falls into the tv_cancel case and
            // reaches dismiss. The listener runs before the dialog closes, and adding a break
            // would leave the dialog open after exit.
            case R.id.exit_login:
                if(listener!=null){
                    listener.onExit();
                }
                // 退出后同样关闭对话框
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dlg_layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public interface ExitListener{
        public void onExit();
    }
}
