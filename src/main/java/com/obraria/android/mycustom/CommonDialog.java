/*
 * A confirm dialog whose message comes from the constructor and whose title, button labels and
 * optional ll_noHint section come from chained setters. onCreate loads the layout, stops outside
 * touches from cancelling, and then applies the stored values. The setters therefore only take
 * effect if they are called before the dialog is first shown. Both buttons report to
 * ConfirmListener with this dialog and a boolean. Cancel also dismisses, while submit leaves
 * closing to the listener.
 */
package com.obraria.android.mycustom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraria.android.R;

public class CommonDialog extends Dialog implements android.view.View.OnClickListener {
    private String contentText;
    private TextView contentView;
    private TextView titleView;
    private String submitText;
    private TextView submitView;
    private String cancelText;
    private TextView cancelView;
    private ConfirmListener listener;
    private boolean showNoHint = false;
    private LinearLayout noHintLayout;
    private String titleText;

    public CommonDialog(Context context, int theme,String content,ConfirmListener listener) {
        super(context, theme);
        this.contentText = content;
        this.listener = listener;

    }

    /**
     * An empty or null title, submit or cancel text leaves the layout's own text in place.
     * showNoHint can only make ll_noHint visible and never hides it, so when it is false the
     * layout's default visibility applies.
     */
    private void initViews(){
        contentView = (TextView) findViewById(R.id.content);
        titleView = (TextView) findViewById(R.id.title);
        submitView = (TextView) findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        noHintLayout = (LinearLayout) findViewById(R.id.ll_noHint);
        contentView.setText(contentText);
        if(!TextUtils.isEmpty(submitText)){
            submitView.setText(submitText);
        }
        if(!TextUtils.isEmpty(cancelText)){
            cancelView.setText(cancelText);
        }
        if(!TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        }
        if(showNoHint){
            noHintLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each setter returns this for chaining and only stores the value that initViews reads later.
     */
    public CommonDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public CommonDialog setShowNoHint(boolean showNoHint) {
        this.showNoHint = showNoHint;
        return this;
    }

    public CommonDialog setSubmitText(String submitText) {
        this.submitText = submitText;
        return this;
    }
    public CommonDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * Cancel passes false and then dismisses. Submit passes true without dismissing, so a listener
     * that wants the dialog closed must call dismiss on the dialog it receives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                if(listener!=null){
                    listener.onResult(this,false);
                }
                this.dismiss();
                break;
            case R.id.submit:
                if(listener!=null){
                    listener.onResult(this,true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        this.setCanceledOnTouchOutside(false);
        initViews();
    }

    public interface ConfirmListener{
        public void onResult(Dialog dlg,boolean confirm);
    }
}
