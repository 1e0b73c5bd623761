/*
 * Runnable that applies an enshrine toggle to the resfrag whose id matches the Long in value. It
 * updates that entry in the view's shared resfrags list and refreshes the adapter only when the
 * flag actually changes.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

class EnshrineUpdater implements Runnable {

    final Object value;
    final int mode;

    final OnRoadCategoryView view;

    EnshrineUpdater(OnRoadCategoryView view, Object value, int mode) {
        this.view = view;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (view.resfrags != null && !view.resfrags.isEmpty()) {
            // value must be a boxed Long. If no entry has that id, the method returns without
            // touching the adapter.
            long rid = (Long) value;
            Resfrag target = null;
            for (Resfrag frag : view.resfrags) {
                if (frag.id == rid) {
                    target = frag;
                    break;
                }
            }
            if (target == null) {
                return;
            }
            // mode 655618 marks the resfrag as enshrined, any other mode as not enshrined
            boolean isOn = (mode == 655618);
            // Only a real change adjusts the count, so a repeated event with the same mode leaves
            // enshrineCount as it is.
            if (target.enshrineByMe != isOn) {
                target.enshrineByMe = isOn;
                target.enshrineCount = isOn ? target.enshrineCount + 1 : target.enshrineCount - 1;
                // Clamps the count, e.g. toggling on from -1 gives 0, which becomes 1, and
                // toggling off from 0 gives -1, which becomes 0.
                if (target.enshrineCount <= 0) {
                    target.enshrineCount = (isOn ? 1 : 0);
                }
                view.adapter.notifyDataSetInvalidated();
                view.adapter.notifyDataSetChanged();
            }
        }
    }
}
