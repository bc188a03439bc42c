/*
 * Draws and drives a fast-scroll thumb over a view, with its mode kept as an int state: 0 hidden,
 * 2 shown after a scroll, 3 dragging and 4 fading, all changed through setState. onScrolled maps
 * the view's scroll offset to thumbY and shows the thumb on large jumps, posting a delayed
 * FadeRunnable that shares handler, targetView and touchActive with this class.
 * onInterceptTouchEvent starts a drag when a down lands on the thumb, and onTouchEvent then moves
 * thumbY and turns it into a 0..1 ratio passed to callback.scrollToRatio. draw paints the thumb at
 * thumbY, sliding it off the edge while it fades.
 */
package com.proj.fastscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.proj.webview.WebViewHost;

public final class FastScroller {
	
	ScrollCallback callback;
	int thumbHeight;
	/**
	 * Top of the thumb in pixels below the top padding, normally kept between 0 and viewHeight -
	 * thumbHeight.
	 */
	int thumbY;
	private boolean alwaysVisible;
	/**
	 * View the FadeRunnable invalidates and hands to setState; it is set before each delayed fade
	 * is posted.
	 */
	View targetView;
	Handler handler;
	private int state;
	/**
	 * One of the View.SCROLLBAR_POSITION_* values; it picks which edge the thumb sits on and is
	 * hit-tested against.
	 */
	private int edgePosition;
	private Drawable currentDrawable;
	private Drawable defaultDrawable;
	private Drawable pressedDrawable;
	private int overlayPosition;
	private int overlaySize;
	/**
	 * Marks the thumb bounds as possibly changed (new drawable, attach, fade slide) so the next
	 * onScrolled resets them through updateThumbBounds.
	 */
	private boolean boundsDirty;
	private Drawable thumbDrawable;
	private int thumbWidth;
	/**
	 * While true, a move past touchSlop or a finger lift turns the gesture into a drag.
	 */
	boolean dragPending;
	private final Runnable deferDragRunnable;
	private int touchSlop;
	FadeRunnable fadeRunnable;
	/**
	 * True from ACTION_DOWN to ACTION_UP in onTouchEvent; FadeRunnable does nothing while it is
	 * set.
	 */
	boolean touchActive;
	float touchDownY;
	private RectF thumbRect;
    /**
     * Cleared by scrollToRatio and set again by onScrolled, so a drag issues a new scroll only
     * after the previous one has been reported back.
     */
    private boolean updateThumbPosition;
    /**
     * The content range must be at least this many view heights (integer division) for the thumb
     * to appear, unless alwaysVisible or dragging.
     */
    private static int minScrollRatio;

	static {
		minScrollRatio = 3;
	}
	
	/**
	 * Starts a drag at touchDownY only when the callback reports itself active; dragPending is
	 * cleared whenever a target view exists.
	 */
	private class DeferStartDragTask implements Runnable {
		@Override
		public void run() {
			if (targetView != null) {
				if (callback != null && callback.isActive()) {
					startDrag(targetView);
					int viewHeight = targetView.getHeight();
					Log.i("FastScroller", "mDeferStartDrag viewHeight:" + viewHeight);
					thumbY = clampThumbY((int) touchDownY, viewHeight);
					Log.i("FastScroller", "mDeferStartDrag mThumbY:" + thumbY);
					// The thumb's top is turned into a scroll ratio, e.g. viewHeight 1000,
					// thumbHeight 20 and thumbY 490 give 490/980 = 0.5.
					scrollToRatio(targetView, (float) thumbY / (viewHeight - thumbHeight));
				}
				dragPending = false;
			}
		}
	}

