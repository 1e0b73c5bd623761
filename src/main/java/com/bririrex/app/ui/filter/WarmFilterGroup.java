/*
 * Builds a seven-stage chain from WhiteBalanceFilter through SaturationFilter2, with a cs at index
 * 4, and hands it to the ao superclass. a() casts each stage out of l by index and sets fixed
 * values; the layout follows SoftFilterGroup's with the cs stage inserted after ColorAdjustFilter,
 * but the numbers differ.
 */
package com.bririrex.app.ui.filter;

import com.bririrex.app.ui.filter2.HighlightShadowFilter;
import com.bririrex.app.ui.filter2.WhiteBalanceFilter;
import com.bririrex.app.ui.filter2.ExposureFilter;
import com.bririrex.app.ui.filter2.ColorAdjustFilter;
import com.bririrex.app.ui.filter2.ContrastFilter;
import com.bririrex.app.ui.filter2.SaturationFilter2;
import jp.co.cyberagent.android.gpuimage.cs;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ao;

public class WarmFilterGroup extends ao {
    private WhiteBalanceFilter brightnessFilter;
    private HighlightShadowFilter grainFilter;
    private ExposureFilter gammaFilter;
    private ColorAdjustFilter colorFilter;
    private cs toneFilter;
    private ContrastFilter contrastFilter;
    private SaturationFilter2 saturationFilter;

    public WarmFilterGroup() {
        super(buildFilters());
    }

    /**
     * Because cs sits at index 4, ContrastFilter and SaturationFilter2 end up at 5 and 6, one
     * place later than in SoftFilterGroup.
     */
    private static List<ah> buildFilters() {
        List<ah> filters = new ArrayList<ah>();

        filters.add(new WhiteBalanceFilter());
        filters.add(new HighlightShadowFilter());
        filters.add(new ExposureFilter());

        filters.add(new ColorAdjustFilter());

        filters.add(new cs());
        filters.add(new ContrastFilter());
        filters.add(new SaturationFilter2());

        return filters;
    }

    @Override
    public void a(){
        super.a();
        brightnessFilter = (WhiteBalanceFilter) l.get(0);
        grainFilter = (HighlightShadowFilter) l.get(1);
        gammaFilter = (ExposureFilter) l.get(2);
        colorFilter = (ColorAdjustFilter) l.get(3);
        toneFilter = (cs) l.get(4);
        contrastFilter = (ContrastFilter) l.get(5);
        saturationFilter = (SaturationFilter2) l.get(6);
        brightnessFilter.setTemperature(2f);
        grainFilter.setHighlights(-31f);
        // Exposure 1.43 is the only fractional value; the temperature here is 2 and no tint is
        // set.
        gammaFilter.setExposure(1.43f);

        colorFilter.setHue(-15f);
        colorFilter.setSaturation(-15f);
        colorFilter.setGreen(15f);
        colorFilter.setBlue(15f);
        colorFilter.setFade(15f);
        saturationFilter.setSaturation(10f);
        contrastFilter.setContrast(20f);

        // These are the same three cs methods that FadeFilterGroup and PortraitFilterGroup call,
        // there with -56, 75 and 67.
        toneFilter.c(-36f);
        toneFilter.f(57f);
        toneFilter.d(74f);
    }
}
