package com.cyvilin.xiangyucustomer.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Moves input focus to an EditText and asks the input method to show the keyboard for it.
 */
public class EditUtils {

    /**
     * Focuses the field and opens the keyboard on it.
     */
    public static void getFocus(EditText editText) {
        // Both focus flags are set first because requestFocus does nothing on a view that cannot
        // take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is only a hint, and the system may decline to show the keyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
