/*
 * Arranges children in a grid of five equal-width columns, filled row by row and left to right by
 * child index. onMeasure measures every child and sets its own height to the row count times a
 * child's measured height. onLayout spaces rows at a fixed 230px and gives each cell a fifth of
 * the measured width, whatever size the child measured itself.
 */
package com.obraria.android.mycustom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class GroupHeadView extends ViewGroup {

    public GroupHeadView(Context context) {
        super(context);
    }

    public GroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Each column is one fifth of this view's measured width. Every child is forced to that
        // width and to the fixed 230px cell height.
        int width_child = getMeasuredWidth()/5;
        int height_child = 230;
        int childCount = getChildCount();

       // 行数
        int lines = childCount/5;
        int remainder = childCount%5;
        // Rounds the row count up: 12 children give 12/5 = 2 with remainder 2, so 3 rows. The last
        // row holds only the remainder, 2 here, or a full 5 when the remainder is 0.
        if(remainder !=0){
            lines = lines+1;
        }
        // 个数
        int count = 0;
        for(int i=0;i<lines;i++){
            if(i==lines-1){
                Log.e("MyViewGroup", "onLayout: "+ (remainder == 0)+","+remainder);

                if(remainder!=0){
                    count = remainder;
                }else{
                    count = 5;
                }
            }else{
                count = 5;
            }
            // 横向起点
            int width_before = 0;
            for(int k=0;k<count;k++){
                Log.e("MyViewGroup", "onLayout: "+"子"+k);
                // Child index is row*5+column. In the 12-child case, row 2 column 1 is child 11,
                // laid out from left = width_child and top = 460.
                View childView = getChildAt(i*5+k);
                int childHeight = childView.getMeasuredHeight();
                int childWidth = childView.getMeasuredWidth();
                int l1 = width_before;//每个child初始点横坐标
                int t1 = height_child*i;//每个child初始点纵坐标

                int r1 = width_before+width_child;//每个child终点的横坐标
                int b1 = t1+height_child;//每个child终点的纵坐标

                Log.e("MyViewGroup", "onLayout: "+l1+","+t1+","+r1+","+b1);

                childView.layout(l1,t1,r1,b1);
                width_before = width_before+width_child;
            }
        }
    }


    /**
     * 拿到每个元素的宽高
     * 测量
     * 父类根据每个元素的宽高测量自己
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        //行数
        int rows = 0;
        // Same round-up as onLayout: 7 children give 2 rows, and 0 children give 0 rows, which
        // leads to a height of 0.
        if(childCount % 5 == 0) {
            rows = childCount / 5;
        } else {
            rows = childCount / 5 + 1;
        }
        //子元素所需要的高度
        int childHeight = 0;
        for(int i = 0; i < childCount; i++){
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childMeasureHeight = childView.getMeasuredHeight();
            // Each pass overwrites the value, so only the last child's measured height is used.
            // Seven children of 200px give a height of 200*2 = 400.
            childHeight = childMeasureHeight;
        }

        setMeasuredDimension(widthMeasureSpec, childHeight *rows);
    }
}
