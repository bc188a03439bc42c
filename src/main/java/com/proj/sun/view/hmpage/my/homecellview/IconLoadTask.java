package com.proj.sun.view.hmpage.my.homecellview;

import com.b.a.b.f_2;

/**
 * Requests cell.iconPath with CellItemView.displayOptions and reports to an IconLoadListener bound
 * to this task.
 */
final class IconLoadTask implements Runnable {
	
	final CellItemView itemView;
	final CellInfo cell;
    IconLoadTask(CellItemView cellItemView, CellInfo cellInfo){
        this.itemView = cellItemView;
        this.cell = cellInfo;
    }

	@Override
	public final void run() {
		f_2.a().a(cell.iconPath, CellItemView.displayOptions, new IconLoadListener(this));
	}
}
