/*
 * Orders ResLocation items by id, highest first, through the raw Comparator interface.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;

import java.util.Comparator;

class ResLocationComparator implements Comparator {
    final OnRoadNearbyHandlerView roadView;

    ResLocationComparator(OnRoadNearbyHandlerView view) {
        this.roadView = view;
    }

    public int compareLocations(ResLocation locl, ResLocation locr) {
        // A null left item sorts first and a null right item sorts after. For example, ids 7 and 3
        // give -1, so 7 comes before 3.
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
        // Items that are not ResLocation make the cast throw ClassCastException.
        return compareLocations((ResLocation)objl, (ResLocation)objr);
    }
}
