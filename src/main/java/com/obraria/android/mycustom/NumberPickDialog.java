/*
 * Shows a bottom sheet listing one tappable row per DataHolder, with the second value shown as
 * text and the first value kept as the row's tag. The pick is reported as that first value, or as
 * a cancel, to a NumberPickListener. The constructor only stores its arguments, and onCreate sets
 * the layout and window and then calls initViews to size the sheet and inflate the rows. Rows are
 * built from whatever items holds at that moment. Both the row and cancel taps dismiss before
 * calling the listener.
 */
package com.obraria.android.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obraria.android.R;
import com.obraria.android.api.DataHolder;
import com.obraria.android.util.CommonUtils;

import java.util.ArrayList;

public class NumberPickDialog extends Dialog implements View.OnClickListener{

    private TextView cancelView;
    private LinearLayout contentLayout;
    NumberPickListener listener;
    private ArrayList<DataHolder> items;
    private RelativeLayout rootView;
    Context context;


    public NumberPickDialog(Context context, int theme, ArrayList<DataHolder> items, NumberPickListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    /**
     * items must be non-null, and rootView must sit in a FrameLayout so that the params cast
     * succeeds.
     */
    private void initViews(){
        rootView = (RelativeLayout)findViewById(R.id.ll_rootView);
        contentLayout = (LinearLayout) findViewById(R.id.ll_contents);

        FrameLayout.LayoutParams layoutParams ;

        // Height is 400dp for seven or more items, otherwise (n+1)*50dp: 4 items give 250dp. At n
        // = 7 the formula also gives 400, so the cap continues the same growth.
        if(items.size()>=7){
            layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.height = CommonUtils.dpToPx(context,400);
        }else{
            layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.height = CommonUtils.dpToPx(context,(items.size()+1)*50);
        }
        rootView.setLayoutParams(layoutParams);

        for(int i=0;i<items.size();i++){
            final DataHolder item = items.get(i);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_item,null);
            final TextView numberView = (TextView) contentView.findViewById(R.id.tv_number1);
            Log.e("BottomPopNumberDialog","init: "+item.getSecond());
            numberView.setText(item.getSecond());
            // The tag carries the first value, and the click handler turns it back into the string
            // passed to onSelect. The displayed text is not passed on.
            numberView.setTag(item.getFirst());
            numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the listener runs.
                    dismiss();
                    listener.onSelect(v.getTag().toString());
                }
            });
            contentLayout.addView(contentView);
        }
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
    }

    /**
     * Chainable. It only affects the rows if called before onCreate builds them.
     */
    public NumberPickDialog setItems(ArrayList<DataHolder> items){
        this.items = items;
        return this;
    }

    /**
     * Only the cancel view is routed here, and listener must be non-null because it is called
     * without a check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
            listener.onCancel(this);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buttom_pop_number);
        Window window = getWindow();
        // The bottom position, full width and animation are applied after setContentView and
        // before the rows are added.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();

    }

    /**
     * onSelect receives only the tag id. onCancel receives this dialog.
     */
    public interface NumberPickListener{
        public void onSelect(String id);
        public void onCancel(Dialog dlg);
    }
}
