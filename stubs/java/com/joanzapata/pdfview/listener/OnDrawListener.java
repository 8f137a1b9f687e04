// Stand-in for android-pdfview's com.joanzapata.pdfview.listener.OnDrawListener (not served): the draw
// listener, called after each page is drawn.
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
