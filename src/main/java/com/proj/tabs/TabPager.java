/*
 * Horizontal pager that lays each TabContainerView child at tag × page width and scrolls between
 * them. Touches are intercepted for a swipe only when the slide setting is on, the move is mainly
 * horizontal and the web view cannot scroll that way. On release, velocity or drag distance picks
 * the page, and a Scroller animates to it. When the scroll settles, the listener gets the selected
 * page's tag. Page positions are child indexes, while scroll offsets come from tags, so children
 * are kept sorted by tag.
 */
package com.proj.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;
import com.proj.sun.activity.setting.SettingStore;
import com.proj.sun.view.hmpage.HomePageContainer;
import com.proj.webview.WebViewHost;

public final class TabPager extends ViewGroup {

	private static final Interpolator scrollInterpolator = new QuinticEaseOutInterpolator();
	private int childHeight;
	private int childWidth;
	private int currentIndex;
	private boolean drawn;
	private boolean scrolling;
	private Scroller scroller;
	private boolean swipeStarted;
	/**
	 * Minimum horizontal move before a swipe; a 1080 px wide screen gives 36.
	 */
	private int touchSlop;
	/**
	 * Child position waiting for the first measurement; 0 means nothing is waiting.
	 */
	int pendingPosition;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private PagerListener listener;
	/**
	 * Set when the listener accepted a swipe itself, so this gesture is not tried again.
	 */
	private boolean swipeBlocked;
	private float lastTouchX;
	/**
	 * Captured at ACTION_DOWN so a gesture starting mid-animation never begins a swipe.
	 */
	private boolean wasScrolling;
	/**
	 * Whether the animation that is running should report the selected page when it ends.
	 */
	private boolean notifyOnSettle;
	final void setListener(PagerListener listener) {
		this.listener = listener;
	}

