/*
 * Builds the swipe menu for each share row: one item with a fixed background drawable, the
 * activity's itemWidth and a fixed icon. Menu index 0 is therefore the only one, and
 * ShareMenuItemListener treats it as delete.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenu;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuCreator;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuItem;

class ShareMenuCreator implements SwipeMenuCreator {
    final MineShareActivity activity;

    ShareMenuCreator(MineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(activity);
        item.setBackground(activity.getResources().getDrawable(R.drawable.slide_menu_del_icon));
        item.setWidth(activity.itemWidth);
        item.setIcon(2130839448);
        menu.addMenuItem(item);
    }
}
