/*
 * Backs the cell grid with the list of CellInfo objects plus cellOrder, a list of indexes into
 * that list that gives the display order, so reordering and removal change only cellOrder. Each
 * grid position maps through cellOrder to a cell. Unless the add button is hidden, one extra
 * trailing position is the add slot, and getCellIndex maps it to -1. moveItem and removeCell
 * change the order and notify the grid. getOrderedCells writes display positions back into the
 * cells before saving, and getCellIds joins the ids in display order.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.skin.manager.SkinManager;
import com.rlk.phoenix.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CellAdapter extends BaseAdapter implements View.OnClickListener {
	private boolean addButtonHidden;

	private List<CellInfo> cells;
	/**
	 * Display order: entry i is the index in cells shown at grid position i, and it starts as 0 to
	 * n-1.
	 */
	private List<Integer> cellOrder;
	private Context context;
	private final CellLayer cellLayer;
	/**
	 * Grid position of the dragged cell, or -1 for none; while dropItemVisible is false, getView
	 * hides the cell at this position.
	 */
	private int dragPosition;

	private boolean editable;

	private boolean dropItemVisible;

	private boolean changed;
	private boolean pendingMove;
	private int lastIndex;
	private CellItemView[] viewPool;

	public CellAdapter(Context context, List<CellInfo> cellList, CellLayer cellLayer) {
		this.dragPosition = -1;
		this.editable = false;
	    this.dropItemVisible = true;

		this.viewPool = new CellItemView[80];

		this.cellOrder = new ArrayList<Integer>();
		this.cells = cellList;
		int i = 0;
		int size = this.cells.size();
		while (i < size) {
			this.cellOrder.add(i);
			++i;
		}

		this.lastIndex = this.cellOrder.size() - 1;
		this.context = context;
		this.cellLayer = cellLayer;
	}

	@Override
	public final void onClick(View v) {
		// The delete button's tag is the grid position that getView set, so deletion is by
		// position and not by cells index.
		int index = (Integer) v.getTag();
		cellLayer.deleteItem(index);
	}

	/**
	 * A cell whose cellId already exists is not added again; the existing entry's index is
	 * appended to the order instead, so that cell shows a second time. cell.index is set to the
	 * list size in both cases.
	 */
	public final void addCell(CellInfo cell) {
		cell.index = cells.size();
		int index = 0;
		int cellIndex = cells.size();
		while (index < cellIndex) {
			CellInfo c = cells.get(index);
			if (cell.cellId.equals(c.cellId)) {
				break;
			}
			++index;
		}

		if (index == cellIndex) {
			// cell not exists
			cells.add(cell);
		}
		cellOrder.add(index);
		this.notifyDataSetInvalidated();
	}

	/**
	 * Sets each displayed cell's index to its grid position. For example, cellOrder [2,0,1] sets
	 * cells[2].index=0, cells[0].index=1 and cells[1].index=2. The returned list itself is not
	 * reordered.
	 */
	public final List<CellInfo> getOrderedCells() {
		for (int i = 0; i < cellOrder.size(); i++) {
			CellInfo cell = cells.get(cellOrder.get(i));
			cell.index = i;
		}
		return cells;
	}

	/**
	 * An index outside cells gives null instead of throwing; HomePageCellView.onCellClick checks
	 * for that null.
	 */
	public final CellInfo getCell(int index) {
		if (index >= 0 && index < cells.size()) {
			return cells.get(index);
		}
		return null;
	}

	@Override
	public final int getCount() {
		// Adds one item for the add slot unless the add button is hidden.
		return this.addButtonHidden ? this.cellOrder.size() : this.cellOrder.size() + 1;
	}

	public final int getCellIndex(int position) {
		// The position just past the last cell is the add slot and gives -1; any other position
		// must be below cellOrder.size().
		return position == cellOrder.size() ? -1 : cellOrder.get(position);
	}

	@Override
	public final Object getItem(int position) {
		return this.cellOrder.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public final void setDraggingPosition(int position) {
		this.dragPosition = position;
	}

	/**
	 * Removes the position from the display order and returns its CellInfo. The cell stays in
	 * cells, so the indexes stored in cellOrder still point at the right entries.
	 */
	public final CellInfo removeCell(int position) {
		int checkIndex = this.cellOrder.get(position);

		CellInfo cell = this.cells.get(checkIndex);

		this.cellOrder.remove(position);
		this.lastIndex = this.cells.size() - 1;
		this.notifyDataSetChanged();
		return cell;
	}

	public final void setAddButtonHidden(boolean addButtonHidden) {
		this.addButtonHidden = addButtonHidden;
	}

	/**
	 * Forward moves insert after the target and then remove the original, which shifts the entry
	 * back onto endPosition: [a,b,c,d] moving 1 to 3 becomes [a,b,c,d,b] and then [a,c,d,b].
	 * Backward moves insert first, so the old entry sits one further on: moving 3 to 1 gives
	 * [a,d,b,c,d] and then [a,d,b,c].
	 */
	public final void moveItem(int startPostion, int endPosition) {
		System.out.println(startPostion + "--" + endPosition);
		// The moved entry ends at endPosition, so the drag marker follows it there.
		dragPosition = endPosition;
		Object obj = getItem(startPostion);
		System.out.println(startPostion + "========" + endPosition);
		Log.d("ON", "startPostion ==== " + startPostion);
		Log.d("ON", "endPosition ==== " + endPosition);
		if (startPostion < endPosition) {
			cellOrder.add(endPosition + 1, (Integer) obj);
			cellOrder.remove(startPostion);

		} else {
			cellOrder.add(endPosition, (Integer) obj);
			cellOrder.remove(startPostion + 1);
		}
		notifyDataSetChanged();
	}

	public final void setDropItemVisible(boolean visible) {
		Log.i("", "showDropItem:" + visible);
		this.dropItemVisible = visible;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		CellItemView cellItemView = (CellItemView) view;
		CellViewHolder holder;

		if (cellItemView == null) {
			holder = new CellViewHolder();
			cellItemView = (CellItemView) LayoutInflater.from(context).inflate(R.layout.home_cell_item, null);
			// Every delete tap goes to this adapter's onClick.
			cellItemView.deleteButton.setOnClickListener(this);
			view = cellItemView;
		} else {
			holder = (CellViewHolder) view.getTag();
		}

		// The trailing add slot is bound with a null cell.
		if (position == cellOrder.size() && !addButtonHidden) {
			cellItemView.bind(null, position);
			cellItemView.setVisibility(View.VISIBLE);
		} else {
			int cellIndex = cellOrder.get(position);
			cellItemView.deleteButton.setTag(position);
			CellInfo cell = cells.get(cellIndex);
			cellItemView.bind(cells.get(cellIndex), position);
			cellItemView.invalidate();
			cellItemView.clearAnimation();
			cellItemView.setVisibility(View.VISIBLE);
			
			SkinManager.getInstance();
			SkinManager.applySkin(cellItemView);

			// Delete buttons show exactly when the add slot is hidden.
			cellItemView.setDeleteVisible(addButtonHidden);
			// The cell at the drag position stays blank while drop item visibility is off.
			if (position == dragPosition && !dropItemVisible) {
				cellItemView.setVisibility(View.INVISIBLE);
			}
			view.setTag(holder);

			// The first real cell drawn after a change clears both flags.
			if (changed) {
				changed = false;
			}

			if (pendingMove) {
				pendingMove = false;
			}
			view = cellItemView;
		}
		return view;
	}

	public final void markChanged(boolean changed) {
		this.changed = true;
	}

	public final boolean hasChanged() {
		return this.changed;
	}

	public final void setAnimating(boolean pendingMove) {
		this.pendingMove = pendingMove;
	}

	public final boolean isAnimating() {
		return this.pendingMove;
	}

	/**
	 * Joins the displayed cells' ids with underscores in display order. For example, ids 7 and 3
	 * shown as 3 then 7 give "3_7". An empty order gives "0".
	 */
	public final String getCellIds() {
		String result = "0";
		if (this.cellOrder != null && this.cellOrder.size() > 0) {
			StringBuilder builder = new StringBuilder("");
			Iterator iterator = this.cellOrder.iterator();

			while (iterator.hasNext()) {
				Integer position = (Integer) iterator.next();
				int cellIndex = position.intValue();
				builder.append(this.cells.get(cellIndex).cellId).append("_");
			}

			result = builder.toString();
			// Trims the separator the loop leaves after the last id.
			if (result.endsWith("_")) {
				result = result.substring(0, result.length() - 1);
			}
		}

		return result;
	}
}
