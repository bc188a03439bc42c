/*
 * Draws a circle bounded by a drag gesture, previewing the current drag and replaying every
 * committed circle. Each circle's points and a paint copy go into the base lists, so the base undo
 * removes them.
 */
package com.proj.sun.activity.capture.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class CircleShape extends Shape {
	public CircleShape(int type, Paint paint) {
		super(Shape.TYPE_CIRCLE, paint);
	}

	@Override
	public void drawPreview(Canvas canvas) {
		float left = super.startPoint.x;
		float right = super.endPoint.x;
		float top = super.startPoint.y;
		float bottom = super.endPoint.y;

		// The center is the box midpoint and the radius is the larger half-side. For example,
		// start (0,0) and end (10,4) give center (5,2) and radius 5, so the circle can spill past
		// the shorter side.
		float cx = left + (right - left) / 2;
		float cy = top + (bottom - top) / 2;
		float d_x = Math.abs(left - right) / 2;
		float d_y = Math.abs(top - bottom) / 2;
		float radius = (d_x > d_y) ? d_x : d_y;

		canvas.drawCircle(cx, cy, radius, super.paint);
	}

	/**
	 * 提交Path，记录Shape
	 */
	@Override
	public void commit() {
		// Stores the point objects themselves; the base replaces them with new objects after
		// commit, so they are not reused.
		super.startPoints.add(super.startPoint);
		super.endPoints.add(super.endPoint);
		super.paints.add(new Paint(super.paint));
	}

	@Override
	public void drawAll(Canvas canvas) {
		int cycle_times = super.startPoints.size();
		for (int i = 0; i < cycle_times; i++) {
			float left = super.startPoints.get(i).x;
			float right = super.endPoints.get(i).x;
			float top = super.startPoints.get(i).y;
			float bottom = super.endPoints.get(i).y;

			float cx = left + (right - left) / 2;
			float cy = top + (bottom - top) / 2;
			float d_x = Math.abs(left - right) / 2;
			float d_y = Math.abs(top - bottom) / 2;
			float radius = (d_x > d_y) ? d_x : d_y;

			canvas.drawCircle(cx, cy, radius, super.paints.get(i));
		}
	}
}
