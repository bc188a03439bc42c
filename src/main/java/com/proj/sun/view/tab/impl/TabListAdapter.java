/*
 * Adapts a list of TabItem objects for the tab pop-up. For each position it builds a TabItemView,
 * binds it, gives it the item callback and highlights the tab that the activity's tab manager
 * reports as current. PopDesksWindow may replace the list field, and removeTab edits it in place,
 * so notifyDataSetChanged must follow either change for the rows to be rebuilt.
 */
package com.proj.sun.view.tab.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.proj.sun.activity.MainActivity;
import com.proj.sun.ui.ActivityHelper;
import com.proj.sun.view.tab.TabItem;
import com.rlk.phoenix.R;
import com.skin.manager.SkinManager;

import java.util.ArrayList;

public final class TabListAdapter extends BaseAdapter
{
  private ActivityHelper tabList;
  private Context context;
  ArrayList<TabItem> tabs = null;
  private int selectedIndex = 0;
  private TabItemCallback itemCallback = null;

  public TabListAdapter(Context context, ArrayList<TabItem> tabs)
  {
    this.context = context;
    this.tabs = tabs;
    // The context must be a MainActivity; otherwise the cast throws.
    this.tabList = ((MainActivity)this.context).getTabManager();
  }

  public final void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }

  public final int getCount()
  {
    if (this.tabs != null)
    {
      return this.tabs.size();
    }
    return 0;
  }

  public final Object getItem(int position)
  {
    // Positions at or past the size, or a missing list, give null, which removeTab ignores.
    Object item = null;
    if (this.tabs != null)
    {
      if (position < this.tabs.size())
      {
        item = this.tabs.get(position);
      }
    }
    return item;
  }

  final void removeTab(Object item)
  {
    // Removes by equality, so only the first equal entry goes.
    if (item != null)
      this.tabs.remove(item);
  }

  public final long getItemId(int position)
  {
    // Stays -1 when the list or the entry is null.
    long id = -1L;
    if (this.tabs != null)
    {
      TabItem item = this.tabs.get(position);
      if (item != null)
        id = item.id;
    }
    return id;
  }

  final void setItemCallback(TabItemCallback itemCallback)
  {
    this.itemCallback = itemCallback;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View row = convertView;
    if (convertView == null)
      row = new TabItemView(this.context);
    TabItem item = this.tabs.get(position);
    TabItemView itemView = (TabItemView)row;
    itemView.bindTab(item);
    // setPosition reads the tab that bindTab just stored.
    itemView.setPosition(position);
    itemView.setCallback(this.itemCallback);
    SkinManager.getInstance();
    SkinManager.applySkin(row);
    if ((this.tabList != null) && (item != null))
    {
      // Highlight the tab that is currently shown
      if ((this.tabList.getCurrentTab() != null) && (this.tabList.getCurrentTab().getTabId() == item.id))
        itemView.highlight();
      else
        row.findViewById(R.id.content_item).setHovered(false);
    }
    return row;
  }
}
