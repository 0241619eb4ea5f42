/*
 * Small helpers for an EditText's soft keyboard and its cursor.
 */
package com.quanenix.lib.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

	public static void hideSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static void setCursorToEnd(EditText editText) {
		// Puts the cursor after the last character, for example after setText, so typing continues
		// at the end.
		editText.setSelection(editText.getText().length());
	}
}
