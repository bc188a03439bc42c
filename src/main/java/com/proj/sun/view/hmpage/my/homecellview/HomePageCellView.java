/*
 * Hosts the home cell grid. After inflation, it finds the CellLayer and DragLayer children, links
 * them through one DragController, and registers itself as the layer's listener for both events
 * and selection. Taps reach onCellClick, which either opens the cell's URL through the
 * HomePageManager callback or, for the add slot, passes it the current cell ids. Edit mode changes
 * go to the host, and deletions go to the bookmark store. setCells must run before addCell,
 * onCellClick or saveCells, which read the adapter, and setHostCallback must run before any
 * callback that uses the host.
 */
package com.proj.sun.view.hmpage.my.homecellview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.proj.sun.db.cell.entity.BookmarkExistenceChecker;
import com.proj.sun.view.hmpage.my.HomePageManager;
import com.proj.sun.view.hmpage.my.HomePageDataSource;
import com.rlk.phoenix.R;

import java.util.List;

public class HomePageCellView extends FrameLayout implements CellEventListener, CellSelectListener {
	private CellLayer cellLayer;
	private DragLayer dragLayer;
	private DragController dragController;
	private HomePageManager hostCallback;

	public HomePageCellView(Context context) {
		this(context, null);
	}

	public HomePageCellView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomePageCellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		dragController = new DragController();
		// If either id is missing from the inflated layout, findViewById gives null and the next
		// call on it throws.
		cellLayer = (CellLayer) findViewById(R.id.cell_layer);
		cellLayer.setDragHandler(dragController);
		cellLayer.setChangeListener(this);
		cellLayer.setEventListener(this);

		dragLayer = (DragLayer) findViewById(R.id.drag_layer);
		dragLayer.setController(dragController);
		// The controller holds both layers, so the drag code can reach the cell layer from
		// DragLayer.
		dragController.dragLayer = dragLayer;
		dragController.cellLayer = cellLayer;
	}

	public final void addCell(CellInfo cell) {
		((CellAdapter)cellLayer.getAdapter()).addCell(cell);
	}

	public final void setCells(List<CellInfo> cellList) {
		// Each call builds a new adapter, so any order held by the previous adapter is dropped.
		CellAdapter adapter = new CellAdapter(getContext(), cellList, cellLayer);
		cellLayer.setAdapter(adapter);
	}

	public final void setHostCallback(HomePageManager hostCallback) {
		this.hostCallback = hostCallback;
	}

	@Override
	public final void onEditModeChanged(boolean editMode) {
		hostCallback.setVisible(editMode);
	}

	@Override
	public final void onCellDeleted(CellInfo cell) {
		HomePageManager l = hostCallback;
		BookmarkExistenceChecker.deleteByCellId(cell.cellId);
	}

	@Override
	public final void onCellClick(int cellIndex) {
		CellAdapter adapter = (CellAdapter) cellLayer.getAdapter();
		// -1 is the add slot, as CellAdapter.getCellIndex reports it.
		if (cellIndex == -1) {
			String ids = adapter.getCellIds();
			hostCallback.showUrl(ids);
		} else {
			CellInfo cell = adapter.getCell(cellIndex);
			if (cell == null) {
				return;
			}
			String url = cell.url;
			int p = cell.url.indexOf("://");
			boolean hasScheme = p > 2 && p < 7;
			if (!hasScheme) {
				url = "http://" + url;
			}
			hostCallback.loadUrl(url);
		}
	}

	public final void saveCells() {
		// Edit mode is left before any cell is written.
		cellLayer.exitEditMode();

		CellAdapter adapter = (CellAdapter) cellLayer.getAdapter();

		hostCallback.getDataSource();

		// Indexes are set to display positions before each cell is stored under its id.
		List<CellInfo> cells = adapter.getOrderedCells();

		for (CellInfo cell : cells) {
			BookmarkExistenceChecker.update(HomePageDataSource.toEntity(cell), cell.id);
		}
	}

	public final void refreshLayout() {
		cellLayer.requestLayout();
	}
}
