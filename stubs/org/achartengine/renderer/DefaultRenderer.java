// Stand-in for AChartEngine's DefaultRenderer: the pie chart's settings and its per-slice renderers.
// Legend, zoom and pan settings are kept but the stand-in chart has no legend, zoom or pan.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private float startAngle;
    private boolean displayValues;
    private boolean showLegend = true;
    private boolean zoomEnabled = true;
    private boolean panEnabled = true;
    private boolean clickEnabled;
    private int titleLabelsColor = 0xffffffff;
    private int labelsColor = 0xffcccccc;
    private float labelsTextSize = 10;

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setDisplayValues(boolean displayValues) {
        this.displayValues = displayValues;
    }

    public boolean isDisplayValues() {
        return displayValues;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    public void setTitleLabelsColor(int color) {
        this.titleLabelsColor = color;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeAllRenderers() {
        renderers.clear();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }
}
