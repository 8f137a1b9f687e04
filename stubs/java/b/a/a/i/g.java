// Stand-in for Android-PickerView (called under its ProGuard names b.a.a.*; not served by any registry):
// listener told the picked date when the time picker's confirm button is pressed.
package b.a.a.i;

import android.view.View;

import java.util.Date;

public interface g {
    void a(Date date, View v);
}
