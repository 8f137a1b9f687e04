// Stand-in for SmoothInputLayout (am.widget.smoothinputlayout; ProGuard names; not served): a vertical
// LinearLayout that holds the input bar and, as its LAST child, the input pane (emoji/more panels); the
// input view is the first EditText inside it. It reads no XML attributes. It shows and hides the pane and
// the soft keyboard (never both at once) and reports pane visibility (c_2) and keyboard state (b_2).
package am.widget.smoothinputlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SmoothInputLayout extends LinearLayout {

    /** Told the input pane's new visibility. */
    public interface c_2 {
        void a(int visibility);
    }

    /** Told whether the soft keyboard is now open. */
    public interface b_2 {
        void a(boolean visible);
    }

    private c_2 visibilityListener;
    private b_2 keyboardListener;
    private View pane;
    private EditText input;
    private boolean keyboardOpen;

    public SmoothInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) return;
        pane = getChildAt(getChildCount() - 1);
        pane.setVisibility(GONE);
        input = findEditText(this);
        if (input != null) {
            // A tap on the input view while the pane is open swaps the pane for the keyboard.
            input.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && b()) d();
                    return false;
                }
            });
        }
    }

    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void setOnVisibilityChangeListener(c_2 listener) {
        visibilityListener = listener;
    }

    public void setOnKeyboardChangeListener(b_2 listener) {
        keyboardListener = listener;
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void setPane(int visibility) {
        if (pane == null || pane.getVisibility() == visibility) return;
        pane.setVisibility(visibility);
        if (visibilityListener != null) visibilityListener.a(visibility);
    }

    private void setKeyboard(boolean open) {
        if (keyboardOpen == open) return;
        keyboardOpen = open;
        if (keyboardListener != null) keyboardListener.a(open);
    }

    /** Closes the input pane. */
    public void a() {
        setPane(GONE);
    }

    /** Closes the soft keyboard; clearFocus also takes the focus from the input view. */
    public void a(boolean clearFocus) {
        imm().hideSoftInputFromWindow(getWindowToken(), 0);
        if (clearFocus && input != null) input.clearFocus();
        setKeyboard(false);
    }

    /** Whether the input pane is open. */
    public boolean b() {
        return pane != null && pane.getVisibility() == VISIBLE;
    }

    /** Opens the input pane in place of the keyboard; focus keeps the input view focused. */
    public void b(boolean focus) {
        a(!focus);
        if (focus && input != null) input.requestFocus();
        setPane(VISIBLE);
    }

    /** Whether the soft keyboard is open. */
    public boolean c() {
        return keyboardOpen;
    }

    /** Opens the soft keyboard on the input view in place of the pane. */
    public void d() {
        a();
        if (input != null) {
            input.requestFocus();
            imm().showSoftInput(input, 0);
        }
        setKeyboard(true);
    }
}
