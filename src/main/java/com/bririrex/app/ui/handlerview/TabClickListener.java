/*
 * Switches the nearby map between its story, shop and traffic-event tabs. Each click sets
 * selectedIndex, requests the current region again with force set, updates the title and closes
 * the tab popup. Clicks from any view other than the three tab layouts are ignored.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.R;

class TabClickListener implements View.OnClickListener {
    final OnRoadNearbyHandlerView view;

    TabClickListener(OnRoadNearbyHandlerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.story_layout:
                if (view.selectedMarker != null) {
                    view.selectedMarker = null;
                    view.refreshMarkers();
                }
                view.hideMarkerInfo();
                // selectedIndex is set before requestNearby because NearbyDataThread reads it when
                // it processes the pair. Indexes 0, 1 and 2 match loadByType's default story case,
                // its shop case and its traffic case.
                view.selectedIndex = 0;
                view.requestNearby(view.lastLatLng, view.nextLatLng, true);
                view.titleText.setText(R.string.road_interactive_map);
                view.popupWindow.dismiss();
                break;
            case R.id.shop_layout:
                // Unlike the other two tabs, the shop tab keeps any selected marker and its info.
                view.selectedIndex = 1;
                view.requestNearby(view.lastLatLng, view.nextLatLng, true);
                view.titleText.setText(R.string.road_nearby_shop);
                view.popupWindow.dismiss();
                break;
            case R.id.traffic_event_layout:
                if (view.selectedMarker != null) {
                    view.selectedMarker = null;
                    view.refreshMarkers();
                }
                view.hideMarkerInfo();
                view.selectedIndex = 2;
                view.requestNearby(view.lastLatLng, view.nextLatLng, true);
                view.titleText.setText(R.string.handler_title_rawevent);
                view.popupWindow.dismiss();
                break;
        }
    }
}
