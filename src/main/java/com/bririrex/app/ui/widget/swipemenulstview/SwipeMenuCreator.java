package com.bririrex.app.ui.widget.swipemenulstview;

/**
 * Fills the swipe menu of a row when the row is first built.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
