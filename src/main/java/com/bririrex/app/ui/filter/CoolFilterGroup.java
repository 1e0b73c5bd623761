/*
 * Pairs a WhiteBalanceFilter with a ColorAdjustFilter, passes both to the ao superclass when
 * built, then in a() fetches them by index and sets fixed values.
 */
package com.bririrex.app.ui.filter;

import com.bririrex.app.ui.filter2.WhiteBalanceFilter;
import com.bririrex.app.ui.filter2.ColorAdjustFilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ao;

public class CoolFilterGroup extends ao {
    private WhiteBalanceFilter brightnessFilter;
    private ColorAdjustFilter colorFilter;


    public CoolFilterGroup() {
        super(buildFilters());
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists; indices 0 and
     * 1 here are what the casts in a() rely on.
     */
    private static List<ah> buildFilters() {
        List<ah> filters = new ArrayList<ah>();
        filters.add(new WhiteBalanceFilter());
        filters.add(new ColorAdjustFilter());


        return filters;
    }

    @Override
    public void a(){
        super.a();
        brightnessFilter = (WhiteBalanceFilter) l.get(0);
        colorFilter = (ColorAdjustFilter) l.get(1);

        brightnessFilter.setTemperature(-40f);
        brightnessFilter.setTint(40f);

        colorFilter.setTemperature(15f);
    }
}
