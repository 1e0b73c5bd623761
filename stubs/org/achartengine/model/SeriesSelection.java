// Stand-in for AChartEngine's SeriesSelection: which slice (point) of the series was touched.
package org.achartengine.model;

public class SeriesSelection {
    private final int pointIndex;

    public SeriesSelection(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }
}
