/*
 * Assembles five stages, ContrastFilter, ColorAdjustFilter, cs, ci and SaturationFilter2, and
 * passes them to the ao superclass; a() recovers each from l by index and applies a fixed set of
 * values. Contrast is set twice, -5 on the ContrastFilter and 5 through
 * ColorAdjustFilter.setContrast, and the ci instance receives three point arrays in turn.
 */
package com.bririrex.app.ui.filter;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import com.bririrex.app.ui.filter2.ContrastFilter;
import com.bririrex.app.ui.filter2.ColorAdjustFilter;
import com.bririrex.app.ui.filter2.SaturationFilter2;
import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ao;
import jp.co.cyberagent.android.gpuimage.ci;
import jp.co.cyberagent.android.gpuimage.cs;

public class MoodFilterGroup extends ao {
    private ContrastFilter contrastFilter;
    private ColorAdjustFilter colorFilter;
    private cs toneFilter;
    private ci curveFilter;
    private SaturationFilter2 saturationFilter;

    public MoodFilterGroup() {
        super(buildFilters());
    }

    private static List<ah> buildFilters() {
        List<ah> filters = new ArrayList<ah>();
        filters.add(new ContrastFilter());
        filters.add(new ColorAdjustFilter());
        filters.add(new cs());
        filters.add(new ci());
        filters.add(new SaturationFilter2());

        return filters;

    }

    @Override
    public void a(){
        super.a();
        // Indices 0 to 4 mirror the add order in buildFilters, so inserting a stage there means
        // shifting every cast below.
        contrastFilter = (ContrastFilter) l.get(0);
        colorFilter = (ColorAdjustFilter) l.get(1);
        toneFilter = (cs) l.get(2);
        curveFilter = (ci) l.get(3);
        saturationFilter = (SaturationFilter2) l.get(4);

        contrastFilter.setContrast(-5f);

        // Fifteen setters run on the one ColorAdjustFilter, each taking a whole value between -35
        // and 39.
        colorFilter.setSharpness(-18.0f);
        colorFilter.setOffset(32.0f);
        colorFilter.setGamma(39.0f);
        colorFilter.setAmount(12.0f);
        colorFilter.setTemperature(18.0f);
        colorFilter.setSaturation(-14.0f);
        colorFilter.setRed(5.0f);
        colorFilter.setGreen(-25.0f);
        colorFilter.setBlue(-10.0f);
        colorFilter.setBrightness(-12.0f);
        colorFilter.setContrast(5.0f);
        colorFilter.setHighlights(-19.0f);
        colorFilter.setTint(-23.0f);
        colorFilter.setCooling(-35.0f);
        colorFilter.setShadows(-20.0f);

        toneFilter.c(-70f);
        toneFilter.f(50f);
        toneFilter.g(-8f);
        toneFilter.d(80f);

        // Three two-point arrays, each from x 0 to x 1 with end heights between 0.075 and 0.894,
        // are passed to b one after another in this order.
        PointF[] rgbPoints = new PointF[]{
                new PointF(0.0f, 0.075f),
                new PointF(1.0f, 0.882f)};
        curveFilter.b(rgbPoints);
        PointF[] rgbPoints2 = new PointF[]{
                new PointF(0.0f, 0.082f),
                new PointF(1.0f, 0.894f)};
        curveFilter.b(rgbPoints2);
        PointF[] rgbPoints3 = new PointF[]{
                new PointF(0.0f, 0.094f),
                new PointF(1.0f, 0.867f)};
        curveFilter.b(rgbPoints3);
        saturationFilter.setSaturation(25f);
    }
}
