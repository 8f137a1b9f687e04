// Stand-in for Android-PickerView (called under its ProGuard names b.a.a.*; not served by any registry):
// the options picker's builder.
package b.a.a.g;

import android.content.Context;

public class a_2 {
    private final Context context;
    private final b.a.a.i.e selectListener;
    private b.a.a.i.d_2 changeListener;
    private int select1;
    private int select2;
    private int cancelColor;
    private int submitColor;

    public a_2(Context context, b.a.a.i.e selectListener) {
        this.context = context;
        this.selectListener = selectListener;
    }

    /** Shown as a dialog (it always is). */
    public a_2 a(boolean dialog) { return this; }

    /** Initially picked indexes of the two wheels. */
    public a_2 a(int option1, int option2) { select1 = option1; select2 = option2; return this; }

    /** Cyclic wheels (the wheels never wrap). */
    public a_2 b(boolean cyclic) { return this; }

    /** Confirm button colour. */
    public a_2 b(int color) { submitColor = color; return this; }

    /** Cancel button colour. */
    public a_2 a(int color) { cancelColor = color; return this; }

    public a_2 a(b.a.a.i.d_2 changeListener) { this.changeListener = changeListener; return this; }

    /** Builds the picker. */
    public b.a.a.k.b_2 a() {
        return new b.a.a.k.b_2(context, selectListener, changeListener, select1, select2, cancelColor, submitColor);
    }
}
