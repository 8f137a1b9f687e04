// Stand-in for android-pdfview (com.joanzapata.pdfview, ProGuard names; not served): the draw listener,
// called after each page is drawn.
package com.joanzapata.pdfview.h;

import android.graphics.Canvas;

public interface a_2 {
    void a(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
