/*
 * Removes the cell at the layer's originPosition from the adapter, sets originPosition to
 * targetPosition, and then reports the removed CellInfo to the layer's change listener.
 */
package com.proj.sun.view.hmpage.my.homecellview;

final class RemoveItemTask implements Runnable {
	final MoveAnimationListener listener;
	RemoveItemTask(MoveAnimationListener moveAnimationListener) {
		this.listener = moveAnimationListener;
	}

	@Override
	public final void run() {
		 CellInfo cellInfo = (CellInfo) listener.adapter.removeCell(listener.layer.originPosition);
         listener.layer.originPosition = listener.layer.targetPosition;
         listener.layer.changeListener.onCellDeleted(cellInfo);
	}
}
