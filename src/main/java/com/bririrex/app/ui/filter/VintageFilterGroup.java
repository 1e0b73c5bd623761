/*
 * Groups ColorAdjustFilter, SaturationFilter, SaturationFilter2, VignetteFilter and
 * HighlightShadowFilter through the ao superclass; a() takes them from l by index once super.a()
 * has returned and sets fixed values, nine on ColorAdjustFilter and one or two on each of the
 * others.
 */
package com.bririrex.app.ui.filter;

import com.bririrex.app.ui.filter2.HighlightShadowFilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ao;
import com.bririrex.app.ui.filter2.ColorAdjustFilter;
import com.bririrex.app.ui.filter2.SaturationFilter;
import com.bririrex.app.ui.filter2.SaturationFilter2;
import com.bririrex.app.ui.filter2.VignetteFilter;

public class VintageFilterGroup extends ao {
    /**
     * Unlike the other groups, these fields have package access rather than private, so other
     * classes in this package can read them; they stay null until a() has run.
     */
    ColorAdjustFilter colorFilter;
    SaturationFilter hueFilter;
    SaturationFilter2 saturationFilter;
    VignetteFilter vignetteFilter;
    HighlightShadowFilter grainFilter;

    public VintageFilterGroup() {
        super(buildFilters());
    }

    private static List<ah> buildFilters() {
        List<ah> filters = new ArrayList<ah>();

        filters.add(new ColorAdjustFilter());
        filters.add(new SaturationFilter());
        filters.add(new SaturationFilter2());

        filters.add(new VignetteFilter());
        filters.add(new HighlightShadowFilter());

        return filters;
    }

    @Override
    public void a(){
        super.a();
        // Index 1 is the SaturationFilter and index 2 the SaturationFilter2, matching the add
        // order; swapping them in buildFilters breaks these casts.
        colorFilter = (ColorAdjustFilter) l.get(0);
        hueFilter = (SaturationFilter) l.get(1);
        saturationFilter = (SaturationFilter2) l.get(2);
        vignetteFilter = (VignetteFilter) l.get(3);
        grainFilter = (HighlightShadowFilter) l.get(4);
        colorFilter.setSharpness(-12.0f);
        colorFilter.setMidtones(-16.0f);
        colorFilter.setOffset(-12.0f);
        colorFilter.setGamma(12.0f);

        colorFilter.setAmount(12.0f);
        colorFilter.setTemperature(22.0f);

        colorFilter.setVibrance(16.0f);

        colorFilter.setLightness(0.0f);
        colorFilter.setBlue(20f);

        saturationFilter.setSaturation(29f);
        hueFilter.setSaturation(20f);

        vignetteFilter.setVignetteStart(-100f);
        vignetteFilter.setVignetteEnd(33f);
        grainFilter.setHighlights(30f);
    }
}
