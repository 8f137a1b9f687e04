/*
 * Shows a bottom sheet with one tappable row per CardEditItemSelectObj and reports the picked
 * item's id and name, or a cancel, to a CardPickListener. The constructor only stores the context,
 * items and listener. onCreate loads the layout and places the window, then initViews sizes the
 * sheet and inflates the rows. Items are therefore read when onCreate runs, and a later setItems
 * call does not rebuild rows that already exist. Tapping a row or cancel dismisses the dialog
 * first and then calls the listener.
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
import com.obraria.android.entity.CardEditItemSelectObj;
import com.obraria.android.util.CommonUtils;

import java.util.ArrayList;

public class CardNumberPickDialog extends Dialog implements View.OnClickListener{

    private TextView cancelView;
    private LinearLayout contentLayout;
    CardPickListener listener;
    private ArrayList<CardEditItemSelectObj> items;
    RelativeLayout rootView;
    Context context;


    public CardNumberPickDialog(Context context, int theme,ArrayList<CardEditItemSelectObj> items,CardPickListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    /**
     * Must run after setContentView so that findViewById can see the layout. items must be
     * non-null here, and rootView's params must be FrameLayout params or the cast throws.
     */
    private void initViews(){
        rootView = (RelativeLayout)findViewById(R.id.ll_rootView);
        contentLayout = (LinearLayout) findViewById(R.id.ll_contents);

        FrameLayout.LayoutParams layoutParams ;

        // Seven or more items cap the sheet at 400dp. Fewer items get (n+1)*50dp, one 50dp slot
        // per item plus one extra slot: 3 items give 200dp. The two branches meet at 7, where
        // (7+1)*50 is also 400, so height grows evenly up to the cap.
        if(items.size()>=7){
            layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.height = CommonUtils.dpToPx(context,400);
        }else{
            layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.height = CommonUtils.dpToPx(context,(items.size()+1)*50);
        }
        rootView.setLayoutParams(layoutParams);

        for(int i=0;i<items.size();i++){
            final CardEditItemSelectObj item = items.get(i);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_item,null);
            final TextView numberView = (TextView) contentView.findViewById(R.id.tv_number1);
            Log.e("BottomPopNumberDialog","init: "+item.getName());
            numberView.setText(item.getName());
            // The item's id rides on the row's tag and is turned back into a string in the click
            // handler, while the visible name is read back from the TextView.
            numberView.setTag(item.getId());
            numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the listener sees a closed dialog and may
                    // open another without overlap.
                    dismiss();
                    listener.onSelect(v.getTag().toString(),numberView.getText().toString());
                }
            });
            contentLayout.addView(contentView);
        }
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
    }

    /**
     * Returns this so calls can be chained. It only changes the rows if it is called before
     * onCreate runs initViews.
     */
    public CardNumberPickDialog setItems(ArrayList<CardEditItemSelectObj> items){
        this.items = items;
        return this;
    }

    /**
     * Only the cancel view uses this handler, because each row has its own anonymous listener. The
     * listener is called without a null check, so it must be supplied.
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
        // Pins the sheet to the bottom at full width and wrapped height with the menu animation,
        // before initViews fills it.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();

    }

    /**
     * onSelect gets the tag id and the displayed name. onCancel gets this dialog.
     */
    public interface CardPickListener{
        public void onSelect(String id,String selectContent);
        public void onCancel(Dialog dlg);
    }
}
