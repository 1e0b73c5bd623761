/*
 * Handles taps on the swipe menu of an on-road row. Menu index 0, the only item
 * OnroadSwipeMenuCreator adds, passes the row position on to CollectOnroadFragment. The listener
 * always returns false.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenu;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuListener;

class OnroadSwipeItemListener implements SwipeMenuListener {

    final CollectOnroadFragment onroadFragment;

    OnroadSwipeItemListener(CollectOnroadFragment fragment) {
        onroadFragment = fragment;
    }

    @Override
    public boolean onMenuItemSelected(int position, SwipeMenu menu, int index) {
        switch (index) {
        case 0:
            CollectOnroadFragment.access$2400(onroadFragment, position);
            break;
        default:
            break;
        }
        return false;
    }

}
