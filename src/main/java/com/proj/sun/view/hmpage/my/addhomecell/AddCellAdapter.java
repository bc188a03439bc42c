/*
 * Supplies the rows of the add-cell list. Each row shows a suggested cell's title, description and
 * icon, plus an add button whose label and enabled state follow the cell's added flag. A row view
 * is inflated and skinned only when no convertView is offered; otherwise the old view is reused.
 * The adapter keeps the list it was given, so when AddCellClickListener sets an item's added flag,
 * that row shows the new state the next time it is bound.
 */
package com.proj.sun.view.hmpage.my.addhomecell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rlk.phoenix.R;

import java.util.List;

public final class AddCellAdapter extends BaseAdapter {

    /**
     * Shared by every adapter instance. Images are cached in memory and on disk, and the default
     * web icon shows while a load is still pending.
     */
    static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.default_web_icon)
            .build();
    
    Context context;
    /**
     * Held by reference. AddCellClickListener writes the added flag back into these same items
     * through adapter.cells.
     */
    List<SuggestedCell> cells;
    
    public AddCellAdapter(Context context, List<SuggestedCell> cells) {
        this.context = context;
        this.cells = cells;
    }
    
    @Override
    public final int getCount() {
        return cells.size();
    }

    @Override
    public final Object getItem(int pos) {
        return cells.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    /**
     * Returning false for every position makes whole rows unclickable, so only the add button
     * inside a row reacts to taps.
     */
    @Override
    public final boolean isEnabled(int pos) {
        return false;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View res = null;
        if (convertView == null) {
            View vi = LayoutInflater.from(context).inflate(R.layout.homepage_addcell_item,null);
            // The skin is applied only to freshly inflated views; a recycled convertView already
            // had it applied when it was first created.
            com.skin.manager.SkinManager.getInstance();
            com.skin.manager.SkinManager.applySkin(vi);
            res = vi;
        } else {
            res = convertView;
        }
        
        // The cast requires the root of homepage_addcell_item to be an AddCellItemView.
        AddCellItemView item = (AddCellItemView) res;
        final SuggestedCell cell = cells.get(position);
        final TextView tvAdd = (TextView)item.findViewById(R.id.hp_add_cell_item_commit);
        ((TextView)item.findViewById(R.id.hp_add_cell_item_title)).setText(cell.itemTitle);
        ((TextView)item.findViewById(R.id.hp_add_cell_item_desc)).setText(cell.itemDesc);
        
        ImageView iconView = (ImageView) item.findViewById(R.id.hp_add_cell_item_icon);
        ImageLoader.getInstance().displayImage(cell.itenIcon, iconView, displayOptions);
        
        if (cell.added) {
            tvAdd.setEnabled(false);
            tvAdd.setText(R.string.hp_mock_cell_add_added);
        } else {
            tvAdd.setEnabled(true);
            tvAdd.setText(R.string.hp_mock_cell_add_add);
        }
        // A new listener is attached on every bind and replaces the one left from the position
        // this view showed before.
        tvAdd.setOnClickListener(new AddCellClickListener(this, position, cell));
        return res;
    }
}
