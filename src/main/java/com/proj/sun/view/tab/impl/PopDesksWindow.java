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

/**
 * Popup that hosts the tab list. It slides in and out, closes on outside touches and forwards row
 * and toolbar events to a TabListener.
 */
public final class PopDesksWindow
  implements View.OnClickListener, View.OnTouchListener, TabItemCallback
{
  MainActivity activity;
  TabListAdapter adapter = null;
  private TabItemView activeItem = null;
  int activeTabId = -1;
  private Context context = null;
  LinearLayout linearLayout = null;
  PopDeskListView listView = null;
  View popContainer = null;
  View rootView = null;
  int screenHeight = 0;
  private View touchTarget;
  private TabListener tabListener = null;

  public PopDesksWindow(MainActivity paramMainActivity)
  {
    this.context = paramMainActivity;
    this.activity = paramMainActivity;
    // Any exception during setup is swallowed, so the fields not yet assigned stay null.
    try
    {
      LayoutInflater localLayoutInflater = (LayoutInflater)paramMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View localView1 = localLayoutInflater.inflate(R.layout.pop_tabs_window_container, null);
      this.rootView = localView1;
      View localView2 = this.rootView;
      View.OnTouchListener localOnTouchListener1 = this;
      // The root view takes touches so taps outside the popup can be detected.
      localView2.setOnTouchListener(localOnTouchListener1);
      View localView3 = this.rootView.findViewById(R.id.pop_menu_container);
      this.popContainer = localView3;
      PopDeskListView localPopDeskListView = (PopDeskListView)this.rootView.findViewById(R.id.menu_content_list);
      this.listView = localPopDeskListView;
      LinearLayout localLinearLayout = (LinearLayout)this.rootView.findViewById(R.id.linear_layout);
      this.linearLayout = localLinearLayout;
      this.rootView.findViewById(R.id.toolbar_new_desk).setOnClickListener(this);
      SkinManager.getInstance();
      SkinManager.applySkin(this.rootView);
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      Display localDisplay = this.activity.getWindowManager().getDefaultDisplay();
      localDisplay.getMetrics(localDisplayMetrics);
      int i = localDisplayMetrics.heightPixels;
      // ScrollAnimationListener uses this to decide whether to scroll to the active row.
      this.screenHeight = i;
      return;
    }
    catch (Exception localException)
    {
    }
  }

  private int getPopHeight()
  {
    // This is the measured height, which stays 0 until the container has been measured; a zero
    // height makes the slide distance zero.
    int i = this.popContainer.getMeasuredHeight();
    Log.d("PopDesksWindow", "getPopHeight " + i);
    return i;
  }

  public final View getView()
  {
    return this.rootView;
  }

  public final void dismiss(boolean paramBoolean)
  {
    try
    {
      MainActivity localMainActivity1 = this.activity;
      localMainActivity1.setPopMaskVisible(false);
      // With false, the popup hides at once. With true, it slides down by its own height over 120
      // ms while the root fades from 0.8 to 0 over 100 ms, and ShowAnimationListener hides both at
      // the end.
      if (!paramBoolean)
      {
        this.rootView.setVisibility(View.GONE);
        this.popContainer.setVisibility(View.GONE);
      }
      else
      {
        this.activity.setPopMaskVisible(false);
        int i = getPopHeight();
        float f1 = i;
        Animation localAnimation1 = new TranslateAnimation(0.0F, 0.0F, 0.0F, f1);
        long l1 = 120L;
        localAnimation1.setDuration(l1);
        Animation localAnimation2 = new AlphaAnimation(0.8F, 0.0F);
        long l2 = 100L;
        localAnimation2.setDuration(l2);
        PopDesksWindow localPopDesksWindow = this;
        // The fade is started from the slide's start callback, not here.
        ShowAnimationListener localShowAnimationListener = new ShowAnimationListener(localPopDesksWindow, localAnimation2);
        localAnimation1.setAnimationListener(localShowAnimationListener);
        this.popContainer.startAnimation(localAnimation1);
      }
    }
    catch (Exception localException)
    {
    }
  }

  public final void show()
  {
    int i = getPopHeight();
    this.rootView.setVisibility(View.VISIBLE);
    this.popContainer.setVisibility(View.VISIBLE);
    float f = i;
    // Slides up from its own height to 0 in 100 ms; fillAfter keeps the end position until
    // ScrollAnimationListener clears it.
    Animation localAnimation1 = new TranslateAnimation(0.0F, 0.0F, f, 0.0F);
    DecelerateInterpolator localDecelerateInterpolator = new DecelerateInterpolator(0.7F);
    localAnimation1.setInterpolator(localDecelerateInterpolator);
    long l = 100L;
    localAnimation1.setDuration(l);
    Animation localAnimation2 = localAnimation1;
    localAnimation2.setFillAfter(true);
    Animation localAnimation3 = localAnimation1;
    localAnimation3.setFillEnabled(true);
    PopDesksWindow localPopDesksWindow = this;
    ScrollAnimationListener localScrollAnimationListener = new ScrollAnimationListener(localPopDesksWindow);
    localAnimation1.setAnimationListener(localScrollAnimationListener);
    this.popContainer.startAnimation(localAnimation1);
  }

  public final void setTabs(ArrayList<TabItem> paramArrayList)
  {
    // The adapter is created once, and later calls only swap its list.
    if (this.adapter == null)
    {
      Context localContext = this.context;
      TabListAdapter localTabListAdapter1 = new TabListAdapter(localContext, paramArrayList);
      this.adapter = localTabListAdapter1;
    }
    this.adapter.tabs = paramArrayList;
    TabListAdapter localTabListAdapter1 = this.adapter;
    TabItemCallback localTabItemCallback = this;
    localTabListAdapter1.setItemCallback(localTabItemCallback);
    PopDeskListView localPopDeskListView = this.listView;
    TabListAdapter localTabListAdapter2 = this.adapter;
    TabListener localTabListener = this.tabListener;
    // The listener is passed here, so setTabListener must come before setTabs for the list to get
    // it.
    localPopDeskListView.setAdapter(localTabListAdapter2, localTabListener);
    this.adapter.notifyDataSetChanged();
  }

  public final void setTabListener(TabListener paramTabListener)
  {
    this.tabListener = paramTabListener;
  }

  public final void onItemClosed(int tabId, int position)
  {
    // The row is located by its Integer tag equal to the tab id, while the adapter entry is
    // removed by position.
    View itemView = findItemView(tabId);
    if (itemView != null)
      this.linearLayout.removeView(itemView);
    this.adapter.removeTab(this.adapter.getItem(position));
    this.adapter.notifyDataSetChanged();
    if (this.tabListener != null)
    {
      TabListener localTabListener1 = this.tabListener;
      localTabListener1.onTabClosed(tabId);
    }
  }

  /**
   * Returns the first child whose Integer tag equals the argument, or null if none does.
   */
  private View findItemView(int index)
  {
    for (int i = 0; i < this.linearLayout.getChildCount(); i++)
    {
      View localView1 = this.linearLayout.getChildAt(i);
      Object localObject = localView1.getTag();
      if ((localObject != null) && ((localObject instanceof Integer)) && (((Integer)localObject).intValue() == index))
        return localView1;
    }
    return null;
  }

  public final void onItemSelected(int paramInt)
  {
    if (this.tabListener != null)
    {
      TabListener localTabListener1 = this.tabListener;
      localTabListener1.onTabSelected(paramInt);
    }
  }

  public final void onClick(View paramView)
  {
    if ((paramView.getId() == R.id.toolbar_new_desk) && (this.tabListener != null))
      this.tabListener.onNewTab();
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    boolean bool1 = true;
    if (this.popContainer.getVisibility() != View.GONE)
    {
      // Only ACTION_DOWN is tested; every other event is consumed while the popup is visible.
      if (paramMotionEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
      {
        int n = (int)paramMotionEvent.getRawX();
        int i1 = (int)paramMotionEvent.getRawY();
        int[] arrayOfInt = new int[2];
        if (this.popContainer == null)
          return false;
        this.popContainer.getLocationOnScreen(arrayOfInt);
        int i5 = arrayOfInt[0];
        int i8 = arrayOfInt[1];
        // Right and bottom edges are the screen origin plus size, e.g. x = 0 and width 1080 give m
        // = 1080.
        int m = arrayOfInt[0] + this.popContainer.getRight() - this.popContainer.getLeft();
        int i3 = arrayOfInt[1] + this.popContainer.getBottom() - this.popContainer.getTop();
        if (this.activity == null)
          return false;
        this.touchTarget = this.activity.bottomBarLayout;
        if (this.touchTarget == null)
          return false;
        this.touchTarget.getLocationOnScreen(arrayOfInt);
        int i12 = arrayOfInt[1];
        int i11 = arrayOfInt[1] + this.touchTarget.getBottom() - this.touchTarget.getTop();
        // Touches outside the popup close it, unless they land on the bottom bar
        if ((i1 > i3) || (i1 < i8) || (n > m) || (n < i5))
        {
          // Touches on the bottom bar are returned unconsumed.
          if ((i1 < i11) && (i1 >= i12))
          {
            bool1 = false;
          }
          else if (this.tabListener != null)
          {
            this.tabListener.onOutsideTouch();
            // An outside touch notifies the listener and passes the raw y to ToastUtils.
            ToastUtils.handleTouchOutside(this.activity.getUrlInput(), i1);
          }
        }
      }
    }
    else
    {
      // While the popup is GONE, touches are never consumed.
      bool1 = false;
    }
    return bool1;
  }

  /**
   * Records the tab id in activeTabId; ScrollAnimationListener compares row
   * tags against it.
   */
  public final void setActiveItem(int id)
  {
    View itemView = findItemView(id);
    if ((itemView != null) && ((itemView instanceof TabItemView)))
    {
      ((TabItemView)itemView).highlight();
      this.activeItem = ((TabItemView)itemView);
      this.activeTabId = id;
    }
  }

  /**
   * Updates title and url in place without rebinding the row.
   */
  public final void updateItem(int tabId, String title, String url)
  {
    View itemView = findItemView(tabId);
    if ((itemView != null) && ((itemView instanceof TabItemView)))
      ((TabItemView)itemView).updateText(title, url);
  }

  public final void refresh()
  {
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }
}
