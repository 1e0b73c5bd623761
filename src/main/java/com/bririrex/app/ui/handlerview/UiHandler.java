/*
 * WeakHandler bound to the nearby view that also keeps a direct reference to it in view; it
 * declares no methods of its own.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.ui.widget.WeakHandler;

class UiHandler extends WeakHandler<OnRoadNearbyHandlerView> {
    final OnRoadNearbyHandlerView view;

    UiHandler(OnRoadNearbyHandlerView view, OnRoadNearbyHandlerView handlerView) {
        super(handlerView);
        this.view = view;
    }
}
