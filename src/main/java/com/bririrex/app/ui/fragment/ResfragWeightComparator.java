/*
 * Orders Resfrag items by descending weight for CategoryLoadTask, the same way
 * CacheResfragComparator does.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

import java.util.Comparator;

class ResfragWeightComparator implements Comparator{
    final CategoryLoadTask task;

    ResfragWeightComparator(CategoryLoadTask task){
        this.task = task;
    }
    
    /**
     * Heavier items come first: weights 7 and 3 give -1, so 7 sorts ahead. Equal weights give 0,
     * and the stable Collections.sort keeps their order.
     */
    public int compareWeight(Resfrag lhs, Resfrag rhs){
        if (lhs.weight > rhs.weight) {
            return -1;
        } else if (lhs.weight < rhs.weight) {
            return 1;
        } else {
            return 0;
        }
    }
    
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareWeight((Resfrag) lhs, (Resfrag) rhs);
    }
}
