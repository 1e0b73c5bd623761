package com.bririrex.app.ui.widget.gridview;

// Ends the drag after the finger has been lifted
class DragEndTask implements Runnable {
	final VGridView grid;

	DragEndTask(VGridView grid) {
		this.grid = grid;
	}

	/**
	 * Clears dragging first so touches reach the grid again, then restores the items and removes
	 * the popup.
	 */
	public void run() {
		grid.dragging = false;
		grid.reorderAdapter.endDrag(grid.dragView);
		// Remove popup from screen
		grid.dragPopup.dismiss();
	}
}