	FastScroller(Context context, ScrollCallback callback) {
		thumbRect = new RectF();
		updateThumbPosition = true;
		state = 0;
		handler = new Handler();
		fadeRunnable = new FadeRunnable(this);
		touchActive = false;
		this.callback = callback;
		deferDragRunnable = new DeferStartDragTask();

		final TypedArray ta = context.getTheme().obtainStyledAttributes(
				FAST_SCROLL_ATTRS);

		// Indexes follow the order of FAST_SCROLL_ATTRS: 3 and 4 are the left and right preview
		// backgrounds, 5 the overlay position.
		defaultDrawable = ta.getDrawable(3);
		pressedDrawable = ta.getDrawable(4);
		overlayPosition = ta.getInt(5, 0);
		ta.recycle();

		overlaySize = 30;

		final ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
	}

	/**
	 * A null drawable is ignored and the previous thumb is kept; nine-patch thumbs get a fixed 10
	 * by 20 size instead of their intrinsic size.
	 */
	final void setThumbDrawable(Drawable thumbDrawable) {
		if (thumbDrawable == null) {
			return;
		}
		this.thumbDrawable = thumbDrawable;
		if (thumbDrawable instanceof NinePatchDrawable) {
			thumbWidth = 10;
			thumbHeight = 20;
		} else {
			thumbWidth = thumbDrawable.getIntrinsicWidth();
			thumbHeight = thumbDrawable.getIntrinsicHeight();
		}
		boundsDirty = true;
	}

	final void attachTo(View view) {
		int width = view.getWidth();
		int height = view.getHeight();
		// A view not yet measured is skipped here; layoutThumb runs later through onScrollChanged.
		if (width > 0 && height > 0) {
			layoutThumb(width, height);
		}
		updateThumbState();
		setEdgePosition(view.getVerticalScrollbarPosition());
		boundsDirty = true;
	}

	/**
	 * Centres the thumb on the touch y and keeps it inside the view, e.g. with thumbHeight 20 and
	 * viewHeight 1000 a touch at 5 gives 0 and one at 995 gives 980.
	 */
	private int clampThumbY(int thumbY, int viewHeight) {
		int y = thumbY - thumbHeight / 2;
		if (y < 0) {
			y = 0;
		} else if (y + thumbHeight > viewHeight) {
			y = viewHeight - thumbHeight;
		}
		return y;
	}

	/**
	 * The thumb shows its pressed look only while dragging (state 3).
	 */
	private void updateThumbState() {
		final int thumbState[];
		if (state == 3) {
			thumbState = PRESSED_STATE_SET;
		} else {
			thumbState = EMPTY_STATE_SET;
		}
		if (thumbDrawable != null && thumbDrawable.isStateful()) {
			thumbDrawable.setState(thumbState);
		}
	}

	/**
	 * Left edge uses the left preview background, every other position the right one;
	 * currentDrawable only serves the overlay bounds in layoutThumb.
	 */
	final void setEdgePosition(int edgePosition) {
		this.edgePosition = edgePosition;
		switch (edgePosition) {
		case View.SCROLLBAR_POSITION_LEFT: {
			currentDrawable = defaultDrawable;
			break;
		}
		default: {
			currentDrawable = pressedDrawable;
			break;
		}
		}
	}

	/**
	 * State 0 re-enables the platform scrollbar, cancels any fade and redraws; entering 2 from
	 * another state places the thumb and hides the platform scrollbar, then falls through to
	 * cancel a pending fade like 3; 4 only redraws. state is written after the switch so case 2
	 * can compare against the previous state.
	 */
	public final void setState(View view, int newState) {

		switch (newState) {
		case 0: {
			callback.setScrollbarState(view, 0);
			handler.removeCallbacks(fadeRunnable);
			if (view != null) {
				view.invalidate();
			}
			break;
		}
		case 2: {
			if (state != 2 && view != null) {
				updateThumbBounds(view);
				callback.setScrollbarState(view, 1);
			}
		}
		// falls through
		case 3: {
			handler.removeCallbacks(fadeRunnable);
			break;
		}
		case 4: {
			if (view != null) {
				view.invalidate();
			}
			break;
		}
		}
		state = newState;
		updateThumbState();
	}

