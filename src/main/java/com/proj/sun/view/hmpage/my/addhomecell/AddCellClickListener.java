/*
 * Handles a tap on a row's add button. It relabels the button, marks the suggested cell as added,
 * copies its id, title, url and icon into a CellInfo, stores that through the home page data
 * source, and shows a short toast.
 */
package com.proj.sun.view.hmpage.my.addhomecell;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.proj.sun.view.hmpage.my.HomePageManager;
import com.proj.sun.view.hmpage.my.homecellview.CellInfo;
import com.rlk.phoenix.R;

final class AddCellClickListener implements View.OnClickListener {
    final AddCellAdapter adapter;
    final int position;
    final SuggestedCell item;
    
    AddCellClickListener(AddCellAdapter adapter, int position, SuggestedCell item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View paramView) {
        ((TextView) paramView).setText(R.string.hp_mock_cell_add_added);
        adapter.cells.get(position).added = true;
        String toastMsg = adapter.context.getResources().getString(R.string.hp_mock_cell_add_added);
        
        CellInfo cellInfo = new CellInfo();
        cellInfo.cellId = item.itemId;
        cellInfo.title = item.itemTitle;
        cellInfo.url = item.itemUrl;
        cellInfo.iconPath = item.itenIcon;
        
        HomePageManager hpManager = HomePageManager.getInstance();
        hpManager.getDataSource().setCellData(cellInfo);
        
        // The toast text is the quoted title followed by the added string; for a title News it
        // starts with "News" in quotes.
        Toast.makeText(adapter.context, "\"" + item.itemTitle + "\"" + toastMsg, Toast.LENGTH_SHORT).show();
    }
}
