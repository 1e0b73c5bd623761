/*
 * Imperial length and speed units, each with a size in inches and localized name resources.
 * convert turns a metric value into this unit, and getName picks the resource by Language.
 */
package com.bririrex.app.ui.connect;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;

public enum ImperialUnit {
    inch(1, R.string.imperial_unit_inch_chinese, R.string.imperial_unit_inch_english),
    foot(12, R.string.imperial_unit_foot_chinese, R.string.imperial_unit_foot_english),
    yard,
    mile,
    inchps(1, R.string.imperial_unit_inch_persecond_chinese, R.string.imperial_unit_inch_persecond_english),
    footps(12, R.string.imperial_unit_foot_persecond_chinese, R.string.imperial_unit_foot_persecond_english),
    yardps,
    mileps,;  

    /**
     * Size of the unit in inches; units built with the no-argument constructor keep 1 and have no
     * name resource ids.
     */
    int     factor       = 1;
    int     chineseResId;
    int     englishResId;

    private ImperialUnit() {

    }

    private ImperialUnit(int factor, int chineseResId, int englishResId) {
        this.factor = factor;
        this.chineseResId = chineseResId;
        this.englishResId = englishResId;
    }

    public double convert(MetricUnit metricUnit, double value) {
        // Goes through millimetres at 0.0393701 inches per millimetre: foot.convert(metre, 1) = 1
        // × 1000 × 0.0393701 / 12 ≈ 3.28.
        return value * metricUnit.factor * 0.0393701 / factor;
    }

    public String getName(Language language) {
        int resId;
        switch (language)
        {
            case chinese:
                resId = chineseResId;
                break;
            case english:
                resId = englishResId;
                break;
            default:
                resId = chineseResId;
                break;
        }
        return VApplication.getContext().getString(resId);
    }
}
