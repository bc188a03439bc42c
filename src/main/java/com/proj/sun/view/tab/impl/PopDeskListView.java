/*
 * A scrolling list of tab rows that mirrors a TabListAdapter into a child LinearLayout and lets a
 * row be swiped sideways to close its tab. Touches go first to a SwipeHelper, which calls back
 * through TabTouchHandler. hitTestTab finds the row under the finger and records its index in
 * activeIndex. onTabSelected and onTabReordered toggle the row's activated state, and onTabClosed
 * removes the row and its tab, then reports the closed id to the TabListener. onFinishInflate must
 * run before refreshItems or hit testing, because it looks up the container.
 */
package com.proj.sun.view.tab.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.proj.sun.view.tab.TabItem;
import com.rlk.phoenix.R;

public class PopDeskListView extends ScrollView
  implements TabTouchHandler
{
  private TabListAdapter adapter;
  private LinearLayout container;
  private SwipeHelper swiper;
  private TabListener tabListener = null;
  /**
   * Index of the row last found by hitTestTab, -1 until then; onTabClosed and removeViewInLayout
   * pick their adapter item by it.
   */
  private int activeIndex = -1;

  public PopDeskListView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
    float f1 = getResources().getDisplayMetrics().density;
    float f2 = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    // Orientation 0 selects the x axis. Density scales the helper's velocity limits, and the
    // paging touch slop is how far a drag must travel before it counts as a swipe.
    this.swiper = new SwipeHelper(0, this, f1, f2);
  }

  public final void setAdapter(TabListAdapter adapter, TabListener tabListener)
  {
    this.adapter = adapter;
    this.tabListener = tabListener;
    // With the observer registered, every later notifyDataSetChanged on the adapter rebuilds the
    // rows via refreshItems.
    this.adapter.registerDataSetObserver(new ListChangeObserver(this));
    refreshItems();
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    // Cap in pixels; for example, a 1920 px tall display gives 1344.
    double d = 0.7D * windowManager.getDefaultDisplay().getHeight();
    int i = View.MeasureSpec.getMode(heightMeasureSpec);
    int j = View.MeasureSpec.getSize(heightMeasureSpec);
    // The list never grows beyond 70% of the display height
    if ((i == View.MeasureSpec.EXACTLY) && (j > d))
      j = (int)d;
    if ((i == View.MeasureSpec.UNSPECIFIED) && (j > d))
      j = (int)d;
    if ((i == View.MeasureSpec.AT_MOST) && (j > d))
      j = (int)d;
    // The mode is kept and only the size is clamped, so AT_MOST 2000 on that display becomes
    // AT_MOST 1344.
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(j, i));
  }

  public void removeViewInLayout(View view)
  {
    // Treats the removed view as the row at activeIndex: reports that tab closed, wakes threads
    // waiting on the adapter's monitor, signals a data change, then animates the view out.
    TabItem tab = (TabItem)this.adapter.getItem(this.activeIndex);
    this.tabListener.onTabClosed(tab.id);
    TabListAdapter adapter = this.adapter;
    // notify and notifyAll require the adapter's monitor to be held; otherwise they throw
    // IllegalMonitorStateException.
    synchronized (adapter)
    {
      adapter.notify();
      adapter.notifyAll();
    }
    adapter.notifyDataSetChanged();
    // Zero velocity makes settleView choose the side from the current translation and use the
    // short duration.
    this.swiper.settleView(view, 0.0F);
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // The swipe helper gets the first look; once it reports a swipe, the ScrollView's own
    // interception is skipped.
    return (this.swiper.onInterceptMove(event)) || (super.onInterceptTouchEvent(event));
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    return (this.swiper.onTouchMove(event)) || (super.onTouchEvent(event));
  }

  public final View hitTestTab(MotionEvent event)
  {
    float x = event.getX();
    float scrollX = getScrollX();
    // Adding the scroll offset maps view coordinates into the container's content coordinates; a
    // touch at y = 100 while scrolled by 300 is tested against 400.
    float contentX = x + scrollX;
    float y = event.getY();
    float scrollY = getScrollY();
    float contentY = y + scrollY;
    for (int i = 0; i < this.container.getChildCount(); i++)
    {
      View row = this.container.getChildAt(i);
      // Rows set to GONE are skipped. Bounds are half-open, so a point on an edge shared by two
      // rows belongs to the lower row.
      if ((row.getVisibility() == View.VISIBLE) && (contentX >= row.getLeft()) && (contentX < row.getRight()) && (contentY >= row.getTop()) && (contentY < row.getBottom()))
      {
        this.activeIndex = i;
        return row;
      }
    }
    return null;
  }

  public final View getTabFor(View row)
  {
    // The swipe moves this inner content view, not the row itself.
    return row.findViewById(R.id.content_item);
  }

  public final void onTabSelected(View row)
  {
    // Keeps ancestors from taking over the gesture while the row is dragged.
    requestDisallowInterceptTouchEvent(true);
    row.setActivated(true);
  }

  public final void onTabClosed(View row)
  {
    // Row and adapter item come from activeIndex, set by the last hitTestTab. The row is fetched
    // before removeView, so the index still refers to the same child.
    View activeRow = this.container.getChildAt(this.activeIndex);
    this.container.removeView(row);
    this.adapter.removeTab(this.adapter.getItem(this.activeIndex));
    // The change notice makes refreshItems rebuild the remaining rows.
    this.adapter.notifyDataSetChanged();
    if ((activeRow instanceof TabItemView))
    {
      // The id is reported only when the fetched row is a TabItemView.
      this.tabListener.onTabClosed(((TabItemView)activeRow).tab.id);
    }
  }

  public final void onTabReordered(View row)
  {
    // Called when a swipe is released short of closing; clears the activated state that
    // onTabSelected set.
    row.setActivated(false);
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    setScrollbarFadingEnabled(true);
    // refreshItems and hitTestTab read this container without a null check, so the layout must
    // contain it.
    this.container = ((LinearLayout)findViewById(R.id.linear_layout));
  }

  /**
   * Rebuilds the container from the adapter, one row per item taken from getView.
   */
  public final void refreshItems()
  {
    this.container.removeAllViews();
    if (this.adapter != null)
    {
      int i = 0;
      while (i < this.adapter.getCount())
      {
        View oldRow = null;
        if (i < this.container.getChildCount())
        {
          oldRow = this.container.getChildAt(i);
          oldRow.setVisibility(View.VISIBLE);
        }
        View row = this.adapter.getView(i, oldRow, this.container);
        if (oldRow == null)
        {
          row.setOnClickListener(new NoOpClickListener(this));
          // New rows get the no-op click listener with click sounds turned off.
          row.setSoundEffectsEnabled(false);
          this.container.addView(row);
        }
        i++;
      }
      int j = this.adapter.getCount();
      while (j < this.container.getChildCount())
      {
        View row = this.container.getChildAt(j);
        row.setVisibility(View.GONE);
        j++;
      }
    }
  }
}
