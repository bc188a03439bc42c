/*
 * Screen helpers; dpToPx multiplies by the system display density and truncates, so 10 dp at
 * density 2.75 gives 27 px.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.content.res.Resources;
import android.view.Window;

public final class DensityUtils {
	static float density = Resources.getSystem().getDisplayMetrics().density;

	public static int dpToPx(int dp) {
		return (int) ((float) dp * density);
	}

	// Colors the window's status bar
	public static void setStatusBarColor(Window window, int color) {
		window.setStatusBarColor(color);
	}
}
