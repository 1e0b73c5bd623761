package com.bririrex.app.ui.widget.gridview;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Basic building block for GridViews.
 */
public abstract class DragSwapAdapter extends BaseAdapter {

	// To prevent the adapter from triggering "dataSetChanged" which trigger the GridView to destroy and
	// re-render views.

	/**
	 * Whether we are in reorder mode
	 */
	private boolean reordering = false;

	/**
	 * Cached adapter views. Used to calculate drop target when dragging.
	 */
	private HashMap<View, Integer> viewPositions = new HashMap<View, Integer>();

	/**
	 * Util array to calculate view screen position
	 */
	private int location[] = new int[2];

	/**
	 * Returns the item under the point (x, y), or null when there is none or the hit item cannot
	 * be dragged. Points on an edge do not count. Only views already returned by getView are
	 * searched.
	 */
	final View findViewAt(int x, int y) {
		for (View v : viewPositions.keySet()) {
			v.getLocationInWindow(location);
			if (x > location[0] && x < location[0] + v.getWidth()) {
				if (y > location[1] && y < location[1] + v.getHeight()) {
					if (canDrag(viewPositions.get(v)))
						return v;
					// Stops at the first hit; later overlapping views are not checked.
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Hides a view from the GridView
	 *
	 * @param v
	 *            The view to hide.
	 */
	final void hideItem(View v) {
		v.setAlpha(0f);
	}

	/**
	 * Does nothing unless getView has returned both views.
	 */
	final void animateSwap(final View fromView, final View toView) {
		if (viewPositions.containsKey(fromView) && viewPositions.containsKey(toView)) {
			final int fromIndex = viewPositions.get(fromView);
			int toIndex = viewPositions.get(toView);

			// Swap model
			swapItems(fromIndex, fromView, toIndex, toView);

			// Swap view
			getView(toIndex, toView, null);

			// Animate swapping from page to page
			int fromPos[] = new int[2];
			int destPos[] = new int[2];
			fromView.getLocationInWindow(fromPos);
			toView.getLocationInWindow(destPos);
			// Moves fromView by the offset to toView. For example, going from (100, 300) to (300,
			// 300) is a 200 px horizontal move.
			TranslateAnimation anim = new TranslateAnimation(0, destPos[0] - fromPos[0], 0, destPos[1] - fromPos[1]);
			anim.setDuration(200);
			anim.setFillEnabled(true);
			// Fill-after keeps fromView at the destination until the listener rebinds it.
			anim.setFillAfter(true);
			fromView.startAnimation(anim);
			anim.setAnimationListener(new SwapAnimationListener(this, fromView, toView, fromIndex));
		}
	}

	/**
	 * Whether the item at the given position can be dragged
	 */
	public boolean canDrag(int position) {
		return true;
	}

	/**
	 * Swaps the positions of item <code>pos1</code> and <code>pos2</code> in the Adapters model
	 *
	 * @param pos1
	 *            The position of the first item to swap
	 * @param pos2
	 *            The position of the second item to swap
	 */
	public abstract void swapItems(int pos1, View v1, int pos2, View v2);

	/**
	 * Shows a view in the GridView after a hide operation.
	 *
	 * @param v
	 *            The view to show
	 */

	final void showItem(View v) {
		v.setAlpha(1f);
	}

	/**
	 * Shake effect for the other pages
	 */
	final Animation createShakeAnimation() {
		// Rotates 1.5 degrees each way around the centre and reverses every 70 ms. It repeats
		// until clearAnimation is called.
		Animation anim = new RotateAnimation(-1.5f, 1.5f, //
				Animation.RELATIVE_TO_SELF, 0.5f, //
				Animation.RELATIVE_TO_SELF, 0.5f);

		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(70);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		return anim;
	}

	/**
	 * Starts the drag'n'drop swap feature.
	 */
	final void startDrag(View dragView) {

		// Set first, so notifyDataSetChanged is ignored while dragging and the views referenced by
		// the drag are not recreated.
		reordering = true;
		onDragStart();

		// Start shake anim for other views
		for (Map.Entry<View, Integer> e : viewPositions.entrySet()) {
			// Don't shake non draggable views
			if (canDrag(e.getValue())) {
				// Clears any earlier animation, such as a fill-after translation, before shaking.
				e.getKey().clearAnimation();
				e.getKey().startAnimation(createShakeAnimation());
			}
		}

		// The main view
		hideItem(dragView);
	}


	/**
	 * Ends the drag'n'drop feature.
	 */
	final void endDrag(View dragView) {
		// Resets every cached view, including ones hidden during swaps.
		for (View v : viewPositions.keySet()) {
			v.clearAnimation();
			v.setAlpha(1.0f);
		}
		showItem(dragView);
		// Must be cleared before notifyDataSetChanged, or that refresh is dropped.
		reordering = false;
		notifyDataSetChanged();

		onDragEnd();
	}

	/**
	 * Called when the user has started to drag a view
	 */
	public void onDragStart() {
	}

	/**
	 * Called when the user has stopped the drag
	 */
	public void onDragEnd() {
	}

	/**
	 * Creates and returns the view of the item at the given position
	 */
	public abstract View createItemView(int position, View view);

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View v = createItemView(position, view);
		// Keyed by view, so a recycled view's entry is overwritten with its new position. Entries
		// are never removed.
		viewPositions.put(v, position);
		return v;
	}

	/**
	 * Notifies the change only while not reordering.
	 */
	@Override
	public void notifyDataSetChanged() {
		// Changes are suppressed while reordering so the grid keeps the views the drag refers to.
		if (!reordering) {
			super.notifyDataSetChanged();
		}
	}
}
