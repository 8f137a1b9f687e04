// Stand-in for android-pdfview's com.joanzapata.pdfview.listener.OnPageChangeListener (not served): the
// page-change listener, told the shown page (1-based) and the page count.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
