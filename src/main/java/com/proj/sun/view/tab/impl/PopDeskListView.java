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

/**
 * Scrolling tab list that lets a SwipeHelper drive per-row swipes; it serves as that helper's
 * TabTouchHandler.
 */
public class PopDeskListView extends ScrollView
  implements TabTouchHandler
{
  private TabListAdapter adapter;
  private LinearLayout container;
  private SwipeHelper swiper;
  private TabListener tabListener = null;
  private int activeIndex = -1;

  public PopDeskListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet, 0);
    float f1 = getResources().getDisplayMetrics().density;
    float f2 = ViewConfiguration.get(paramContext).getScaledPagingTouchSlop();
    // Density and paging touch slop let the helper scale its thresholds and velocities to the
    // device; the helper always swipes along X.
    this.swiper = new SwipeHelper(0, this, f1, f2);
  }

  public final void setAdapter(TabListAdapter paramTabListAdapter, TabListener paramTabListener)
  {
    this.adapter = paramTabListAdapter;
    this.tabListener = paramTabListener;
    // From here on, every adapter change or invalidation rebuilds the rows through refreshItems.
    this.adapter.registerDataSetObserver(new ListChangeObserver(this));
    refreshItems();
  }

  protected void onMeasure(int paramInt1, int paramInt2)
  {
    WindowManager localWindowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
    // Height cap, e.g. a 1920 px display gives 0.7 * 1920 = 1344 px.
    double d = 0.7D * localWindowManager.getDefaultDisplay().getHeight();
    // EXACTLY, UNSPECIFIED and AT_MOST are each clamped the same way, and the original mode is
    // passed on unchanged.
    int i = View.MeasureSpec.getMode(paramInt2);
    int j = View.MeasureSpec.getSize(paramInt2);
    // The list never grows beyond 70% of the display height
    if ((i == View.MeasureSpec.EXACTLY) && (j > d))
      j = (int)d;
    if ((i == View.MeasureSpec.UNSPECIFIED) && (j > d))
      j = (int)d;
    if ((i == View.MeasureSpec.AT_MOST) && (j > d))
      j = (int)d;
    super.onMeasure(paramInt1, View.MeasureSpec.makeMeasureSpec(j, i));
  }

  public void removeViewInLayout(View paramView)
  {
    // The tab is looked up at the row last hit by hitTestTab.
    TabItem localTabItem = (TabItem)this.adapter.getItem(this.activeIndex);
    this.tabListener.onTabClosed(localTabItem.id);
    TabListAdapter localTabListAdapter = this.adapter;
    synchronized (localTabListAdapter)
    {
      localTabListAdapter.notify();
      localTabListAdapter.notifyAll();
    }
    localTabListAdapter.notifyDataSetChanged();
    this.swiper.settleView(paramView, 0.0F);
  }

  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    // The swiper claims the gesture once horizontal travel passes the slop; until then ScrollView
    // handles vertical scrolling.
    return (this.swiper.onInterceptMove(paramMotionEvent)) || (super.onInterceptTouchEvent(paramMotionEvent));
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return (this.swiper.onTouchMove(paramMotionEvent)) || (super.onTouchEvent(paramMotionEvent));
  }

  /**
   * Maps the touch into content coordinates by adding the scroll offset, e.g. y = 100 while
   * scrolled by 300 tests y = 400. As a side effect, it records the hit row in activeIndex.
   */
  public final View hitTestTab(MotionEvent paramMotionEvent)
  {
    float f1 = paramMotionEvent.getX();
    float f2 = getScrollX();
    float f3 = f1 + f2;
    float f4 = paramMotionEvent.getY();
    float f5 = getScrollY();
    float f6 = f4 + f5;
    for (int i = 0; i < this.container.getChildCount(); i++)
    {
      View localView = this.container.getChildAt(i);
      // Only VISIBLE rows count, so rows hidden by refreshItems are never hit.
      if ((localView.getVisibility() == View.VISIBLE) && (f3 >= localView.getLeft()) && (f3 < localView.getRight()) && (f6 >= localView.getTop()) && (f6 < localView.getBottom()))
      {
        this.activeIndex = i;
        return localView;
      }
    }
    return null;
  }

  public final View getTabFor(View paramView)
  {
    return paramView.findViewById(R.id.content_item);
  }

  public final void onTabSelected(View paramView)
  {
    // Once a swipe starts, the ScrollView parent chain must not steal the rest of the gesture.
    requestDisallowInterceptTouchEvent(true);
    paramView.setActivated(true);
  }

  public final void onTabClosed(View paramView)
  {
    // The row is fetched before removal so its tab id can still be reported afterwards.
    View localView = this.container.getChildAt(this.activeIndex);
    this.container.removeView(paramView);
    this.adapter.removeTab(this.adapter.getItem(this.activeIndex));
    this.adapter.notifyDataSetChanged();
    if ((localView instanceof TabItemView))
    {
      int i = ((TabItemView)localView).tab.id;
      this.tabListener.onTabClosed(i);
    }
  }

  public final void onTabReordered(View paramView)
  {
    paramView.setActivated(false);
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    setScrollbarFadingEnabled(true);
    // The container has to exist before setAdapter or refreshItems run, because both use it.
    this.container = ((LinearLayout)findViewById(R.id.linear_layout));
  }

  public final void refreshItems()
  {
    // Rows are rebuilt from scratch on every refresh.
    this.container.removeAllViews();
    if (this.adapter != null)
    {
      int i = 0;
      while (i < this.adapter.getCount())
      {
        View localObject = null;
        if (i < this.container.getChildCount())
        {
          localObject = this.container.getChildAt(i);
          localObject.setVisibility(View.VISIBLE);
        }
        View localView = this.adapter.getView(i, localObject, this.container);
        if (localObject == null)
        {
          // The listener makes each row clickable, and clicks stay silent.
          localView.setOnClickListener(new NoOpClickListener(this));
          localView.setSoundEffectsEnabled(false);
          this.container.addView(localView);
        }
        i++;
      }
      int j = this.adapter.getCount();
      while (j < this.container.getChildCount())
      {
        View localObject = this.container.getChildAt(j);
        // Surplus rows are set to GONE rather than removed.
        localObject.setVisibility(View.GONE);
        j++;
      }
    }
  }
}
