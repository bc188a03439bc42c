package com.proj.sun.view.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.skin.manager.SkinManager;
import com.rlk.phoenix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that manages a collection of MenuEntry items.
 */
public final class MenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * In the List constructor this is the caller's list, not a copy.
     */
    private List<MenuEntry> items;

    @Override
    public final Object getItem(int position) {
        // Returns a MenuEntry; MenuItemClickListener casts on this.
        return getEntry(position);
    }

    /**
     * Creates a MenuAdapter from an array of menu titles.
     */
    public MenuAdapter(Context context, String[] entries) {
        inflater = LayoutInflater.from(context);
        // Entries from titles get no item id and stay unchecked.
        fillItems(entries);
    }

    /**
     * Fills the menu items from an array of strings.
     *
     * @param entries is the array of strings to fill the menu items with.
     */
    private void fillItems(String[] entries) {
        items = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            String title = entries[i];
            MenuEntry entry = new MenuEntry(title);
            entry.setTitle(title);
            items.add(entry);
        }
    }

    public MenuAdapter(Context context, List<MenuEntry> entries) {
        inflater = LayoutInflater.from(context);
        // Held by reference, so later changes to the caller's list change getCount().
        items = entries;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final MenuEntry getEntry(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is only the position; MenuPopup reads itemId from the entry.
        return position;
    }

    /**
     * Creates view items and fills them with MenuItem content.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder;
        // New rows are inflated and tagged with a holder. Recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            holder = new MenuItemHolder(this);
            convertView = inflater.inflate(R.layout.ct_menu_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.ct_menu_item_text);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position).getTitle());
        // The skin is applied on every bind, so recycled rows follow the current skin.
        SkinManager.getInstance().applySkin(convertView);

        return convertView;
    }

}
