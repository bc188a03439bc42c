/*
 * Frame layout that shows one web view host's view at full size. attachWebView first removes the
 * view from any previous parent, since a View may have only one parent, then adds it at the given
 * position; setWebView appends it. setConstrainSize switches measurement to exact sizes one pixel
 * under the offered ones, and requests a new layout only when the flag actually changes.
 */
package com.proj.tabs;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.proj.webview.WebViewHost;
import com.proj.sun.activity.MainActivity;

/**
 * Holds a web view; while size is constrained it is measured one pixel smaller.
 */
public final class TabContainerView extends FrameLayout {
	private WebViewHost currentWebView;
	private MainActivity activity;

	public TabContainerView(final Context context) {
		super(context);
		int resHeight = context.getResources().getDisplayMetrics().heightPixels;
		this.bottomInset = resHeight / 20;
		activity = MainActivity.getInstance();
	}

	/**
	 * Shrinks both dimensions by one pixel while size is constrained.
	 *
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.constrainSize) {
			// widthMode and widthSize come from the height spec, and heightMode and heightSize
			// from the width spec, so each spec is rebuilt from its own size minus one: a height
			// of AT_MOST 800 becomes EXACTLY 799, and an UNSPECIFIED width becomes EXACTLY 9.
			int widthMode = MeasureSpec.getMode(heightMeasureSpec);
			int widthSize = MeasureSpec.getSize(heightMeasureSpec);
			int heightMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(widthMeasureSpec);
			if (heightMode == MeasureSpec.UNSPECIFIED) {
				heightSize = 10;
			}
			widthSize = widthSize - 1;
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
			heightSize = heightSize - 1;
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public final void setWebView(WebViewHost tabbedWebView) {
		this.attachWebView(tabbedWebView, -1);
	}

	public final void attachWebView(WebViewHost tabbedWebView, int index) {
		this.currentWebView = tabbedWebView;
		if (tabbedWebView != null) {
			ViewGroup parent = (ViewGroup) tabbedWebView.getView().getParent();
			if (parent != null) {
				parent.removeView(tabbedWebView.getView());
			}

			FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
					.MATCH_PARENT);
			this.addView(tabbedWebView.getView(), index, lp);
		}
	}

	/**
	 * Returns the first child, so after several attaches with index -1 this is the earliest view
	 * still attached.
	 */
	public final WebViewHost getWebView() {
		return (WebViewHost) getChildAt(0);
	}


	private int scaleFactor = 1;
	private int bottomInset;

	public final void setConstrainSize(boolean constrainSize) {
		if (constrainSize != this.constrainSize) {
			this.constrainSize = constrainSize;
			this.requestLayout();
		}
	}

	private int lastX = 0;
	private int lastY = 0;
	private Handler handler = new Handler();
	private boolean constrainSize = false;


	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	private boolean touchBlocked;


	public final void setTouchBlocked(boolean blocked) {
		this.touchBlocked = blocked;
	}
}