	public final int getState() {
		return state;
	}

	/**
	 * Puts the thumb back at full alpha against its edge, undoing the offset and transparency draw
	 * applies while fading.
	 */
	private void updateThumbBounds(View view) {
		if (view == null) {
			return;
		}
		final int width = view.getWidth();
		switch (edgePosition) {
		case View.SCROLLBAR_POSITION_LEFT: {
			thumbDrawable.setBounds(0, 0, thumbWidth, thumbHeight);
			break;
		}
		case View.SCROLLBAR_POSITION_DEFAULT:
		case View.SCROLLBAR_POSITION_RIGHT: {
			thumbDrawable.setBounds(width - thumbWidth, 0, width,
					thumbHeight);
			break;
		}
		}
		thumbDrawable.setAlpha(240);
	}

	final void reset(View view) {
		setState(view, 0);
	}

	/**
	 * Canvas is shifted by scrollX and by top padding plus thumbY for the drawable, then shifted
	 * back so later drawing is unaffected.
	 */
	public final void draw(View v, Canvas canvas) {
		if (state == 0) {
			return;
		}
		int left = v.getScrollX();
		int top = thumbY;

		int verticalPadding = callback.getTopPadding((WebViewHost) v);
		int width = v.getWidth();
		int paddingRight = 0;
		int alpha = -1;
		// While fading the thumb slides out as alpha drops: on the right edge with width 1000,
		// thumbWidth 10 and alpha 120 its left becomes 1000 - 5 = 995, half off screen.
		if (state == 4) {
			alpha = fadeRunnable.getAlpha();
			thumbDrawable.setAlpha(alpha);
			switch (edgePosition) {
			case View.SCROLLBAR_POSITION_LEFT: {
				// At alpha 240 this is 0 and at alpha 0 it is -thumbWidth, fully off the left
				// edge.
				paddingRight = -thumbWidth + thumbWidth * alpha / 240;
				break;
			}
			case View.SCROLLBAR_POSITION_DEFAULT:
			case View.SCROLLBAR_POSITION_RIGHT: {
				paddingRight = width - thumbWidth * alpha / 240;
				break;
			}
			}
			thumbDrawable.setBounds(paddingRight, 0, paddingRight + thumbWidth, thumbHeight);
			// The slid bounds must be reset by the next onScrolled, hence the dirty flag.
			boundsDirty = true;
		}
		canvas.translate(left, verticalPadding + top);
		thumbDrawable.draw(canvas);
		canvas.translate(-left, -verticalPadding - top);
		// Reaching alpha 0 here hides the thumb; otherwise the thumb strip is invalidated so the
		// next frame keeps animating.
		if (state == 4) {
			if (alpha == 0) {
				setState(v, 0);
			} else {
				v.invalidate(width - thumbWidth, top, width, top + thumbHeight);
			}
		}

	}

