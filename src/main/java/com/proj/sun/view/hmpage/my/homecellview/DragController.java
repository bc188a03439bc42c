package com.proj.sun.view.hmpage.my.homecellview;

import java.util.ArrayList;
import java.util.List;

/**
 * Links CellLayer and DragLayer. HomePageCellView.onFinishInflate sets both fields, and stopDrag
 * needs them set.
 */
public final class DragController {
	CellLayer cellLayer;
	DragLayer dragLayer;
	List<Object> tags = new ArrayList<Object>();

	public final void stopDrag(int x, int y) {
		dragLayer.dropAt(x, y);
	}
}
