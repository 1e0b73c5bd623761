/*
 * Loads the device card's storage info in the background and then redraws the storage screen.
 * onPreExecute shows the loading layout and onPostExecute hides it again. In between it sets the
 * title from the total capacity and chooses phone or tablet visibility by whether file data
 * exists. It then refreshes the chart data and labels, building the chart views on the first run
 * and repainting them on later runs.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.ui.widget.CustomChartView;

import java.text.MessageFormat;

import org.achartengine.ChartFactory;

class StorageChartLoadTask extends AsyncTask<Object, Object, Void> {
	final SettingDeviceStorageFragment fragment;

	StorageChartLoadTask(SettingDeviceStorageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Object... params) {
		// When the card is not usable, storageInfo and volumeList keep their previous values.
		if (fragment.deviceInfo.isSdcardUsable()) {
			fragment.storageInfo = fragment.sdkManager.queryStorageInfo(fragment.deviceInfo);
			fragment.volumeList = fragment.storageInfo.buildSegments(SdkManager.getInstance().pushManager.playbackFiles);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void empty) {
		if (!fragment.isVisible())
			return;
		fragment.storageLayout.setVisibility(View.GONE);
		// A capacity of zero or less puts the "none" text into the title instead of a formatted
		// size.
		if (fragment.storageInfo.totalCapacity > 0) {
			fragment.titleText.setText(MessageFormat.format(fragment.loadString(R.string.setting_card_title),
					FileUtils.formatSize(fragment.storageInfo.totalCapacity)));
		} else {
			fragment.titleText.setText(MessageFormat.format(fragment.loadString(R.string.setting_card_title),
					fragment.loadString(R.string.none_header_name)));
		}
		fragment.updateNotice();
		if (fragment.storageInfo.hasFileData()) {
			fragment.chartContainer.setVisibility(View.VISIBLE);
			// Phones show the detail view; tablets hide it, hide the hint and show the alert
			// group.
			if (!fragment.activity4.isTablet()) {
				fragment.detailView.setVisibility(View.VISIBLE);
			} else {
				fragment.detailView.setVisibility(View.GONE);
				fragment.noticeLayout.setVisibility(View.INVISIBLE);
				fragment.alertGroup.setVisibility(View.VISIBLE);
				fragment.hintView.setVisibility(View.GONE);
			}
		} else {
			if (!fragment.activity4.isTablet()) {
				fragment.chartContainer.setVisibility(View.GONE);
			} else {
				fragment.chartContainer.setVisibility(View.INVISIBLE);
				fragment.hintView.setVisibility(View.GONE);
				fragment.noticeLayout.setVisibility(View.VISIBLE);
				fragment.noticeText.setText(R.string.setting_storage_error_in_formatting);
				fragment.alertGroup.setVisibility(View.GONE);
			}
		}
		fragment.updateChart();
		fragment.updateItemVisibility();
		fragment.updateSizeText();
		// pieChartView acts as a first-run flag: on the first run both chart views are built,
		// tablets add the custom view and phones the library pie chart, and click listeners are
		// set once.
		if (fragment.pieChartView == null) {
			fragment.pieChartView = ChartFactory.getPieChartView(fragment.getActivity(), fragment.series,
					fragment.chartRenderer);
			fragment.chartRenderer.setClickEnabled(true);
			fragment.chartView = new CustomChartView(fragment.activity4);
			fragment.chartView.setStartAngle(fragment.startAngle);
			fragment.chartView.setPieceInfos(fragment.legendItems);
			if (fragment.activity4.isTablet()) fragment.chartContainer.addView(fragment.chartView, fragment.fullLayoutParams);
			else fragment.chartContainer.addView(fragment.pieChartView, fragment.fullLayoutParams);
			fragment.setClickListeners();
		} else {
			// Later runs only pass the new legend items and redraw both views.
			fragment.chartView.setPieceInfos(fragment.legendItems);
			fragment.pieChartView.repaint();
			fragment.chartView.invalidate();
		}
		// Raises the content view to the top of its parent's drawing order after chart views may
		// have been added.
		fragment.contentView.bringToFront();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.storageLayout.setVisibility(View.VISIBLE);
	}

}
