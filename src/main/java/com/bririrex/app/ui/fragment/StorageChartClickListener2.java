/*
 * On a chart click, highlights the touched slice, puts its category, formatted value and colour in
 * the label, and repaints. A click that hits no slice does nothing.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.SimpleSeriesRenderer;

class StorageChartClickListener2 implements View.OnClickListener {
	final SettingDeviceStorageFragment fragment;

	StorageChartClickListener2(SettingDeviceStorageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		SeriesSelection selectedSeries = fragment.pieChartView.getCurrentSeriesAndPoint();
		if (selectedSeries != null) {
			int selectedValue = selectedSeries.getPointIndex();
			// Every renderer is set, so the old highlight is cleared while the selected one is
			// set; renderer i matches series point i.
			for (int i = 0; i < fragment.series.getItemCount(); i++) {
				SimpleSeriesRenderer renderer = fragment.chartRenderer.getSeriesRendererAt(i);
				renderer.setHighlighted(i == selectedValue);
			}
			fragment.firstLabel.setText(fragment.series.getCategory(selectedValue) + " "
					+ fragment.valueFormat.format(fragment.series.getValue(selectedValue)));
			fragment.colorImage.setBackgroundColor(fragment.chartRenderer.getSeriesRendererAt(selectedValue).getColor());
			fragment.pieChartView.repaint();
		}
	}
}
