/*
 * Chains a ColorAdjustFilter, a ContrastFilter and a cs instance, given to the ao superclass at
 * construction; a() then casts each back out of l by position and writes fixed settings, eight on
 * the ColorAdjustFilter, one on the ContrastFilter and three on cs.
 */
package com.bririrex.app.ui.filter;

import com.bririrex.app.ui.filter2.ColorAdjustFilter;
import com.bririrex.app.ui.filter2.ContrastFilter;
import jp.co.cyberagent.android.gpuimage.cs;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ao;

public class FadeFilterGroup extends ao {
    private ColorAdjustFilter colorFilter;
    private ContrastFilter contrastFilter;
    private cs toneFilter;

    public FadeFilterGroup() {
        super(buildFilters());
    }

    /**
     * Static so it can be called inside super(...), where Java allows no instance method calls.
     */
    private static List<ah> buildFilters() {
        List<ah> filters = new ArrayList<ah>();
        filters.add(new ColorAdjustFilter());
        filters.add(new ContrastFilter());
        filters.add(new cs());

        return filters;
    }

    @Override
    public void a(){
        super.a();
        // The casts assume l holds the stages in the order buildFilters adds them; reordering one
        // side alone throws ClassCastException here.
        colorFilter = (ColorAdjustFilter) l.get(0);
        contrastFilter = (ContrastFilter) l.get(1);
        toneFilter = (cs) l.get(2);

        colorFilter.setHue(25f);
        colorFilter.setSaturation(-45f);
        colorFilter.setRed(-100f);
        colorFilter.setWarmth(-100f);
        colorFilter.setGreen(-100f);
        colorFilter.setBlue(-100f);
        colorFilter.setFade(-100f);
        colorFilter.setEffect(-100f);
        contrastFilter.setContrast(-30f);
        toneFilter.c(-56f);
        toneFilter.f(75f);
        toneFilter.d(67f);
    }
}
