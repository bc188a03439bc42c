/*
 * Callback for edit mode changes and cell deletions, implemented by HomePageCellView.
 */
package com.proj.sun.view.hmpage.my.homecellview;

public interface CellEventListener {
	public void onEditModeChanged(boolean editMode);
	
	public void onCellDeleted(CellInfo cellInfo);
}
