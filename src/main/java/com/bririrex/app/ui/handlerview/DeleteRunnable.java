package com.bririrex.app.ui.handlerview;

import java.util.HashSet;

/**
 * When run, hands the copied selection set to the album view's deleteSelected. It reaches the view
 * through the confirm listener and that listener's parent delete listener.
 */
class DeleteRunnable implements Runnable {
    /*****************
     * 外部类实例
     *****************/
    final DeleteConfirmListener outerListener;
    /********
     * 其它成员
     ********/
    final HashSet tempSet;


    DeleteRunnable(DeleteConfirmListener listener, HashSet tempSet) {
        outerListener = listener;
        this.tempSet = tempSet;
    }


    @Override
    public void run() {
        outerListener.parentListener.albumView.deleteSelected(tempSet);
    }

}
