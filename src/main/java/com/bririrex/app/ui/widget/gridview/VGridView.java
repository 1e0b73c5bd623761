/*
 * Turns a long press on a grid item into a drag: a snapshot of the item floats in a popup that
 * follows the finger, and hovering another draggable item swaps the two through DragSwapAdapter.
 * The drag state is kept in package fields that DragEndTask and the adapter also read or change.
 * onTouch stores the raw touch point on every event, and onItemLongClick later uses that point to
 * place the popup. Lifting the finger ends the drag after a delay instead of at once. Reordering
 * needs setAdapter(DragSwapAdapter, boolean), because the plain setAdapter leaves reorderAdapter
 * unset.
 */
package com.bririrex.app.ui.widget.gridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.bririrex.app.ui.widget.WeakHandler;

public class VGridView extends GridView implements View.OnTouchListener, AdapterView.OnItemLongClickListener {

	// Popup config
	private static int popupOffsetY = -50;
	private static int popupOffsetX = -160;

	// Drag state
	boolean dragging = false;
	/**
	 * The hidden slot of the dragged item. It moves to each view swapped under the finger.
	 */
	View dragView;

	PopupWindow dragPopup;
	int[] touchPos = new int[2];
	DragSwapAdapter reorderAdapter;

	private boolean reorderEnabled = false; // Whether drag mode is enabled

	/**
	 * Kept apart because the grid registers itself as the framework long-click listener and
	 * forwards to this one.
	 */
	private OnItemLongClickListener userLongClickListener;
	private WeakHandler<VGridView> handler = new DragHandler(this, this);

	public VGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	    // Registered through super because setOnItemLongClickListener is overridden to store the
	    // caller's listener.
	    super.setOnTouchListener(this);
	    super.setOnItemLongClickListener(this);
	}

	private void showDragPopup(View v) {

	    // The popup is the average of the column width and the item size. For example, a 200 px
	    // column and a 180 px item give 190 px.
	    int popupWidth = (getColumnWidth() + v.getWidth()) / 2;
	    int popupHeight = (getColumnWidth() + v.getHeight()) / 2;

	    // Grab view image for popup
	    v.setDrawingCacheEnabled(true);
	    Bitmap drawingCache = v.getDrawingCache(true);
	    Bitmap bitmap = Bitmap.createBitmap(drawingCache);
	    v.destroyDrawingCache();
	    v.setDrawingCacheEnabled(false);

	    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
	            popupWidth, popupHeight);
	    ImageView popupImageView = new ImageView(getContext());
	    popupImageView.setLayoutParams(layoutParams);
	    Bitmap cb = Bitmap.createBitmap(bitmap);
	    popupImageView.setImageBitmap(cb);
	    popupImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    dragPopup = new PopupWindow(popupImageView, popupWidth, popupHeight);
	    dragPopup.setFocusable(false);
	    dragPopup.setTouchable(false);
	    dragPopup.setOutsideTouchable(false);

	    dragPopup.showAtLocation(VGridView.this, Gravity.NO_GRAVITY, touchPos[0] + popupOffsetX, touchPos[1] + popupOffsetY);
	    dragPopup.update();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		// A second long press during a drag is ignored. reorderAdapter is read only when
		// reordering is enabled.
		if (reorderEnabled && !dragging && reorderAdapter.canDrag(position)) {
			dragView = view;
			dragging = true;
			showDragPopup(view);
			reorderAdapter.startDrag(dragView);
		}

		if (userLongClickListener != null) {
			userLongClickListener.onItemLongClick(parent, view, position, id);
		}
		// Always true, so the press is consumed even when no drag starts.
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchPos[0] = (int) event.getRawX();
		touchPos[1] = (int) event.getRawY();
		if (dragging) {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				// 210 ms is longer than the 200 ms swap animation that animateSwap starts.
				handler.postDelayed(new DragEndTask(this), 210);
			}
			else if (MotionEvent.ACTION_MOVE == event.getAction()) {

				// Is the popup over a different item than dragSource?
				View newTarget = reorderAdapter.findViewAt(touchPos[0], touchPos[1]);
				if (newTarget != null && !dragView.equals(newTarget)) {
					// newTarget slides onto the hidden slot, and its listener then makes newTarget
					// the hidden one.
					reorderAdapter.animateSwap(newTarget, dragView);
					dragView = newTarget;
				}

				// Follow touch with the popup
				dragPopup.update(touchPos[0] + popupOffsetX, touchPos[1] + popupOffsetY, -1, -1);
			}
		}
		// Returning false lets the event continue to onTouchEvent.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragging) {
			// While dragging, events are swallowed so the grid neither scrolls nor clicks.
			return dragging;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * Sets the adapter of this grid.
	 *
	 * @param adapter
	 *            The new adapter
	 * @param allowDragSwap
	 *            If true, enable the drag'n'drop swap feature.
	 */
	public void setAdapter(DragSwapAdapter adapter, boolean allowDragSwap) {
		// set internal adapters
		setAdapter(adapter);
		reorderAdapter = adapter;
		reorderEnabled = allowDragSwap;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		userLongClickListener = listener;
	}
}
