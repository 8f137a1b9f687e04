// Stand-in for SmoothInputLayout's am.widget.smoothinputlayout.SmoothInputLayout (not served): a vertical
// LinearLayout that holds the input bar and, as its LAST child, the input pane (emoji/more panels); the
// input view is the first EditText inside it. It reads no XML attributes. It shows and hides the pane and
// the soft keyboard (never both at once) and reports pane visibility and keyboard state to its listeners.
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
    public interface OnVisibilityChangeListener {
        void onVisibilityChange(int visibility);
    }

    /** Told whether the soft keyboard is now open. */
    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean visible);
    }

    private OnVisibilityChangeListener visibilityListener;
    private OnKeyboardChangeListener keyboardListener;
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
                    if (event.getAction() == MotionEvent.ACTION_UP && isInputPaneOpen()) showKeyboard();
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

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        visibilityListener = listener;
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        keyboardListener = listener;
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void setPane(int visibility) {
        if (pane == null || pane.getVisibility() == visibility) return;
        pane.setVisibility(visibility);
        if (visibilityListener != null) visibilityListener.onVisibilityChange(visibility);
    }

    private void setKeyboard(boolean open) {
        if (keyboardOpen == open) return;
        keyboardOpen = open;
        if (keyboardListener != null) keyboardListener.onKeyboardChanged(open);
    }

    /** Closes the input pane. */
    public void closeInputPane() {
        setPane(GONE);
    }

    /** Closes the soft keyboard; clearFocus also takes the focus from the input view. */
    public void closeKeyboard(boolean clearFocus) {
        imm().hideSoftInputFromWindow(getWindowToken(), 0);
        if (clearFocus && input != null) input.clearFocus();
        setKeyboard(false);
    }

    /** Whether the input pane is open. */
    public boolean isInputPaneOpen() {
        return pane != null && pane.getVisibility() == VISIBLE;
    }

    /** Opens the input pane in place of the keyboard; focus keeps the input view focused. */
    public void showInputPane(boolean focus) {
        closeKeyboard(!focus);
        if (focus && input != null) input.requestFocus();
        setPane(VISIBLE);
    }

    /** Whether the soft keyboard is open. */
    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    /** Opens the soft keyboard on the input view in place of the pane. */
    public void showKeyboard() {
        closeInputPane();
        if (input != null) {
            input.requestFocus();
            imm().showSoftInput(input, 0);
        }
        setKeyboard(true);
    }
}
