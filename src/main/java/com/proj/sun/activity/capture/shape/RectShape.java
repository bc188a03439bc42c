/*
 * Draws rectangles spanning the drag start and end. Each commit stores copies of the preview box
 * and paint in rects and paints, which drawAll replays by index and undo trims from the end.
 */
package com.proj.sun.activity.capture.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class RectShape extends Shape {
	RectF rect = null;

	public RectShape(int type, Paint paint) {
		super(TYPE_RECT, paint);
		rect = new RectF();
	}

	@Override
	public void drawPreview(Canvas canvas) {
		// The fields are set straight from the points, so a drag up or left gives left greater
		// than right or top greater than bottom; the box is not sorted.
		rect.left = super.startPoint.x;
		rect.right = super.endPoint.x;
		rect.top = super.startPoint.y;
		rect.bottom = super.endPoint.y;

		canvas.drawRect(rect, super.paint);
	}

	public List<RectF> rects = new ArrayList<RectF>();

	/**
	 * 提交Path，记录Shape
	 */
	@Override
	public final void commit() {
		rects.add(new RectF(this.rect));
		super.paints.add(new Paint(super.paint));
	}

	@Override
	public final void drawAll(Canvas canvas) {
		int cycle_times = this.rects.size();
		for (int i = 0; i < cycle_times; i++) {
			canvas.drawRect(this.rects.get(i), super.paints.get(i));
		}
	}

	@Override
	public boolean undo() {
		boolean is_removed = false;
		if (rects.size() > 0) {
			rects.remove(rects.size() - 1);
			super.paints.remove(super.paints.size() - 1);
			is_removed = true;
		}

		return is_removed;
	}
}
