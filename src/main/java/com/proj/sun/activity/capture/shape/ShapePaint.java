/*
 * A Paint subtype with no added members, used as the factory's shared paint.
 */
package com.proj.sun.activity.capture.shape;

import android.graphics.Paint;

public final class ShapePaint extends Paint {
}
