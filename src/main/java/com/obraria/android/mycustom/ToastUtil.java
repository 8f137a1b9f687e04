/*
 * A process-wide singleton offering a plain system toast and a custom-layout toast whose one
 * inflated view and Toast object are reused. The context from the first getInstance call is stored
 * and used for every later toast.
 */
package com.obraria.android.mycustom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obraria.android.R;

public class ToastUtil {
    private static ToastUtil instance;
    private TextView textView;
    Context context;
    private Toast toast;


    private ToastUtil(Context context){
        this.context = context;
        initView();
    }

    /**
     * The double null check means only the first caller's context builds the instance. Later calls
     * return the same object whatever context they pass.
     */
    public static ToastUtil getInstance(Context context){
        if(instance==null){
            synchronized (ToastUtil.class){
                if(instance==null){
                    instance = new ToastUtil(context);
                }
            }
        }
        return instance;
    }

    private void initView() {
         // 得到View
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.dialog_toast_layout, null);
        textView = (TextView) toastRoot.findViewById(R.id.tv_title_contents);
        toast  = new Toast(context);
        toast.setDuration(2000);
        toast.setView(toastRoot);
    }

    public void showToast(String message){
        // The string concatenation turns a null message into the text "null" instead of passing
        // null.
        Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the text on the shared view and shows the same Toast object each time.
     */
    public void showCustomToast(String message){
        textView.setText(message);
        toast.show();
    }
}
