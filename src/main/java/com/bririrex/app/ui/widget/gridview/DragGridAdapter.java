package com.bririrex.app.ui.widget.gridview;

import android.view.View;

/**
 * A DragSwapAdapter for a VGridView whose cells can be dragged into a new order, in the terms its
 * subclasses use: isDraggable for a cell that moves, onScrollStart / onScrollEnd around a drag,
 * getView(position, convertView) for a cell.
 */
public abstract class DragGridAdapter extends DragSwapAdapter {

    /** Whether the cell at position can be dragged. */
    public boolean isDraggable(int position) {
        return true;
    }

    /** A drag starts. */
    public void onScrollStart() {
    }

    /** A drag ended. */
    public void onScrollEnd() {
    }

    /** The view of the cell at position (convertView is a view to reuse, or null). */
    public abstract View getView(int position, View convertView);

    @Override
    public final boolean canDrag(int position) {
        return isDraggable(position);
    }

    @Override
    public final void onDragStart() {
        onScrollStart();
    }

    @Override
    public final void onDragEnd() {
        onScrollEnd();
    }

    @Override
    public final View createItemView(int position, View view) {
        return getView(position, view);
    }
}
