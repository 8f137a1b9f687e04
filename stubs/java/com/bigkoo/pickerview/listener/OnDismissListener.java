// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnDismissListener (not served by any
// registry): listener told when a picker is dismissed (its argument is the picker).
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
