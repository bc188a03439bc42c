/*
 * Draws ovals inscribed in the drag box. The box is kept in rect and copied into rects, with a
 * paint copy, on commit, so undo is overridden to trim rects rather than the base point lists.
 */
package com.proj.sun.activity.capture.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class OvalShape extends Shape {
	RectF rect = null;

	public OvalShape(int type, Paint paint) {
		super(Shape.TYPE_OVAL, paint);
		rect = new RectF();
	}

	@Override
	public void drawPreview(Canvas canvas) {
		rect.left = super.startPoint.x;
		rect.right = super.endPoint.x;
		rect.top = super.startPoint.y;
		rect.bottom = super.endPoint.y;

		canvas.drawOval(rect, super.paint);
	}

	public List<RectF> rects = new ArrayList<RectF>();

	/**
	 * 提交Path，记录Shape
	 */
	@Override
	public void commit() {
		// rect holds the bounds written by the latest drawPreview, so commit records what was last
		// previewed.
		rects.add(new RectF(rect));
		super.paints.add(new Paint(super.paint));
	}

	@Override
	public void drawAll(Canvas canvas) {
		int cycle_times = this.rects.size();
		for (int i = 0; i < cycle_times; i++) {
			canvas.drawOval(this.rects.get(i), super.paints.get(i));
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
