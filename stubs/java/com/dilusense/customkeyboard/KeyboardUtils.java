/*
 * Stand-in for dilusense customkeyboard's KeyboardUtils (not served from a Maven registry).
 * Binds a pad to an EditText: the system keyboard stays away from it, and the pad shows while
 * it has focus or is tapped and hides when it loses focus.
 */
package com.dilusense.customkeyboard;

import android.os.Build;
import android.widget.EditText;

public class KeyboardUtils {

    public static void bindEditTextEvent(BaseKeyboard keyboard, EditText editText) {
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
        }
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                keyboard.showKeyboard(editText);
            } else {
                keyboard.hideKeyboard();
            }
        });
        editText.setOnClickListener(v -> keyboard.showKeyboard(editText));
    }
}
