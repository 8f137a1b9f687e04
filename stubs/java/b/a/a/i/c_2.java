// Stand-in for Android-PickerView (called under its ProGuard names b.a.a.*; not served by any registry):
// listener told when a picker is dismissed (its argument is the picker).
package b.a.a.i;

public interface c_2 {
    void a(Object o);
}
