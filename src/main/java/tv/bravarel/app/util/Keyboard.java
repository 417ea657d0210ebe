/*
 * Keeps one soft-keyboard height for portrait and one for landscape, and shows or hides the
 * keyboard through InputMethodManager. Both getKeyboardHeight and setKeyboardHeight run initConst
 * first, so the dp defaults are filled in before any read or write, and a measured height set
 * later replaces them for the current orientation only.
 */
package tv.bravarel.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import tv.bravarel.app.App;

public final class Keyboard {
	public static volatile int L_KEYBOARD_HEIGHT = 0;
	public static volatile int P_KEYBOARD_HEIGHT = 0;

	public static int getKeyboardHeight() {
		initConst();
		switch (App.getContext().getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				return P_KEYBOARD_HEIGHT;
			case Configuration.ORIENTATION_LANDSCAPE:
				return L_KEYBOARD_HEIGHT;
		}
		// Reached when the orientation is neither portrait nor landscape, so callers get 0 rather
		// than a default.
		return 0;
	}

	public static void hideSoftKeyboard(Activity activity) {
		hideSoftKeyboard(activity, activity.getCurrentFocus());
	}

	public static void hideSoftKeyboard(Context context, View... views) {
		if (views == null) return;
		InputMethodManager lim = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (View view : views) {
			if (view != null) {
				lim.hideSoftInputFromWindow(view.getWindowToken(), 0);
				// Focus is cleared after hiding so the view does not keep the caret.
				view.clearFocus();
			}
		}
	}

	// Default heights are used until a real keyboard height has been measured
	private static void initConst() {
		// Only the landscape value is checked, so setting landscape to 0 makes the next call reset
		// both heights to defaults.
		if (Keyboard.L_KEYBOARD_HEIGHT == 0) {
			L_KEYBOARD_HEIGHT = Screen.dp(160.0f);
			P_KEYBOARD_HEIGHT = Screen.dp(230.0f);
		}
	}

	public static void setKeyboardHeight(int kheight) {
		initConst();
		switch (App.getContext().getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				Keyboard.P_KEYBOARD_HEIGHT = kheight;
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				Keyboard.L_KEYBOARD_HEIGHT = kheight;
				break;
		}
	}

	public static void showSoftKeyboard(Context context, View view) {
		if (view == null) return;
		InputMethodManager lim = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus comes first because showSoftInput acts on the view that has focus.
		view.requestFocus();
		lim.showSoftInput(view, 0);
	}
}
