/*
 * Deferred selection step: it stores a CoverFlow, a position and an animate flag, and when run
 * passes them to the flow's two-argument setSelection, which clamps the position to the adapter's
 * range.
 */
package com.bririrex.app.ui.widget.coverflow;

class SelectRunnable implements Runnable {
    final CoverFlow flow;
    final int position;
    final boolean animate;

    SelectRunnable(CoverFlow flow, int position, boolean animate) {
        this.flow = flow;
        this.position = position;
        this.animate = animate;
    }

    @Override
    public void run() {
        flow.setSelection(position, animate);
    }
}
