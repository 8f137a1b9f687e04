// Stand-in for android-pdfview's com.joanzapata.pdfview.listener.OnLoadCompleteListener (not served): the
// load-complete listener, told the document's page count.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
