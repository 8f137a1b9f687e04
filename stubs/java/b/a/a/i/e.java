// Stand-in for Android-PickerView (called under its ProGuard names b.a.a.*; not served by any registry):
// listener told the picked indexes when the options picker's confirm button is pressed.
package b.a.a.i;

import android.view.View;

public interface e {
    void a(int options1, int options2, int options3, View v);
}
