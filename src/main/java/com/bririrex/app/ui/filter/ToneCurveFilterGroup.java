/*
 * Wraps a single ci instance in the ao superclass and, in a(), gives it three point arrays: four
 * points through b, three through c and four through d.
 */
package com.bririrex.app.ui.filter;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ao;
import jp.co.cyberagent.android.gpuimage.ci;

public class ToneCurveFilterGroup extends ao {

    private ci toneCurveFilter;

    public ToneCurveFilterGroup() {
        super(buildFilters());
    }

    private static List<ah> buildFilters() {
        List<ah> filters = new ArrayList<ah>();
        filters.add(new ci());

        return filters;
    }

    @Override
    public void a(){
        super.a();
        toneCurveFilter = (ci) l.get(0);
        // Points are listed with x rising from 0 to 1, and every coordinate lies between 0 and 1.
        PointF[] rgbPoints = {
                new PointF(0.0f, 0.0f),
                new PointF(0.254902f, 0.172549f),
                new PointF(0.7254902f, 0.7529412f),
                new PointF(1.0f, 1.0f)
        };
        toneCurveFilter.b(rgbPoints);

        // Starts at y 0.0392 rather than 0, while still ending at (1, 1).
        PointF[] redPoints = {
                new PointF(0.0f, 0.03921569f),
                new PointF(0.5019608f, 0.6431373f),
                new PointF(1.0f, 1.0f)
        };
        toneCurveFilter.c(redPoints);

        // This last array ends at (1, 0.839216) rather than (1, 1), unlike the two before it.
        PointF[] bluePoints = {
                new PointF(0.0f, 0.1333333f),
                new PointF(0.3568628f, 0.4745098f),
                new PointF(0.8352941f, 0.6588236f),
                new PointF(1.0f, 0.839216f)
        };
        toneCurveFilter.d(bluePoints);

    }
}
