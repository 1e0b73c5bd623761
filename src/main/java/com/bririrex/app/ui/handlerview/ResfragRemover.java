/*
 * Runnable that removes the resfrag whose id equals the Long in value from the view's shared list,
 * notifying the adapter around the removal. An unknown id or a null list leaves everything
 * unchanged.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

class ResfragRemover implements Runnable {
    final Object value;

    final OnRoadCategoryView view;

    ResfragRemover(OnRoadCategoryView view, Object value) {
        this.view = view;
        this.value = value;
    }

    @Override
    public void run() {
        // value is unboxed before the list is checked, so it must be a non-null Long.
        long id = (Long) value;
        if (view.resfrags != null) {
            Resfrag target = null;
            for (Resfrag f : view.resfrags) {
                if (f.id == id) {
                    target = f;
                    break;
                }
            }
            if (target != null) {
                view.adapter.notifyDataSetInvalidated();
                view.resfrags.remove(target);
                view.adapter.notifyDataSetChanged();
            }
        }
    }
}
