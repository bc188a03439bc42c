/*
 * Builds and drives a pop-up panel listing the open tabs. The constructor inflates the layout,
 * wires the root's touch handler and the new-tab click handler, applies the skin and records the
 * screen height. setTabs binds the tabs through one TabListAdapter to the PopDeskListView and
 * registers this window as item callback, so row taps and close buttons reach onItemSelected and
 * onItemClosed, which forward to the TabListener. show and dismiss slide the panel in and out.
 * setTabListener should run before setTabs, because the list view receives the listener only when
 * setTabs passes it.
 */
package com.proj.sun.view.tab.impl;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.utils.ToastUtils;
import com.proj.sun.view.tab.TabItem;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

import java.util.ArrayList;

public final class PopDesksWindow
  implements View.OnClickListener, View.OnTouchListener, TabItemCallback
{
  MainActivity activity;
  TabListAdapter adapter = null;
  private TabItemView activeItem = null;
  int activeTabId = -1;
  private Context context = null;
  /**
   * Looked up by the same id the list view uses for its row container; findItemView searches its
   * children by Integer tag.
   */
  LinearLayout linearLayout = null;
  PopDeskListView listView = null;
  View popContainer = null;
  View rootView = null;
  /**
   * Display height in pixels; the start of the show animation uses it to scroll the active row
   * into view.
   */
  int screenHeight = 0;
  /**
   * Holds the activity's bottom bar during a touch check.
   */
  private View touchTarget;
  private TabListener tabListener = null;

  public PopDesksWindow(MainActivity activity)
  {
    this.context = activity;
    this.activity = activity;
    try
    {
      LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.rootView = inflater.inflate(R.layout.pop_tabs_window_container, null);
      this.rootView.setOnTouchListener(this);
      this.popContainer = this.rootView.findViewById(R.id.pop_menu_container);
      this.listView = (PopDeskListView)this.rootView.findViewById(R.id.menu_content_list);
      this.linearLayout = (LinearLayout)this.rootView.findViewById(R.id.linear_layout);
      this.rootView.findViewById(R.id.toolbar_new_desk).setOnClickListener(this);
      SkinManager.getInstance();
      SkinManager.applySkin(this.rootView);
      DisplayMetrics metrics = new DisplayMetrics();
      Display display = this.activity.getWindowManager().getDefaultDisplay();
      display.getMetrics(metrics);
      this.screenHeight = metrics.heightPixels;
      return;
    }
    catch (Exception e)
    {
    }
  }

  private int getPopHeight()
  {
    // Measured height, which is 0 before the panel's first measure pass; the slide animations then
    // cover no distance.
    int i = this.popContainer.getMeasuredHeight();
    Log.d("PopDesksWindow", "getPopHeight " + i);
    return i;
  }

  public final View getView()
  {
    return this.rootView;
  }

  /**
   * With animate false, the panel hides at once. Otherwise it slides down by its own height over
   * 120 ms, and ShowAnimationListener starts a 100 ms fade of the root, then hides both views when
   * the slide ends.
   */
  public final void dismiss(boolean animate)
  {
    try
    {
      this.activity.setPopMaskVisible(false);
      if (!animate)
      {
        this.rootView.setVisibility(View.GONE);
        this.popContainer.setVisibility(View.GONE);
      }
      else
      {
        this.activity.setPopMaskVisible(false);
        int popHeight = getPopHeight();
        // Y moves from 0 to popHeight, so the panel travels downward from its resting place.
        Animation slide = new TranslateAnimation(0.0F, 0.0F, 0.0F, popHeight);
        slide.setDuration(120L);
        Animation fade = new AlphaAnimation(0.8F, 0.0F);
        fade.setDuration(100L);
        slide.setAnimationListener(new ShowAnimationListener(this, fade));
        this.popContainer.startAnimation(slide);
      }
    }
    catch (Exception e)
    {
    }
  }

  public final void show()
  {
    int popHeight = getPopHeight();
    // Made visible before animating. The panel starts popHeight below its place and decelerates up
    // to 0 in 100 ms, and fill-after keeps the final position.
    this.rootView.setVisibility(View.VISIBLE);
    this.popContainer.setVisibility(View.VISIBLE);
    Animation slide = new TranslateAnimation(0.0F, 0.0F, popHeight, 0.0F);
    slide.setInterpolator(new DecelerateInterpolator(0.7F));
    slide.setDuration(100L);
    slide.setFillAfter(true);
    slide.setFillEnabled(true);
    // Its start callback shows the activity mask and scrolls toward the active row; its end
    // callback clears the animation.
    slide.setAnimationListener(new ScrollAnimationListener(this));
    this.popContainer.startAnimation(slide);
  }

  public final void setTabs(ArrayList<TabItem> tabs)
  {
    // The adapter is created once and later calls swap its list. The list is held, not copied, so
    // removeTab edits the caller's list.
    if (this.adapter == null)
    {
      this.adapter = new TabListAdapter(this.context, tabs);
    }
    this.adapter.tabs = tabs;
    this.adapter.setItemCallback(this);
    this.listView.setAdapter(this.adapter, this.tabListener);
    // setAdapter already rebuilt the rows; this notice reaches every observer registered on the
    // adapter.
    this.adapter.notifyDataSetChanged();
  }

  public final void setTabListener(TabListener tabListener)
  {
    this.tabListener = tabListener;
  }

  public final void onItemClosed(int tabId, int position)
  {
    // Removes the row tagged with tabId if there is one, drops the item at position from the
    // adapter, then reports the close.
    View itemView = findItemView(tabId);
    if (itemView != null)
      this.linearLayout.removeView(itemView);
    this.adapter.removeTab(this.adapter.getItem(position));
    this.adapter.notifyDataSetChanged();
    if (this.tabListener != null)
    {
      this.tabListener.onTabClosed(tabId);
    }
  }

  /**
   * Linear scan for the first child whose tag is an Integer equal to tabId; untagged rows never
   * match, and null means no match.
   */
  private View findItemView(int tabId)
  {
    for (int i = 0; i < this.linearLayout.getChildCount(); i++)
    {
      View child = this.linearLayout.getChildAt(i);
      Object tag = child.getTag();
      if ((tag != null) && ((tag instanceof Integer)) && (((Integer)tag).intValue() == tabId))
        return child;
    }
    return null;
  }

  public final void onItemSelected(int tabId)
  {
    if (this.tabListener != null)
    {
      this.tabListener.onTabSelected(tabId);
    }
  }

  public final void onClick(View view)
  {
    if ((view.getId() == R.id.toolbar_new_desk) && (this.tabListener != null))
      this.tabListener.onNewTab();
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    // Returning true swallows touches on the root while the panel is visible; once the panel is
    // GONE they pass through.
    boolean consumed = true;
    if (this.popContainer.getVisibility() != View.GONE)
    {
      if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
      {
        // Raw coordinates are screen-relative, matching getLocationOnScreen below.
        int touchX = (int)event.getRawX();
        int touchY = (int)event.getRawY();
        int[] location = new int[2];
        if (this.popContainer == null)
          return false;
        this.popContainer.getLocationOnScreen(location);
        int popLeft = location[0];
        int popTop = location[1];
        // Right and bottom edges are the screen origin plus size, e.g. x = 0 and width 1080 give
        // popRight = 1080.
        int popRight = location[0] + this.popContainer.getRight() - this.popContainer.getLeft();
        int popBottom = location[1] + this.popContainer.getBottom() - this.popContainer.getTop();
        if (this.activity == null)
          return false;
        this.touchTarget = this.activity.bottomBarLayout;
        if (this.touchTarget == null)
          return false;
        this.touchTarget.getLocationOnScreen(location);
        int barTop = location[1];
        // Vertical span of the bottom bar on screen, from its top to top plus height.
        int barBottom = location[1] + this.touchTarget.getBottom() - this.touchTarget.getTop();
        // Touches outside the popup close it, unless they land on the bottom bar
        if ((touchY > popBottom) || (touchY < popTop) || (touchX > popRight) || (touchX < popLeft))
        {
          if ((touchY < barBottom) && (touchY >= barTop))
          {
            consumed = false;
          }
          else if (this.tabListener != null)
          {
            // An outside touch is reported only when a listener is set; the y position is also
            // passed with the url input to ToastUtils.
            this.tabListener.onOutsideTouch();
            ToastUtils.handleTouchOutside(this.activity.getUrlInput(), touchY);
          }
        }
      }
    }
    else
    {
      consumed = false;
    }
    return consumed;
  }

  /**
   * Records the tab id in activeTabId; ScrollAnimationListener compares row
   * tags against it.
   */
  public final void setActiveItem(int id)
  {
    // Only a TabItemView row with that tag is highlighted; otherwise activeTabId keeps its
    // previous value.
    View itemView = findItemView(id);
    if ((itemView != null) && ((itemView instanceof TabItemView)))
    {
      ((TabItemView)itemView).highlight();
      this.activeItem = ((TabItemView)itemView);
      this.activeTabId = id;
    }
  }

  public final void updateItem(int tabId, String title, String url)
  {
    // Updates the row text in place and leaves the adapter's list alone; a tab with no tagged row
    // is ignored.
    View itemView = findItemView(tabId);
    if ((itemView != null) && ((itemView instanceof TabItemView)))
      ((TabItemView)itemView).updateText(title, url);
  }

  public final void refresh()
  {
    // Before setTabs there is no adapter, and this does nothing.
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }
}
