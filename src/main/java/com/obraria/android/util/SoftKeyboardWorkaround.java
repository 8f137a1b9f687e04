/*
 * Keeps an activity's content clear of the soft keyboard by resizing the first child of
 * android.R.id.content after global layouts. assist builds an instance that registers a layout
 * listener; once DdApplication reports it is initialized, the listener compares the visible height
 * with the last one seen and, on a change, sets the child's height to either the visible area or
 * the full root height. The listener holds the instance, so nothing has to keep a reference to it.
 */
package com.obraria.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.obraria.android.DdApplication;

/**
 * 解决安卓键盘不能和输入框同时弹出的bug
 */
public class SoftKeyboardWorkaround
{
    private View contentView;//内容view
    private Activity activity;//activity实例
    /**
     * Starts at 0, so the first layout after initialization counts as a change unless the measured
     * height is also 0.
     */
    private int usableHeightPrevious;//使用高度
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * 私有化构造函数
     * @param activity  activity实例
     * */
    private SoftKeyboardWorkaround(Activity activity){
        this.activity=activity;
        // Takes child 0 of the content FrameLayout, so assist must run after setContentView has
        // placed a view there.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        Log.e("AndroidBug5497Workaroun", "AndroidBug5497Workaround: "+content.getChildCount() );
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Until initialization is reported, nothing is resized and
                        // usableHeightPrevious stays as it was.
                        if(DdApplication.getInstance().getInitialized()){
                            possiblyResizeChildOfContent();
                        }

                    }
                });
        // Cast to FrameLayout.LayoutParams because the child's parent is that FrameLayout; the
        // height is later written into this same object.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 重新设置content的高度
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();//使用高度
        //判断使用高度和之前的高度是否相同
        if (usableHeightNow != usableHeightPrevious) {
            // The full root view height stands for the height with no keyboard shown.
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            //低版本时减去状态栏高度
            if(Build.VERSION.SDK_INT<19){
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                usableHeightSansKeyboard -= frame.top;

            }
            //高度差
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // More than a quarter of the root hidden counts as a keyboard: root 1920 with visible
            // 1100 gives 820 > 480, so the height becomes 1100.
            if (heightDifference > (usableHeightSansKeyboard/4)) {
                // keyboard probably just became visible
                contentLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                // When a navigation bar is present its height is also taken off, in both branches.
                if(CommonUtils.hasNavigationBar(activity)){
                    contentLayoutParams.height=contentLayoutParams.height-CommonUtils.getNavigationBarHeight(activity);
                }
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = usableHeightSansKeyboard;
                if(CommonUtils.hasNavigationBar(activity)){
                    contentLayoutParams.height=contentLayoutParams.height-CommonUtils.getNavigationBarHeight(activity);
                }
            }
            contentView.requestLayout();
            // Stored after every change, so the relayout requested above finds the same height and
            // stops instead of resizing again.
            usableHeightPrevious = usableHeightNow;
        }
    }
    /**
     * 获取使用高度
     * */
    private int computeUsableHeight() {

        // Height of the content view's visible frame; from SDK 19 the decor frame's top offset is
        // added back, so a frame from 75 to 1100 with top 75 gives 1025 + 75 = 1100.
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int top=r.top;
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        if(Build.VERSION.SDK_INT >= 19) {
            return  (rect.bottom - rect.top)+top;
        }else{
            return (rect.bottom - rect.top);
        }
    }
    /**
     * 为activity安装该处理
     * */
    public static void assist(Activity activity) {
        // The instance stays alive only through the listener registered in the constructor.
        new SoftKeyboardWorkaround(activity);
    }
}
