/*
 * Turns a tap on a MenuListView row into the row's MenuEntry by asking the list's adapter. It
 * passes the entry's title to the list's itemSelectListener, and a tap with no listener registered
 * does nothing.
 */
package com.proj.sun.view.menu;

import android.view.View;
import android.widget.AdapterView;

/* package */ final class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final MenuListView owner;

    MenuItemClickListener(MenuListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuEntry item = (MenuEntry) owner.getAdapter().getItem(position);
        if (null != owner.itemSelectListener) {
            owner.itemSelectListener.onItemSelected(item.getTitle());
        }
    }

}
