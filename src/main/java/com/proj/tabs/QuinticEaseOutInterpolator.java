/*
 * Eases out as 1 + (t - 1)^5; for example, t = 0.5 gives 0.96875.
 */
package com.proj.tabs;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(float value) {
		value -= 1.0F;
		return 1.0F + value * (value * value * value * value);
	}
}
