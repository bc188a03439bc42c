/*
 * Overlay that draws a floating copy of a dragged cell. startDrag takes a bitmap of the cell's
 * wrapper, shows it in dragImage at a tenth larger size, and plays a short scale-in. moveBy shifts
 * the image from its start point. dropAt either hides the image at once or animates it toward the
 * drop point while shrinking it, after which DragEndListener resets the drag. setController must
 * run before dropAt, because dropAt and DragEndListener reach the cell layer through the
 * controller.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class DragLayer extends FrameLayout {
	DragController controller;
	ImageView dragImage;
	/**
	 * A tenth of the snapshot width; startDrag and dropAt subtract half of it from the positions
	 * they compute.
	 */
	private float offset;
	/**
	 * Drag image position at drag start. moveBy adds to this value and never updates it, so its dx
	 * and dy are totals since the start, not steps.
	 */
	private float posX;
	private float posY;
	/**
	 * The cell's position in its parent at drag start, which dropAt uses to aim the return
	 * animation.
	 */
	private int originLeft;
	private int originTop;

	public DragLayer(Context context) {
		this(context, null);
	}

	public DragLayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Created once and kept hidden until a drag starts.
		dragImage = new ImageView(context);
		dragImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		dragImage.setVisibility(INVISIBLE);
		addView(dragImage);
	}

	public final void setController(DragController controller) {
		this.controller = controller;
	}

	public final void startDrag(CellItemView itemView, int touchX, int touchY) {
		View dragCell = itemView.wrapper;
		dragImage.setVisibility(View.VISIBLE);
		itemView.title.setVisibility(View.GONE);

		// Drops any stale cache so the snapshot shows the cell as it looks now.
		dragCell.destroyDrawingCache();
		dragCell.setDrawingCacheEnabled(true);

		// Copies the cache into a new bitmap, because turning caching off on the next line lets
		// the view release the cache.
		Bitmap dragBitmap = Bitmap.createBitmap(dragCell.getDrawingCache(true));
		dragCell.setDrawingCacheEnabled(false);

		double scale = 1.1;

		// Layout size is 10% larger, so a 200x240 snapshot is shown at 220x264, and CENTER_CROP
		// scales the bitmap to fill it.
		int newWidth = (int) (dragBitmap.getWidth() * scale);
		int newHeight = (int) (dragBitmap.getHeight() * scale);

		itemView.icon.getDrawable();
		dragImage.setImageBitmap(dragBitmap);

		FrameLayout.LayoutParams layoutParams = (LayoutParams) dragImage.getLayoutParams();
		layoutParams.width = newWidth;
		layoutParams.height = newHeight;
		dragImage.setLayoutParams(layoutParams);

		offset = dragBitmap.getWidth() * 0.1f;

		originTop = dragCell.getTop();
		originLeft = dragCell.getLeft();
		// For example, with a cell at left 100, touchX 30 and a 200-wide snapshot, offset is 20
		// and posX = 100 + 30 - 10 = 120.
		posX = dragCell.getLeft() + touchX - offset / 2;
		posY = dragCell.getTop() + touchY - offset / 2;

		dragImage.setX(posX);
		dragImage.setY(posY);

		float ptx = newWidth / 2;
		float pty = newHeight / 2;

		// Grows the image from 90% to full size over 300 ms, pivoting on the centre of the
		// enlarged size.
		ScaleAnimation animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.ABSOLUTE, ptx, Animation.ABSOLUTE, pty);
		animation.setDuration(300);
		dragImage.startAnimation(animation);
	}

	public final void moveBy(float dx, float dy) {
		float x = posX + dx;
		float y = posY + dy;
		// Only the top edge is clamped; x may go past either side.
		if (y < 0) {
			y = 0;
		}

		dragImage.setX(x);
		dragImage.setY(y);
	}

	public final void dropAt(int x, int y) {
		// (-1, -1) means there is no drop point, so the drag resets without animation.
		if (x == -1 && y == -1) {
			controller.cellLayer.resetDrag();
			dragImage.setVisibility(View.INVISIBLE);
		} else {
			Log.i("", " draglayer x:"+x+":y:"+y );
			Log.i("", " draglayer mx:"+dragImage.getX()+":my:"+dragImage.getY() );
			AnimationSet set = new AnimationSet(false);

			// Translation from the image's current spot toward the drop point, shifted by the
			// cell's start position. For example, x 300, image x 250, originLeft 100 and offset 20
			// give tx = 300 - 250 + 100 - 10 = 140.
			int tx = (int) (x - dragImage.getX() + originLeft - offset / 2);
			int ty = (int) (y - dragImage.getY() + originTop - offset / 2);
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, tx, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, ty);
			// Drag state is reset only when the set ends, through DragEndListener.
			set.setAnimationListener(new DragEndListener(this));
			set.addAnimation(translateAnimation);

			// The pivot is the image centre after translation, so the image shrinks in place where
			// it lands.
			float ptx = tx + dragImage.getWidth() / 2;
			float pty = ty + dragImage.getHeight() / 2;
			ScaleAnimation scaleAnim = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.ABSOLUTE, ptx, Animation.ABSOLUTE, pty);
			set.addAnimation(scaleAnim);
			set.setDuration(300);
			dragImage.startAnimation(set);
		}
	}

}
