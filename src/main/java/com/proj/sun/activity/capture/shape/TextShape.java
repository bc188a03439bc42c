/*
 * Previews fixed text at the drag end with a copy of the paint set to size 50. The empty commit
 * and drawAll keep nothing after release.
 */
package com.proj.sun.activity.capture.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextShape extends Shape {

	String text = "sss";

	/**
	 * Field initializers run after the super constructor, so paint is already set here.
	 */
	Paint textPaint = new Paint(paint);

	public TextShape(int type, Paint paint) {
		super(7, paint);

		textPaint.setTextSize(50);
		textPaint.setTypeface(Typeface.DEFAULT);
	}

	@Override
	public void drawPreview(Canvas canvas) {
		canvas.drawText(text, super.endPoint.x, super.endPoint.y, textPaint);
	}

	/** Text is not recorded. */
	@Override
	public final void commit() {
	}

	@Override
	public final void drawAll(Canvas canvas) {
	}

}
