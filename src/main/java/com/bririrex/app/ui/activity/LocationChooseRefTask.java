/*
 * A WeakHandler subclass built on a location screen reference, which also keeps a separate plain
 * activity field.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.ui.widget.WeakHandler;

class LocationChooseRefTask extends WeakHandler<LocationChooseActivity> {
    final LocationChooseActivity activity;

    LocationChooseRefTask(LocationChooseActivity activity, LocationChooseActivity ref) {
        super(ref);
        this.activity = activity;
    }
}
