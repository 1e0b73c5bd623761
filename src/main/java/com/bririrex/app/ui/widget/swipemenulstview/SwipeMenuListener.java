package com.bririrex.app.ui.widget.swipemenulstview;

/**
 * Called when a swipe menu button is tapped.
 */
public interface SwipeMenuListener {
    /**
     * @param position the adapter position of the row
     * @param index the index of the tapped item in the menu
     * @return true to keep the menu open, false to close it
     */
    boolean onMenuItemSelected(int position, SwipeMenu menu, int index);
}
