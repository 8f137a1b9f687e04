// Stand-in for android-pdfview (com.joanzapata.pdfview, ProGuard names; not served): the load-complete
// listener, told the document's page count.
package com.joanzapata.pdfview.h;

public interface b_2 {
    void e(int nbPages);
}
