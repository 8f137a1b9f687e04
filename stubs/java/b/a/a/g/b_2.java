// Stand-in for Android-PickerView (called under its ProGuard names b.a.a.*; not served by any registry):
// the time picker's builder.
package b.a.a.g;

import android.content.Context;

import java.util.Calendar;

public class b_2 {
    private final Context context;
    private final b.a.a.i.g selectListener;
    private b.a.a.i.f changeListener;
    private boolean[] type = {true, true, true, false, false, false};
    private Calendar date = Calendar.getInstance();
    private Calendar start;
    private Calendar end;
    private int cancelColor;
    private int submitColor;
    private int titleSize;

    public b_2(Context context, b.a.a.i.g selectListener) {
        this.context = context;
        this.selectListener = selectListener;
        start = Calendar.getInstance();
        start.set(1900, 0, 1);
        end = Calendar.getInstance();
        end.set(2100, 11, 31);
    }

    /** Wheel text size (the platform wheels keep their own size). */
    public b_2 b(int size) { return this; }

    /** Title text size. */
    public b_2 e(int size) { titleSize = size; return this; }

    /** Button text size (the buttons keep their own size). */
    public b_2 c(int size) { return this; }

    /** Confirm button colour. */
    public b_2 d(int color) { submitColor = color; return this; }

    /** Cancel button colour. */
    public b_2 a(int color) { cancelColor = color; return this; }

    /** Range of dates that can be picked. */
    public b_2 a(Calendar start, Calendar end) { this.start = start; this.end = end; return this; }

    /** Wheels shown: year, month, day, hour, minute, second. */
    public b_2 a(boolean[] type) { this.type = type; return this; }

    /** Initially picked date. */
    public b_2 a(Calendar date) { this.date = date; return this; }

    /** Shown as a dialog (it always is). */
    public b_2 a(boolean dialog) { return this; }

    public b_2 a(b.a.a.i.f changeListener) { this.changeListener = changeListener; return this; }

    /** Builds the picker. */
    public b.a.a.k.c_2 a() {
        return new b.a.a.k.c_2(context, selectListener, changeListener, type, date, start, end,
                cancelColor, submitColor, titleSize);
    }
}
