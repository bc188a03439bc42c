/*
 * Base for drawing tools: touch down, move and up set a start and end point, and up draws a final
 * preview, commits, then resets. Subclasses draw the live shape in drawPreview and keep committed
 * shapes in lists that must stay index-aligned with paints, which drawAll replays and undo trims.
 */
package com.proj.sun.activity.capture.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * 图形基类
 */
public abstract class Shape {
	/**************************** 支持的画笔类型 ****************************/
	public static final int TYPE_FREEHAND 	= 0;
	public static final int TYPE_LINE 		= 1;
	public static final int TYPE_RECT 		= 2;
	public static final int TYPE_OVAL 		= 3;
	public static final int TYPE_CIRCLE 	= 4;

	public  		int type;
	protected 		Paint paint;
	public  		PointF startPoint;
	public 			PointF endPoint;

	public List<PointF> startPoints = new ArrayList<PointF>();
	public List<PointF> endPoints = new ArrayList<PointF>();
	public List<Paint> paints = new ArrayList<Paint>();

	private void resetPoints() {
		// Creates new objects rather than zeroing the old ones, so points a subclass stored in
		// commit are not overwritten by the next gesture.
		startPoint = new PointF(0,0);
		endPoint = new PointF(0,0);
	}

	public Shape(int type, Paint paint) {
		this.type = type;
		this.paint = paint;
	}

	public final Paint getPaint() {
		return paint;
	}

	public final void setColor(int color) {
		paint.setColor(color);
	}
	
	public void setStrokeWidth(int width) {
		paint.setStrokeWidth(width);
	}

	/** 触屏按下事件 */
	public void onTouchDown(float x, float y) {
		// A gesture must begin here, since this creates the points that move and up write into.
		resetPoints();
		startPoint.x = x;
		startPoint.y = y;
	}

	/** 触屏滑动事件 */
	public void onTouchMove(float x, float y, Canvas canvas) {
		endPoint.x = x;
		endPoint.y = y;
	}

	/** 触屏松开事件 */
	public void onTouchUp(float x, float y, Canvas canvas) {
		endPoint.x = x;
		endPoint.y = y;

		if (canvas != null) {
			drawPreview(canvas);
		}

		// commit must run before resetPoints so it sees this gesture's points.
		commit();

		resetPoints();
	}

	public abstract void drawPreview(Canvas canvas);

	/**
	 * 提交Path，记录Shape
	 */
	public abstract void commit();

	public abstract void drawAll(Canvas canvas);

	/**
	 * 撤销上一操作
	 */
	public boolean undo() {
		boolean is_removed = false;
		if (startPoints.size() > 0) {
			startPoints.remove(startPoints.size() - 1);
			endPoints.remove(endPoints.size() - 1);
			paints.remove(paints.size() - 1);
			is_removed = true;
		}

		return is_removed;
	}
}
