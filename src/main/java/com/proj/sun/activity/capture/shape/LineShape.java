/*
 * Draws straight lines from the drag start to its current end. Each committed line's endpoints and
 * a paint copy go into the base lists, which the base undo trims.
 */
package com.proj.sun.activity.capture.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class LineShape extends Shape {

	public LineShape(int type, Paint paint) {
		super(Shape.TYPE_LINE, paint);
	}

	@Override
	public void drawPreview(Canvas canvas) {
		canvas.drawLine(super.startPoint.x, super.startPoint.y, super.endPoint.x, super.endPoint.y, super.paint);
	}

	/**
	 * 提交Path，记录Shape
	 */
	@Override
	public final void commit() {
		super.startPoints.add(super.startPoint);
		super.endPoints.add(super.endPoint);
		// Copying the paint fixes this line's colour and width at commit time.
		super.paints.add(new Paint(super.paint));
	}

	@Override
	public final void drawAll(Canvas canvas) {
		int cycle_times = super.startPoints.size();
		for (int i = 0; i < cycle_times; i++) {
			canvas.drawLine(super.startPoints.get(i).x, super.startPoints.get(i).y, super.endPoints.get(i).x, super.endPoints.get(i).y,
					super.paints.get(i));
		}
	}
}
