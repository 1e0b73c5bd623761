package com.bririrex.app.ui.widget.coverflow;

/**
 * Callback interface for scroll events.
 */
public interface OnScrollListener {
    /**
     * Called on each onScroll step while the user drags the CoverFlow.
     */
    void onScrolled();
}
