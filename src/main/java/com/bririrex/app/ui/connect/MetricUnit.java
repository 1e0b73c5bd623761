/*
 * Metric length and speed units sized in millimetres, with conversions between metric units and
 * from ImperialUnit, and localized names chosen by Language.
 */
package com.bririrex.app.ui.connect;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;

public enum MetricUnit {
    millimetre,
    centimetre(10),
    decimetre(100),
    metre(1000, R.string.metric_unit_metre_chinese, R.string.metric_unit_metre_english),
    kilometres,
    millimetreps,
    centimetreps,
    decimetreps,
    metreps(1000, R.string.metric_unit_metre_persecond_chinese, R.string.metric_unit_metre_persecond_english),
    kilometresps,;

    /**
     * Size in millimetres; units declared without an argument keep 1.
     */
    int factor = 1;
    int chineseResId;
    int englishResId;

    private MetricUnit() {

    }

    private MetricUnit(int factor) {
        this.factor = factor;
    }

    private MetricUnit(int factor, int chineseResId, int englishResId) {
        this.factor = factor;
        this.chineseResId = chineseResId;
        this.englishResId = englishResId;
    }

    public double convertFromImperial(ImperialUnit imperialUnit, double imperialValue) {
        // Inches are turned into millimetres, then into this unit: metre.convertFromImperial(foot,
        // 10) = 120 / (1000 × 0.0393701) ≈ 3.048.
        return imperialValue * imperialUnit.factor / (factor * 0.0393701);

    }

    public double convert(MetricUnit metricUnit, double value) {
        // value is given in metricUnit and the result is in this unit, e.g.
        // metre.convert(centimetre, 250) = 250 × 10 / 1000 = 2.5.
        return value * metricUnit.factor / factor;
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
