/*
 * Pairs a search record with a download ratio and the reduced status that SearchRecordAdapter
 * draws.
 */
package com.bririrex.app.ui.activity;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;

class SearchRecordItem {
    final BDMapOfflineActivity activity;

    int ratio;
    int status;
    MKOLSearchRecord record;

    SearchRecordItem(BDMapOfflineActivity activity, MKOLSearchRecord record) {
        this.activity = activity;
        this.record = record;
    }

    /**
     * Maps the update's status onto the item's own: 1 or 2 become 1, 4 becomes 2, and anything
     * else becomes 0. A null update resets both ratio and status to 0. Returns this so calls can
     * chain.
     */
    SearchRecordItem applyUpdate(MKOLUpdateElement update) {
        if (update == null) {
            ratio = 0;
            status = 0;
        } else {
            ratio = update.ratio;
            if (update.status == 1 || update.status == 2) {
                status = 1;
            } else if (update.status == 4) {
                status = 2;
            } else {
                status = 0;
            }
        }
        return this;
    }
}
