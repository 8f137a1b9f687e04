// Stand-in for android-pdfview (com.joanzapata.pdfview, ProGuard names; not served): the page-change
// listener, told the shown page (1-based) and the page count.
package com.joanzapata.pdfview.h;

public interface c_2 {
    void a(int page, int pageCount);
}
