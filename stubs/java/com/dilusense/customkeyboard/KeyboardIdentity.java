/*
 * Stand-in for dilusense customkeyboard's KeyboardIdentity (not served from a Maven registry):
 * the ID-number pad, keys 0-9 and X, delete and OK (see BaseKeyboard for how it is shown).
 */
package com.dilusense.customkeyboard;

import android.app.Activity;

public class KeyboardIdentity extends BaseKeyboard {

    public KeyboardIdentity(Activity activity) {
        super(activity);
    }

    @Override
    protected String[][] keyRows() {
        return new String[][]{{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"},
                {"X", "0", KEY_DELETE}, {KEY_OK}};
    }
}
