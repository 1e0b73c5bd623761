/*
 * Handles clicks on the storage pie chart. The clicked slice is highlighted and the matching
 * section view gets a highlight background, while all others are cleared. The chart is then
 * repainted.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.SimpleSeriesRenderer;

class StorageChartClickListener implements android.view.View.OnClickListener {

    StorageChartClickListener(SettingAppStorageFragment settingappstoragefragment) {
        super();
        fragment = settingappstoragefragment;
    }

    @Override
    public void onClick(View view) {
        SeriesSelection seriesselection = fragment.chartView.getCurrentSeriesAndPoint();
        // When no slice is under the click the selection is null and nothing changes.
        if (seriesselection != null) {
            // Renderer i belongs to slice i, so a click on point 2 highlights renderer 2 and
            // clears every other one.
            for (int i = 0; i < fragment.chartSeries.getItemCount(); i++) {
                SimpleSeriesRenderer simpleseriesrenderer = fragment.chartRenderer.getSeriesRendererAt(i);
                boolean flag;
                if (i == seriesselection.getPointIndex()) {
                    flag = true;
                } else {
                    flag = false;
                }
                simpleseriesrenderer.setHighlighted(flag);
            }

            // sectionViews is indexed like the slices; a null drawable clears the background of
            // each view that was not picked.
            for (int j = 0; j < fragment.sectionViews.size(); j++) {
                View view1 = fragment.sectionViews.get(j);
                Drawable drawable;
                if (j == seriesselection.getPointIndex()) {
                    drawable = fragment.getResources().getDrawable(0x7f02071a);
                } else {
                    drawable = null;
                }
                view1.setBackgroundDrawable(drawable);
            }

            fragment.repaintChart();
        }
    }

    final SettingAppStorageFragment fragment;
}
