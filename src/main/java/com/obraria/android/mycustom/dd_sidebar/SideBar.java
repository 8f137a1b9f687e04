/*
 * Draws a vertical column of index letters and turns touches on it into letter selections. The
 * height is split into equal slots, one per letter. dispatchTouchEvent maps the touch y to a slot,
 * stores it in currentIndex and invalidates; onDraw then highlights that slot with a red circle
 * and reports it through onLetterShown. Releasing the touch calls onTouchEnd but keeps the
 * selection.
 */
package com.obraria.android.mycustom.dd_sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class SideBar extends View {
    private OnTouchingLetterChangedListener listener;
    /**
     * Each SideBar keeps its own letters, so setLetters on one leaves the others as they are.
     */
    public String[] letters = {"Z","#",};
    /**
     * Starts at 0, so the first letter is highlighted before any touch.
     */
    private int currentIndex = 0;
    private Paint paint = new Paint();
    private Boolean isTouching = false;
    public SideBar(Context context) {
        super(context);
    }
    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void clearSelection() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        Log.e("SideBar", "dispatchTouchEvent: " + y);
        final int oldIndex = currentIndex;
        final OnTouchingLetterChangedListener listener = SideBar.this.listener;
        // Scales y to a slot. With height 400 and the two default letters, y 250 gives 250/400*2 =
        // 1.25, cut to 1, which is "#". Indexes that fall outside the array are ignored below.
        final int index = (int) (y / getHeight() * letters.length);
        if (action != MotionEvent.ACTION_UP) {
            // Only a change of slot fires onLetterSelected, so dragging within one letter calls it
            // once, and touching the letter already highlighted does not call it at all.
            if (oldIndex != index && index >= 0 && index < letters.length) {
                if (listener != null) {
                    listener.onLetterSelected(letters[index]);
                }
                Log.e("SideBar", "dispatchTouchEvent: ACTION_UP  default" + y + "," + letters[index]);
                currentIndex = index;
                invalidate();
            }
        } else {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            invalidate();
            if (listener != null) {
                listener.onTouchEnd();
            }
        }
        // Always true, so this view consumes every touch event it receives.
        return true;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no letters (no friends) there is nothing to draw.
        if (letters.length == 0) {
            return;
        }
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        // Integer division: a 500-pixel view with 26 letters gets 19-pixel slots, leaving 6 pixels
        // unused at the bottom.
        int singleHeight = viewHeight / letters.length; // 获取每一个字母的高度
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.rgb(102, 102, 102));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);
            // 计算每一个字母的x,y坐标
            float xPos = viewWidth / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight / 2;

            if (i == currentIndex) {  //目标字符的颜色表现
                Rect tmpRect = new Rect();
                paint.getTextBounds(letters[i], 0, letters[i].length(), tmpRect);//获得字符的外接矩形区域
                int width = tmpRect.width();  //字符的外接矩形的宽度
                int height = tmpRect.height();//字符的外接矩形的高度
                paint.setColor(Color.RED);
                paint.setStyle(Paint.Style.FILL);
                float circleY = yPos - height / 2;
                canvas.drawCircle(viewWidth / 2, circleY, height, paint);
                paint.reset();
                paint.setColor(Color.WHITE);
                paint.setFakeBoldText(true);
                paint.setTextSize(20);
                canvas.drawText(letters[i], xPos,
                        yPos,
                        paint);//画文字
                if (listener != null) {
                    // Runs on every redraw, not only after a touch, so the listener receives the
                    // highlight's y each time the view is drawn.
                    listener.onLetterShown((int) circleY, letters[i]);
                }
                Log.e("SideBar", "onDraw: " + xPos+"," +yPos);
            }
            // For the highlighted letter this draws it a second time with the white paint set
            // above; other letters use the grey bold paint.
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();// 重置画笔
        }
    }
    /**
     * Copies the list into a new array and redraws. currentIndex is kept, so if the new list is
     * shorter, no letter is highlighted until a touch picks one.
     */
    public void setLetters(ArrayList<String> friendLetters) {
        letters = new String[friendLetters.size()];
        for (int i = 0; i < friendLetters.size(); i++) {
            letters[i] = friendLetters.get(i);
        }
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
    public void setTextView(PopupWindow mDialog) {
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterSelected(String letter);

        void onLetterShown(int pos, String letter);
        void onTouchEnd();
    }
}
