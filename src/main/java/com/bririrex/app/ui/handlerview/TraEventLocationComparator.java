/*
 * Orders VTraEventLocation items by id, highest first, through the raw Comparator interface.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.bz.report.model.VTraEventLocation;

import java.util.Comparator;

class TraEventLocationComparator implements Comparator {
    final OnRoadNearbyHandlerView roadView;

    TraEventLocationComparator(OnRoadNearbyHandlerView view) {
        this.roadView = view;
    }

    public int compareLocations(VTraEventLocation locl, VTraEventLocation locr) {
        // A null left item sorts first and a null right item sorts after. Equal ids, such as 5 and
        // 5, give 0.
        if (locl == null) {
            return -1;
        } else if (locr == null) {
            return 1;
        } else if (locl.id > locr.id) {
            return -1;
        } else {
            //返回0不能少
            return locl.id < locr.id ? 1 : 0;
        }
    }

    @Override
    public int compare(Object objl, Object objr) {
        // Items that are not VTraEventLocation make the cast throw ClassCastException.
        return compareLocations((VTraEventLocation) objl, (VTraEventLocation) objr);
    }
}
