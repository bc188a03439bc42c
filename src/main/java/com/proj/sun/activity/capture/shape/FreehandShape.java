/*
 * Draws freehand strokes with the shape's own paint. Touch events build one smoothed Path, and
 * release copies the path and paint into index-aligned lists that drawAll replays and undo trims
 * from the end.
 */
package com.proj.sun.activity.capture.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public final class FreehandShape extends Shape {
	Path path = null;

	public FreehandShape(int type, Paint paint) {
		super(TYPE_FREEHAND, paint);
		path = new Path();
	}

	@Override
	public void drawPreview(Canvas canvas) {
		canvas.drawPath(path, super.paint);
	}

	public List<Path> paths = new ArrayList<Path>();

	private float lastX;
	private float lastY;

	@Override
	public final void onTouchDown(float x, float y) {
		path.reset();
		path.moveTo(x, y);

		this.lastX = x;
		this.lastY = y;
	}

	@Override
	public final void onTouchMove(float x, float y, Canvas canvas) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		// Small jitter under 4 pixels on both axes is dropped, and each accepted move adds a curve
		// that ends halfway to the new touch, which smooths the stroke.
		if (dx >= 4 || dy >= 4) {
			// 从x1,y1到x2,y2画一条贝塞尔曲线
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
		if (canvas != null) {
			this.drawPreview(canvas);
		}
	}

	@Override
	public final void onTouchUp(float x, float y, Canvas canvas) {
		path.lineTo(this.lastX, this.lastY);
		if (canvas != null) {
			this.drawPreview(canvas);
		}
		commit();
		path.reset();
	}

	@Override
	public final void commit() {
		// The path is copied because reset runs right after commit. The paint is copied so later
		// colour or width changes leave this stroke unchanged.
		paths.add(new Path(path));
		super.paints.add(new Paint(super.paint));
	}

	@Override
	public final void drawAll(Canvas canvas) {
		if (canvas != null) {
			int cycle_times = this.paths.size();
			for (int i = 0; i < cycle_times; i++) {
				canvas.drawPath(this.paths.get(i), super.paints.get(i));
			}
		}
	}

	/**
	 * 撤销上一操作
	 */
	@Override
	public final boolean undo() {
		boolean is_removed = false;
		if (paths.size() > 0) {
			paths.remove(paths.get(paths.size() - 1));
			super.paints.remove(super.paints.get(super.paints.size() - 1));
			is_removed = true;
		}

		return is_removed;
	}
}
