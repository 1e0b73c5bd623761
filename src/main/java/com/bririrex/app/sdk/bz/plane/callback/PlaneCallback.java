/*
 * Callback that receives a plane reply message for a sent command.
 */
package com.bririrex.app.sdk.bz.plane.callback;

import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;

public interface PlaneCallback {
    void onResponse(PlaneMessage resp);
}
