// Stand-in for me.alnerix.ui.OptionMenu of the popup option menu library (not served): one option of the
// menu, taken from a menu resource item.
package me.alnerix.ui;

import android.view.MenuItem;

public class OptionMenu {
    final int id;
    final CharSequence title;

    OptionMenu(MenuItem item) {
        id = item.getItemId();
        title = item.getTitle();
    }
}
