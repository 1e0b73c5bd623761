/*
 * Handles swipe-menu selections on the message list. Index 0, the only item MsgMenuCreator adds,
 * deletes the message at menuPosition, and other indexes do nothing. It always returns false.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenu;
import com.bririrex.app.ui.widget.swipemenulstview.SwipeMenuListener;

class MsgMenuItemListener implements SwipeMenuListener {
    final MsgListActivity activity;

    MsgMenuItemListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemSelected(int menuPosition, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                activity.deleteMessage(menuPosition);
                break;
        }
        return false;
    }
}
