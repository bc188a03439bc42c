/*
 * Creates drawing tools by type code and returns null for an unknown code. Every shape made by
 * createShape shares one stroke-style ShapePaint, so setColor or setStrokeWidth on one changes all
 * of them until a commit copies the paint.
 */
package com.proj.sun.activity.capture.shape;

import android.graphics.Paint;

public final class ShapeFactory {
	private ShapePaint paint = new ShapePaint();

	public ShapeFactory() {
		ShapePaint shapePaint = paint;
		shapePaint.setAntiAlias(true);
		shapePaint.setDither(true);
		shapePaint.setStyle(Paint.Style.STROKE);
		shapePaint.setStrokeJoin(Paint.Join.ROUND);
		shapePaint.setAntiAlias(true);
		shapePaint.setStrokeCap(Paint.Cap.ROUND);
		shapePaint.setMaskFilter(null);
	}

	public final Shape createShape(int type) {
		Shape shape = null;
		switch (type) {
		case Shape.TYPE_CIRCLE:
			shape = new CircleShape(type, paint);
			break;
		case Shape.TYPE_FREEHAND:
			shape = new FreehandShape(type, paint);
			break;
		case Shape.TYPE_LINE:
			shape = new LineShape(type, paint);
			break;
		case Shape.TYPE_OVAL:
			shape = new OvalShape(type, paint);
			break;
		case 6:
			shape = new EraserPath(type, paint);

			break;
		case 7:
			shape = new TextShape(type, paint);
			break;
		case Shape.TYPE_RECT:
			shape = new RectShape(type, paint);
			break;
		default:
			shape = null;
			break;
		}
		return shape;
	}

	public final Shape copyShape(Shape shape) {
		Shape new_shape = createShape(shape.type);

		// Gives the new shape its own paint copy, so its settings no longer follow the shared
		// paint.
		new_shape.paint = new Paint(shape.getPaint()); //新图形使用的画笔为旧图形使用的画笔

		return new_shape;
	}
}
