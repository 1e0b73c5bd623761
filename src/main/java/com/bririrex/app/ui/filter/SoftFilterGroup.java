/*
 * Combines WhiteBalanceFilter, HighlightShadowFilter, ExposureFilter, ColorAdjustFilter,
 * ContrastFilter and SaturationFilter2 into one group passed to the ao superclass. a() runs
 * super.a() first, then takes each stage from l by index and applies fixed values; the setters run
 * in a different order from the stages, with saturation set before contrast.
 */
package com.bririrex.app.ui.filter;

import com.bririrex.app.ui.filter2.HighlightShadowFilter;
import com.bririrex.app.ui.filter2.ExposureFilter;
import com.bririrex.app.ui.filter2.WhiteBalanceFilter;
import com.bririrex.app.ui.filter2.ColorAdjustFilter;
import com.bririrex.app.ui.filter2.ContrastFilter;
import com.bririrex.app.ui.filter2.SaturationFilter2;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ao;

public class SoftFilterGroup extends ao {
    private WhiteBalanceFilter brightnessFilter;
    private HighlightShadowFilter grainFilter;
    private ExposureFilter gammaFilter;
    private ColorAdjustFilter colorFilter;
    private ContrastFilter contrastFilter;
    private SaturationFilter2 saturationFilter;

    public SoftFilterGroup() {
        super(buildFilters());
    }

    /**
     * The six additions define indices 0 to 5; the casts in a() must follow any change here.
     */
    private static List<ah> buildFilters() {
        List<ah> filters = new ArrayList<ah>();
        filters.add(new WhiteBalanceFilter());
        filters.add(new HighlightShadowFilter());
        filters.add(new ExposureFilter());
        filters.add(new ColorAdjustFilter());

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
        contrastFilter = (ContrastFilter) l.get(4);
        saturationFilter = (SaturationFilter2) l.get(5);

        brightnessFilter.setTemperature(5f);
        brightnessFilter.setTint(5f);

        grainFilter.setHighlights(-30f);
        // Exposure is the only fractional setting, 0.92; every other value in a() is a whole
        // number between -30 and 20.
        gammaFilter.setExposure(0.92f);

        colorFilter.setSaturation(-15f);
        colorFilter.setEffect(-25f);

        saturationFilter.setSaturation(10f);

        contrastFilter.setContrast(20f);
    }
}
