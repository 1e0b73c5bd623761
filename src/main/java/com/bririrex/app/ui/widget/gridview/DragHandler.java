package com.bririrex.app.ui.widget.gridview;

import com.bririrex.app.ui.widget.WeakHandler;

// Handler used to post the end of a drag
class DragHandler extends WeakHandler<VGridView> {
	final VGridView grid;

	/**
	 * VGridView passes the same grid for both arguments.
	 */
	DragHandler(VGridView grid, VGridView referencedObject) {
		super(referencedObject);
		this.grid = grid;
	}
}
