package com.proj.sun.view.tab.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.view.tab.TabItem;
import com.skin.manager.SkinManager;

import java.util.ArrayList;

/**
 * Adapter over a list of TabItem held by reference, so removeTab also changes the caller's list.
 */
public final class TabListAdapter extends BaseAdapter
{
  private ActivityHelper tabList;
  private Context context;
  ArrayList<TabItem> tabs = null;
  private int selectedIndex = 0;
  private TabItemCallback itemCallback = null;

  public TabListAdapter(Context paramContext, ArrayList<TabItem> paramArrayList)
  {
    this.context = paramContext;
    this.tabs = paramArrayList;
    // The context must be a MainActivity; any other Context throws ClassCastException here.
    Object localObject = (MainActivity)this.context;
    this.tabList = ((MainActivity)localObject).getTabManager();
  }

  public final void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }

  public final int getCount()
  {
    if (this.tabs != null)
    {
      ArrayList<TabItem> localArrayList = this.tabs;
      return localArrayList.size();
    }
    return 0;
  }

  /**
   * Returns null when there is no list or the index is at or past its size.
   */
  public final Object getItem(int paramInt)
  {
    Object localObject = null;
    if (this.tabs != null)
    {
      ArrayList<TabItem> localArrayList = this.tabs;
      int i = localArrayList.size();
      if (paramInt < i)
      {
        localArrayList = this.tabs;
        localObject = (TabItem)localArrayList.get(paramInt);
      }
    }
    return localObject;
  }

  /**
   * Removes by equality; a null item is ignored.
   */
  final void removeTab(Object paramObject)
  {
    if (paramObject != null)
      this.tabs.remove(paramObject);
  }

  /**
   * Returns -1 when there is no list.
   */
  public final long getItemId(int paramInt)
  {
    long l = -1L;
    if (this.tabs != null)
    {
      TabItem localTabItem = (TabItem)this.tabs.get(paramInt);
      if (localTabItem != null)
        l = localTabItem.id;
    }
    return l;
  }

  final void setItemCallback(TabItemCallback paramTabItemCallback)
  {
    this.itemCallback = paramTabItemCallback;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localObject = paramView;
    if (paramView == null)
      localObject = new TabItemView(this.context);
    // Reads the list directly, so it needs a non-null list and an index inside it.
    TabItem localTabItem = (TabItem)this.tabs.get(paramInt);
    TabItemView localTabItemView1 = (TabItemView)localObject;
    // bindTab runs before setPosition, and setPosition then overwrites the title with the
    // one-based number.
    localTabItemView1.bindTab(localTabItem);
    TabItemView localTabItemView2 = (TabItemView)localObject;
    localTabItemView2.setPosition(paramInt);
    TabItemView localTabItemView3 = (TabItemView)localObject;
    TabItemCallback localTabItemCallback = this.itemCallback;
    localTabItemView3.setCallback(localTabItemCallback);
    SkinManager.getInstance();
    SkinManager.applySkin(localObject);
    // Rows that do not show the current tab get their hover cleared, so a reused view does not
    // keep an old highlight.
    if ((this.tabList != null) && (localTabItem != null))
    {
      // Highlight the tab that is currently shown
      if ((this.tabList.getCurrentTab() != null) && (this.tabList.getCurrentTab().getTabId() == localTabItem.id))
        ((TabItemView)localObject).highlight();
      else
        localObject.setHovered(false);
    }
    return localObject;
  }
}
