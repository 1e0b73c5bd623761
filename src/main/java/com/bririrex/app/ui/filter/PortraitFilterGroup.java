/*
 * Sets up six stages, WhiteBalanceFilter, ContrastFilter, ColorAdjustFilter, SaturationFilter2,
 * SaturationFilter and cs, through the ao superclass, and in a() fetches each by position and
 * writes fixed values. Its cs values, -56, 75 and 67 through c, f and d, are the same as in
 * FadeFilterGroup.
 */
package com.bririrex.app.ui.filter;

import com.bririrex.app.ui.filter2.WhiteBalanceFilter;
import com.bririrex.app.ui.filter2.ContrastFilter;
import com.bririrex.app.ui.filter2.ColorAdjustFilter;
import com.bririrex.app.ui.filter2.SaturationFilter2;
import com.bririrex.app.ui.filter2.SaturationFilter;
import jp.co.cyberagent.android.gpuimage.cs;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ao;

public class PortraitFilterGroup extends ao {
    private WhiteBalanceFilter brightnessFilter;
    private ContrastFilter contrastFilter;
    private ColorAdjustFilter colorFilter;
    private SaturationFilter2 saturationFilter;
    private SaturationFilter hueFilter;
    private cs toneFilter;

    public PortraitFilterGroup() {
        super(buildFilters());
    }

    /**
     * Both saturation classes are added, SaturationFilter2 at index 3 and SaturationFilter at
     * index 4; a() depends on that order when casting.
     */
    private static List<ah> buildFilters() {
        List<ah> filters = new ArrayList<ah>();

        filters.add(new WhiteBalanceFilter());
        filters.add(new ContrastFilter());
        filters.add(new ColorAdjustFilter());

        filters.add(new SaturationFilter2());
        filters.add(new SaturationFilter());
        filters.add(new cs());

        return filters;
    }

    @Override
    public void a(){
        super.a();
        brightnessFilter = (WhiteBalanceFilter) l.get(0);
        contrastFilter = (ContrastFilter) l.get(1);
        colorFilter = (ColorAdjustFilter) l.get(2);

        saturationFilter = (SaturationFilter2) l.get(3);
        hueFilter = (SaturationFilter) l.get(4);
        toneFilter = (cs) l.get(5);

        brightnessFilter.setTemperature(-40f);
        brightnessFilter.setTint(-10f);
        contrastFilter.setContrast(-25f);
        // ColorAdjustFilter gets seven values here, among them red at -100 and contrast at 10,
        // while the separate ContrastFilter gets -25.
        colorFilter.setHue(10f);
        colorFilter.setSaturation(-17f);
        colorFilter.setRed(-100f);
        colorFilter.setWarmth(7f);
        colorFilter.setGreen(29f);
        colorFilter.setBlue(17f);
        colorFilter.setContrast(10f);

        // SaturationFilter2 and SaturationFilter receive 25 and 35 through the same setter name,
        // on two separate instances.
        saturationFilter.setSaturation(25f);
        hueFilter.setSaturation(35f);
        toneFilter.c(-56f);
        toneFilter.f(75f);
        toneFilter.d(67f);
    }
}
