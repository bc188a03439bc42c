/*
 * A ListView menu built from plain title strings. It wraps the titles in a MenuAdapter and sends
 * taps to MenuItemClickListener. That listener reads itemSelectListener when the tap happens, so
 * the listener can be set after construction.
 */
package com.proj.sun.view.menu;

import android.content.Context;
import android.widget.ListView;

import com.proj.sun.utils.ToastUtils;

public final class MenuListView extends ListView {
    String[] items;
    Context context;
    ItemSelectListener itemSelectListener;

    public MenuListView(Context context, String[] items) {
        super(context);
        ToastUtils.setupListView(this);

        this.context = context;
        this.items = items;

        setAdapter(new MenuAdapter(this.context, this.items));
        setItemsCanFocus(false);

        setOnItemClickListener(new MenuItemClickListener(this));
        setFooterDividersEnabled(false);
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }
}
