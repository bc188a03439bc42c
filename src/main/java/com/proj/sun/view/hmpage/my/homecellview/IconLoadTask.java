/*
 * Runnable that asks the shared ImageLoader for the cell's icon with CellItemView's display
 * options, and reports to an IconLoadListener that applies the bitmap to this task's view.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import com.nostra13.universalimageloader.core.ImageLoader;

final class IconLoadTask implements Runnable {
	
	final CellItemView itemView;
	final CellInfo cell;
    IconLoadTask(CellItemView cellItemView, CellInfo cellInfo){
        this.itemView = cellItemView;
        this.cell = cellInfo;
    }

	@Override
	public final void run() {
		ImageLoader.getInstance().loadImage(cell.iconPath, CellItemView.displayOptions, new IconLoadListener(this));
	}
}
