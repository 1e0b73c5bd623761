/*
 * Orders VShopLocation items by id, highest first, through the raw Comparator interface.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;

import java.util.Comparator;

class ShopLocationComparator implements Comparator {
    final OnRoadNearbyHandlerView roadView;

    ShopLocationComparator(OnRoadNearbyHandlerView view) {
        this.roadView = view;
    }

    public int compareLocations(VShopLocation locl, VShopLocation locr) {
        // A null left item sorts first and a null right item sorts after. For example, ids 12 and
        // 40 give 1, so 40 comes before 12.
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
        // Items that are not VShopLocation make the cast throw ClassCastException.
        return compareLocations((VShopLocation) objl, (VShopLocation) objr);
    }
}
