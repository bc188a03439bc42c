/*
 * List adapter that renders autocomplete suggestions for the URL bar as SuggestionItemView rows.
 * Each getView call binds one item with the current SuggestionListener and a flag marking the
 * final row, then applies the current skin. Reapplying the skin keeps recycled rows in line with
 * skin changes. The listener is read at bind time, so setSuggestionListener affects only rows
 * bound after it is called.
 */
package com.proj.sun.view.toolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.skin.manager.SkinManager;

import java.util.List;

final class SuggestionAdapter extends BaseAdapter {
    private final Context context;
    private final List<SuggestionItem> items;
    private final UrlInputView urlBar;
    private SuggestionListener listener;

    public SuggestionAdapter(Context context, UrlInputView urlBar, List<SuggestionItem> entries) {
        this.context = context;
        this.urlBar = urlBar;
        this.items = entries;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Ids are just positions, so they shift whenever the list changes.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new row is built when none is supplied.
        SuggestionItemView view = (SuggestionItemView) convertView;
        if (convertView == null || !(convertView instanceof SuggestionItemView)) {
            view = new SuggestionItemView(this.context, this.urlBar);
        }

        SuggestionItem item = this.items.get(position);
        // Only the row at index count - 1 is flagged as last; for example, position 4 in a list of
        // 5.
        boolean last = position == this.getCount() - 1;
        SuggestionListener listener = this.listener;
        view.bindItem(item, listener, last);
        SkinManager.getInstance();
        // apply the current skin to the item view
        SkinManager.applySkin(view);
        return view;
    }

    public final void setSuggestionListener(SuggestionListener listener) {
        this.listener = listener;
    }
}
