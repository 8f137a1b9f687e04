// Stand-in for Android-PickerView (called under its ProGuard names b.a.a.*; not served by any registry):
// listener told the date each time the time picker's wheels change (and once when it is shown).
package b.a.a.i;

import java.util.Date;

public interface f {
    void a(Date date);
}