	private TabPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, null, 0);

		this.scroller = new Scroller(context, scrollInterpolator);
		this.currentIndex = -1;

		this.touchSlop = context.getResources().getDisplayMetrics().widthPixels / 30;

	}
	public TabPager(Context context) {

		this(context, null, 0);
	}

	/* Layout and measurement */
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each tagged child is placed at childWidth × tag. On KitKat and later an untagged child,
		// with index -1, is also laid out, one width left of zero.
		int width = childWidth;
		int height = childHeight;

		int numChildren = getChildCount();
		for (int i = 0; i < numChildren; i++) {
			View child = getChildAt(i);
			int childIndex = getPageIndex(child);
			if (childIndex == -1) {
				TabContainerView wrap = (TabContainerView) child;
				WebViewHost tab = wrap.getWebView();
				if (tab != null && tab.getOriginalUrl() == null) {
					tab.getUrl();
				}
			}
			if (childIndex >= 0 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
				int left = childWidth * childIndex;
				if (child.getVisibility() != GONE) {
					child.layout(left, 0, left + width, height);
				}
			}
		}
	}

	private static int getPageIndex(View page) {
		if (page != null) {
			Object tag = page.getTag();
			if (tag != null && tag instanceof Integer) {
				return (Integer) tag;
			}
		}

		return -1;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Every child gets exactly the pager's width, and the first child's measured size becomes
		// the page size.
		int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(availableWidth,
				MeasureSpec.EXACTLY);
		// 如果childWidth为0且有待选的位置
		if (this.childWidth == 0 && this.pendingPosition != 0) {
			// 移动到打开的那个位置
			post(new PendingSelectRunnable(this));
		}
		int numChildren = getChildCount();
		for (int i = 0; i < numChildren; i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			if (i == 0) {
				// 当前view的宽
				int measuredWidth = child.getMeasuredWidth();
				this.childHeight = child.getMeasuredHeight();
				if (this.childWidth == 0) {
					this.childWidth = measuredWidth;
				} else if (measuredWidth != this.childWidth) {
					this.childWidth = measuredWidth;
					child = getChildAt(this.currentIndex);
					int pageIndex = getPageIndex(child);
					int childMeasuredWidth = 0;
					if (measuredWidth > 0) {
						childMeasuredWidth = child.getMeasuredWidth();
					}
					scrollTo(this.childWidth * pageIndex, 0);
				}
			}
		}
	}

	/* Async Scrolling */
	private void scrollToPage(int position, boolean animated, boolean isVisual) {
		// Out-of-range positions are clamped, so selectNext on the last page stays put.
		position = Math.max(0, Math.min(position, getChildCount() - 1));

		int fromX = getScrollX();
		View pageToShow = getChildAt(position);
		int targetPosition = getPageIndex(pageToShow);
		int toX = targetPosition >= 0 ? (childWidth * targetPosition) : 0;

		if (fromX != toX) {
			int dX = toX - fromX;
			if (animated) {
				// Duration scales with distance: one full page takes 360 ms and half a page 180
				// ms.
				int duration = (360 * Math.abs(dX)) / childWidth;
				scroller.startScroll(fromX, 0, dX, 0, duration);
				scrolling = true;
				notifyOnSettle = isVisual;
				// 重绘
				invalidate();
			} else {
				scrollTo(toX, 0);
				if (isVisual) {
					notifySelected();
				}
			}
			// Updated immediately, even while the animation is still running.
			currentIndex = position;
		} else if (isVisual) {
			notifySelected();
		}
	}

	/* Tab helpers */
	public final void selectPageByTag(int tag, boolean animate) {
		int numChildren = getChildCount();
		int position = 0;
		while (position < numChildren && ((Integer) getChildAt(position).getTag()).intValue() != tag) {
			position++;
		}

		if (position < numChildren) {
			if (childWidth == 0) {
				this.pendingPosition = position;
			} else {
				scrollToPage(position, false, false);
			}
		}
	}

	/* Scrolling */

	@Override
	public final void computeScroll() {
		// 如果Scroller还能更新
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (scrolling) {
			scrolling = false;
			if(this.notifyOnSettle) {
				notifySelected();
			}
		}
	}

	/**
	 * Before a swipe in direction dx, pauses the current page and resumes its neighbour. Home page
	 * containers are toggled through setActive and onFocusChanged instead. Exceptions from
	 * resuming a web view are swallowed.
	 */
	private void notifyAdjacent(int dx) {
		View pageToShow = null;
		if (dx < 0 && currentIndex > 0) {
			pageToShow = getChildAt(currentIndex - 1);
		} else if (dx > 0 && currentIndex < getChildCount() - 1) {
			pageToShow = getChildAt(currentIndex + 1);
		}

		if (pageToShow != null) {
			WebViewHost nextTab = ((TabContainerView) pageToShow).getWebView();
			WebViewHost currentTab = ((TabContainerView) getChildAt(currentIndex)).getWebView();
			if ((nextTab != null) && (currentTab != null)) {
				if (currentTab instanceof HomePageContainer) {
					((HomePageContainer) currentTab).setActive(false);
				} else {
					currentTab.onPause();
				}
				if (nextTab instanceof HomePageContainer) {
					((HomePageContainer) nextTab).onFocusChanged(true);
				} else {
					try {
						nextTab.onResume();
					} catch (Exception ignored) {

					}
				}
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		final VelocityTracker tracker;
		float currentTouchX;
		int dX;
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		tracker = this.velocityTracker;
		//添加一次手势动作
		tracker.addMovement(event);
		currentTouchX = event.getX();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = currentTouchX;
				break;
			case MotionEvent.ACTION_MOVE:

				// Moves are ignored until the first draw has happened.
				if (drawn) {
					// 确定手指每一次滑动的距离
					dX = (int) (lastTouchX - currentTouchX);
					lastTouchX = currentTouchX;

					// Neighbour pause/resume happens once per gesture, on its first move.
					if (!swipeStarted) {
						notifyAdjacent(dX);
						swipeStarted = true;
					}

					scrollBy(dX, 0);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				//求速度
				tracker.computeCurrentVelocity(1000);
				int velocityX = (int) tracker.getXVelocity();
				// A fling faster than 600 px/s wins: positive velocity (finger moving right) goes
				// to the previous page, negative to the next.
				if (velocityX > 600 && currentIndex > 0) {
					scrollToPage(currentIndex - 1, true, true);
				} else if (velocityX < -600
						&& currentIndex < getChildCount() - 1) {
					scrollToPage(currentIndex + 1, true, true);
				} else {
					// Otherwise the drag direction biases rounding. Width 1000, scrollX 1200,
					// finger moved left: (1200 + 833) / 1000 = 2, so a sixth of a page forward
					// commits. Moved right from 1300: (1300 + 166) / 1000 = 1.
					float distance = downX - currentTouchX;
					int width = getWidth();
					if (width != 0) {
						int forcedScroll;
						if (distance > 0) {
							forcedScroll = (width * 5) / 6;
						} else if (distance < 0) {
							forcedScroll = width / 6;
						} else {
							forcedScroll = 0;
						}
						int targetIndex = (getScrollX() + forcedScroll)
								/ width;
						View view = getChildAt(0);
						// Converts the tag-based page number back to a child index by subtracting
						// the first child's tag.
						targetIndex = view != null
								? targetIndex - ((Integer) view.getTag()).intValue()
								: targetIndex;
						scrollToPage(targetIndex, true, true);
					}
				}
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				intercepting = 0;
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Nonzero once this gesture is taken over; it then stays set until up or cancel.
	 */
	private int intercepting = 0;
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Once taken over, later moves come straight here without re-checking.
		if (action == MotionEvent.ACTION_MOVE && intercepting != 0) {
			return true;
		}

		boolean intercept = false;
		float touchX = event.getX();
		float touchY = event.getY();
		TabContainerView currentTab = (TabContainerView) getChildAt(currentIndex);
		// With no current child every event is taken, so children never see touches.
		if (currentTab == null) {
			return true;
		}
		WebViewHost webView = currentTab.getWebView();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				swipeBlocked = false;
				wasScrolling = scrolling;
				swipeStarted = false;
				downX = touchX;
				lastTouchX = touchX;
				downY = touchY;
				intercepting = 0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				intercepting = 0;
				if (webView != null) {
					webView.getState().setTouchBlocked(false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!wasScrolling && drawn) {
					if ((SettingStore.getInstance() != null)
							&& (SettingStore.getInstance().settings
							.getSlideToBackForward())) {
						int dx = (int) Math.abs(lastTouchX - touchX);
						int dy = (int) Math.abs(downY - touchY);
						// Needs more than touchSlop sideways and over three times the vertical
						// drift: dx 40 and dy 10 pass with a slop of 36.
						if ((dx > touchSlop) && (dx > dy * 3)) {
							dx = (int) (touchX - lastTouchX);
							int maxIndex = getChildCount();
							// No swipe past the first page to the right or past the last page to
							// the left.
							if (!swipeBlocked && ((dx <= 0) || (currentIndex != 0))
									&& ((dx >= 0) || (currentIndex != maxIndex - 1))) {
								if (webView != null) {
									if (!webView.isHomePage()) {
										if (!webView.canScrollVerticallyBy(dx)) {
											listener.onSwipeStart();
											// The listener may take the swipe itself: then the
											// move is forwarded to it and the pager does not
											// intercept. The base listener always refuses.
											swipeBlocked = listener.canSwipe(-dx);
											if (swipeBlocked) {
												listener.onSwipeMove(-dx);
											} else {
												intercepting = 1;
											}
										}
									} else {
										// On a home page a swipe needs at least two pages.
										if ((getChildCount() > 1)
												&& (!webView.canScrollVerticallyBy(dx))) {
											listener.onSwipeStart();
											intercepting = 1;
										}
									}
								}
							}
						}
					}
				}
				break;
			default:
				break;
		}
		//intercepting的值不是初始值时返回true,表示触摸事件不再向下传递,由该控件处理
		intercept = (intercepting != 0);

		return intercept;
	}



	/**
	 * Jumps the running animation straight to the current page and delivers its pending
	 * notification.
	 */
	private void settleScroll() {
		int index = currentIndex;
		View uncoveredPage = getChildAt(index);
		int pageIndex = getPageIndex(uncoveredPage);
		int realPos = pageIndex >= 0 ? pageIndex * childWidth : 0;
		int scrollX = getScrollX();
		if (scrollX != realPos) {
			scrollTo(realPos, 0);
		}
		if (notifyOnSettle) {
			notifySelected();
		}
		scrolling = false;
	}

	/**
	 * Reports the tag of the current child, not its index.
	 */
	private void notifySelected() {
		int position = getPageIndex(getChildAt(currentIndex));
		listener.onPageSelected(position);
	}


	public final void selectPrevious() {
		if (this.scrolling) {
			settleScroll();
		}
		int i = currentIndex - 1;
		try {
			// Neighbour switching runs before the bounds check, and its exceptions are ignored.
			notifyAdjacent(-1);
		} catch (Exception ignored) {
		}
		if (i >= 0) {
			scrollToPage(i, true, true);
		}
	}

	public final void selectNext() {
		if (this.scrolling) {
			settleScroll();
		}
		try {
			notifyAdjacent(1);
		} catch (Exception ignored) {
		}
		scrollToPage(this.currentIndex + 1, true, true);
	}

	/**
	 * A tag of -1 is appended. Any other tag is inserted before the first child with a larger tag,
	 * keeping children sorted. Re-adding a view already present only requests a layout, unless it
	 * holds a home page.
	 */
	public final void addPage(View page, int tag) {
		if (page == null) {
			return;
		}
		if (this.scrolling) {
			settleScroll();
		}
		page.setTag(Integer.valueOf(tag));
		int childCount;

		if (tag == -1) {
			childCount = getChildCount();
			if (childCount == 0) {
				this.currentIndex = 0;
			}
			addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			Log.i("SunViewPager", "::" + tag + ":" + childCount);
		} else {
			int insertAt;
			int index;
			childCount = getChildCount();
			if (childCount == 0) {
				addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				this.currentIndex = 0;
			} else {
				insertAt = childCount;
				for (index = 0; index < childCount; index++) {
					View child = getChildAt(index);
					if (child == page) {
						if (!((TabContainerView) child).getWebView().isHomePage()) {
							//对ViewPager进行刷新
							child.requestLayout();
						}
						return;
					}

					if ((tag < ((Integer) child.getTag()).intValue()) && (insertAt == childCount)) {
						insertAt = index;
					}
				}

				if (insertAt == childCount) {
					addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				} else {
					addView(page, insertAt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				page.invalidate();
				// Keeps the same page selected: with tags 0, 2, 3 and tag 2 current at index 1,
				// adding tag 1 inserts at 1 and current becomes 2.
				if (insertAt <= this.currentIndex) {
					this.currentIndex += 1;
				}
			}
		}
	}

	public final boolean isScrolling() {
		return this.scrolling;
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Gates touch-driven scrolling until the first frame has been drawn.
		if (!this.drawn) {
			this.drawn = true;
		}
	}
}
