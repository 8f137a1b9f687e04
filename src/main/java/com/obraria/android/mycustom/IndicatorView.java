/*
 * Callers set the count and the current index, and each setter forces a redraw. The index is not
 * checked against the count; an index outside the range leaves every dot light.
 */
package com.obraria.android.mycustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of dots, one per page; the current page's dot is drawn dark, the others light.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurIndicatorIndex(int index) {
        this.current = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float step = 12 * density;
        // The first x centres the row. With count 4 and density 2, step is 24 px. In a 200 px wide
        // view the row starts at (200 − 72) / 2 = 64, giving dots at 64, 88, 112 and 136.
        float x = (getWidth() - (count - 1) * step) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#888888") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