	/**
	 * Places the thumb at its edge and, for overlay position 0, an overlaySize square centred
	 * horizontally a tenth of the way down, e.g. width 1080 and height 2000 give left 525 and top
	 * 200.
	 */
	final void layoutThumb(int width, int height) {
		if (thumbDrawable != null) {
			switch (edgePosition) {
			case View.SCROLLBAR_POSITION_LEFT: {
				thumbDrawable.setBounds(0, 0, thumbWidth, thumbHeight);
				break;
			}
			default:
				thumbDrawable.setBounds(width - thumbWidth, 0, width, thumbHeight);
				break;
			}
		}

		if (overlayPosition == 0) {
			RectF rf = thumbRect;
			rf.left = (width - overlaySize) / 2;
			rf.right = rf.left + overlaySize;
			rf.top = height / 10;
			rf.bottom = rf.top + overlaySize;
			if (currentDrawable != null) {
				currentDrawable.setBounds((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom);
			}
		}
	}

	final void onScrolled(View view, int prev, int current) {
         int range = callback.getScrollRange((WebViewHost) view);
         int viewHeight = view.getHeight();
         // Integer division: range 2500 in a 1000-pixel view gives 2, below the ratio of 3, so the
         // thumb is hidden.
         boolean isScrollable = (viewHeight != 0 && range / viewHeight >= minScrollRatio);
         isScrollable = alwaysVisible || state == 3 ? true : isScrollable;
         
         if (!isScrollable) {
        	 if(state != 0) {
        		 setState(view, 0);
        	 }
             return;          
         }
         
         if (range - viewHeight > 0 && state != 3) {
             // Maps offset to thumb position, e.g. offset 1500, range 4000, viewHeight 1000 and
             // thumbHeight 20 give 1500*980/3000 = 490; skipped while dragging so the finger keeps
             // control.
             thumbY = callback.getScrollOffset((WebViewHost) view) * (viewHeight - thumbHeight) / (range - viewHeight);
             if (boundsDirty) {
                 updateThumbBounds(view);
                 boundsDirty = false;
             }
         }
         
         updateThumbPosition = true;
         if(state != 3) {
        	 // Only jumps of 100 pixels or more show the thumb and restart the 2 s fade timer; the
        	 // sign of the difference does not matter.
        	 if(Math.abs(prev - current) >= 100) {
                 setState(view, 2);
                 if(!alwaysVisible) {
                     targetView = view;
                     handler.removeCallbacks(fadeRunnable);
                     handler.postDelayed(fadeRunnable, 2000L);
                 }
        	 }
         }
    }
	
	/**
	 * The ratio is clamped to [0, 1] before the callback scrolls the view.
	 */
	private void scrollToRatio(View view, float ratio) {
        updateThumbPosition = false;
        ratio = Math.max(0, Math.min(1, ratio));
        callback.scrollToRatio((WebViewHost) view, ratio);
	}
	
	/**
	 * Feeds the view a synthetic ACTION_CANCEL so its own scroll or click gesture stops while the
	 * thumb takes over; the event is recycled afterwards.
	 */
	private static void cancelTouch(View view) {
		final long now = 0L;
		final MotionEvent cancel = MotionEvent.obtain(now, now,
				MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
		view.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void endDrag(View view) {
		view.removeCallbacks(deferDragRunnable);
		dragPending = false;
	}
	
	/**
	 * setState(3) does not touch the callback, so the platform scrollbar is hidden here explicitly
	 * before the view's own touch handling is cancelled.
	 */
	final void startDrag(View view) {
		setState(view, 3);
		if(callback != null) {
			callback.setScrollbarState(view, 1);
		}
		cancelTouch(view);
	}

	/**
	 * A down hits the thumb when x lies within thumbWidth of the chosen edge and y minus top
	 * padding lies within thumbY to thumbY + thumbHeight; only a visible thumb is tested, and true
	 * is returned only when a drag starts.
	 */
	final boolean onInterceptTouchEvent(View view, MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (state > 0) {
				final float x = ev.getX();
				final float y = ev.getY();
				boolean isXWithinRange = false;
				switch (edgePosition) {
				case View.SCROLLBAR_POSITION_LEFT: {
					isXWithinRange = x < thumbWidth;
					break;
				}
				default: {
					isXWithinRange = x > view.getWidth() - thumbWidth;
					break;
				}
				}
				
				boolean isYWithinRange = false;
				if (isXWithinRange) {
					final int topPadding = callback.getTopPadding((WebViewHost) view);
					if (!(y <= topPadding)) {
						final float offset = y - topPadding;
						isYWithinRange = offset >= thumbY
								&& offset <= thumbY + thumbHeight;
					}
				}

				if (isXWithinRange && isYWithinRange) {
					startDrag(view);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
            Log.d("FastScroller", "onInterceptTouchEvent");

			endDrag(view);
			break;
		}
		return false;
	}

	final boolean onTouchEvent(View view, MotionEvent ev) {
		boolean touchHandled = false;
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			touchActive = true;
		} else if (action == MotionEvent.ACTION_UP) {
			touchActive = false;
			// FadeRunnable was skipped while the finger was down, so a thumb still shown after a
			// scroll gets its fade scheduled here.
			if (state == 2) {
                targetView = view;
                // scrolled, fade after 2s
                handler.removeCallbacks(fadeRunnable);
                handler.postDelayed(fadeRunnable, 2000L);
			}
		}
		
		if (state != 0) {
			if (action == MotionEvent.ACTION_DOWN) {
				if (state == 3) {
					touchHandled = true;
				}
			} else if (action == MotionEvent.ACTION_UP) {
				// A pending drag ended by a lift jumps the thumb and the page to the lifted
				// position in one step.
				if (dragPending) {
					startDrag(view);

					final int viewHeight = view.getHeight();
					thumbY = clampThumbY((int) ev.getY(), viewHeight);
					scrollToRatio(view, (float) thumbY / (viewHeight - thumbHeight));
					endDrag(view);
				}
				
				// Ending a drag returns to state 2, restores the platform scrollbar and schedules
				// the fade 2 s later.
				if (state == 3) {
				    if(callback != null) {
				        callback.setScrollbarState(view, 0);
				    }
					setState(view, 2);
					
                    handler.removeCallbacks(fadeRunnable);
					if(!alwaysVisible) {
						targetView = view;
					    handler.postDelayed(fadeRunnable, 2000L);// 拖动结束后，2s开始fade
					}
					view.invalidate();
					touchHandled = true;
				}
			} else if (action == MotionEvent.ACTION_MOVE) {
				if (dragPending) {

					final float y = ev.getY();
					// A pending drag becomes a real one only after moving more than the system
					// touch slop from touchDownY.
					if (Math.abs(y - touchDownY) > touchSlop) {
					    setState(view, 3);
					    if(callback != null) {
					        callback.setScrollbarState(view, 1);
					    }
						cancelTouch(view);
						endDrag(view);
					}
				}
				
				if (state == 3) {
				    final int viewHeight = view.getHeight();
                    final int newThumbY = clampThumbY((int) ev.getY(), viewHeight);
                    // Moves under 2 pixels are consumed without scrolling to avoid jitter.
                    if (Math.abs(thumbY - newThumbY) < 2) {
                    	touchHandled = true;
                    } else {
                    	thumbY = newThumbY;
                        if (updateThumbPosition) {
                            scrollToRatio(view, (float) thumbY / (viewHeight - thumbHeight));
						}
						touchHandled = true;
                    }
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				endDrag(view);
			}
		}
		return touchHandled;
	}

	/**
	 * With no target, a running fade stops at its next step without hiding the thumb.
	 */
	public final void clearTarget() {
		targetView = null;
	}
	
	public final void cancelFade() {
	    handler.removeCallbacks(fadeRunnable);
	}
	
    private static final int PRESSED_STATE_SET[];
    private static final int EMPTY_STATE_SET[];
    private static final int FAST_SCROLL_ATTRS[];
    
    static{
    	int presetSet[] = new int[] {
    		android.R.attr.state_pressed
    	};
    	PRESSED_STATE_SET = presetSet;
    	EMPTY_STATE_SET = new int[] {};
    	// The order of these attributes fixes the TypedArray indexes read in the constructor.
    	FAST_SCROLL_ATTRS = (new int[] {
            android.R.attr.fastScrollTextColor, 
            android.R.attr.fastScrollThumbDrawable, android.R.attr.fastScrollTrackDrawable, android.R.attr.fastScrollPreviewBackgroundLeft, android.R.attr.fastScrollPreviewBackgroundRight, android.R.attr.fastScrollOverlayPosition
        });
    }
}
