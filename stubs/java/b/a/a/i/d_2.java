// Stand-in for Android-PickerView (called under its ProGuard names b.a.a.*; not served by any registry):
// listener told the indexes each time the options picker's wheels change (and once when it is shown).
package b.a.a.i;

public interface d_2 {
    void a(int options1, int options2, int options3);
}
