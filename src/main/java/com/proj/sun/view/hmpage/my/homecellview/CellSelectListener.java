/*
 * Callback that receives the cells index of a tapped grid item, or -1 for the add slot.
 */
package com.proj.sun.view.hmpage.my.homecellview;

public interface CellSelectListener {
	public void onCellClick(int cellIndex);
}
