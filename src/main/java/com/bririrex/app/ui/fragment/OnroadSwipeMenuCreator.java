/*
 * Builds the swipe menu for each on-road row with a single item: a trash icon on the delete
 * background, as wide as the fragment's itemSpacing. Because it is the only item, it sits at index
 * 0, which OnroadSwipeItemListener acts on.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenu;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuCreator;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuItem;

class OnroadSwipeMenuCreator implements SwipeMenuCreator {

    final CollectOnroadFragment onroadFragment;

    OnroadSwipeMenuCreator(CollectOnroadFragment fragment) {
        onroadFragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(onroadFragment.hostActivity);
        deleteItem.setIcon(onroadFragment.getResources().getDrawable(R.drawable.img_trash));
        deleteItem.setWidth(onroadFragment.itemSpacing);
        deleteItem.setBackgroundResource(R.drawable.bg_delete);
        menu.addMenuItem(deleteItem);
    }

}
