/*
 * Erases freehand strokes. Touches build one smoothed Path, and on release copies of the path and
 * the eraser paint go into index-aligned lists that drawAll replays and undo trims from the end.
 * The eraser paint uses DST_OUT, so drawing clears destination pixels instead of adding colour.
 */
package com.proj.sun.activity.capture.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

public final class EraserPath extends Shape {
	Path path = null;
	Paint eraserPaint;

	public EraserPath(int type, Paint paint) {
		super(6, paint);
		path = new Path();

		eraserPaint = new Paint();
		eraserPaint.setColor(Color.WHITE);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		eraserPaint.setStyle(Paint.Style.STROKE);
		eraserPaint.setStrokeWidth(13);
	}

	@Override
	public final void setStrokeWidth(int width) {
		// Keeps the eraser stroke width in step with the shared paint, since only eraserPaint is
		// used for drawing.
		super.setStrokeWidth(width);
		eraserPaint.setStrokeWidth(width);
	}

	@Override
	public void drawPreview(Canvas canvas) {
		if (canvas != null) {
			canvas.drawPath(path, eraserPaint);
		}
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
		// Moves under 4 pixels on both axes are skipped. Otherwise a quad curve uses the last
		// point as control and ends at the midpoint; for example, last (10,10) and touch (16,12)
		// end at (13,11).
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
		// The up coordinates are unused: the stroke ends at the last accepted point, and commit
		// copies the path before reset clears it.
		path.lineTo(this.lastX, this.lastY);
		this.drawPreview(canvas);
		commit();
		path.reset();
	}

	@Override
	public final void commit() {
		paths.add(new Path(path));
		paints.add(new Paint(eraserPaint));
	}

	@Override
	public final void drawAll(Canvas canvas) {
		int cycle_times = paths.size();
		for (int i = 0; i < cycle_times; i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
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
			paints.remove(paints.get(paints.size() - 1));
			is_removed = true;
		}

		return is_removed;
	}
}
