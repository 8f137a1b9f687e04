// Stand-in for the popup option menu of me.alnerix.ui (ProGuard name a_2; not served): one option of the
// menu, taken from a menu resource item.
package me.alnerix.ui;

import android.view.MenuItem;

public class a_2 {
    final int id;
    final CharSequence title;

    a_2(MenuItem item) {
        id = item.getItemId();
        title = item.getTitle();
    }
}
