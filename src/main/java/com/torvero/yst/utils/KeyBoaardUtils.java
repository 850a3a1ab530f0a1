package com.torvero.yst.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoaardUtils {
	public static void hideKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// Without a focused view, the decor view's window token is used so the keyboard still
			// hides.
			view = activity.getWindow().getDecorView();
		}
		getImm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			getImm(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// With no focused view there is nothing to show the keyboard for, so it is toggled
			// instead.
			getImm(activity).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	/** The keyboard counts as shown when it hides more than a quarter of the window. */
	public static boolean isShowKeyBoard(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Rect rect = new Rect();
		root.getWindowVisibleDisplayFrame(rect);
		int height = root.getRootView().getHeight();
		// Window height 1920 with a visible bottom of 1100 leaves 820 hidden, which is more than
		// 480, so the keyboard counts as shown.
		return height > 0 && height - rect.bottom > height / 4;
	}

	private static InputMethodManager getImm(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	}
}
