/*
 * Loads storage usage for the app storage screen. onPreExecute shows a header view. The background
 * step recalculates sizes and counts photos and videos into fragment fields. The UI step builds or
 * repaints the pie chart, fills the photo and video lines and hides the header again. The chart
 * view is created on the first load and only repainted after that.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.album.db.VImageDao;
import com.bririrex.app.sdk.album.db.VVideoDao;

import java.text.MessageFormat;

import org.achartengine.ChartFactory;

class StorageUsageLoadTask extends AsyncTask {

    StorageUsageLoadTask(SettingAppStorageFragment settingappstoragefragment) {
        super();
        fragment = settingappstoragefragment;
    }

    /**
     * Runs off the UI thread: recalculates sizes, queries photo and video counts from the album
     * DAOs and re-checks (and reports) low space, filling fragment fields that are read on completion.
     */
    protected Void loadStorageInBackground(Object objs[]) {
        fragment.storageCalc.updateStats();
        VVideoDao vvideodao = SdkManager.getInstance().bizManager.videoDb;
        VImageDao vimagedao = SdkManager.getInstance().bizManager.imageDb;

        fragment.storageInfo = fragment.storageStats.countRecords(vvideodao, vimagedao);
        fragment.storageStats.notifyLowSpace();
        return null;
    }

    protected void showStorageResult(Void void1) {
        ViewGroup.LayoutParams layoutparams;
        // A hidden fragment returns here, before the chart is touched and before the header is
        // hidden again.
        if (!fragment.isVisible()) {
            return;
        }
        fragment.buildChart();
        // The first load creates the pie chart view from chartSeries and chartRenderer and adds it
        // to chartLayout at full size; later loads only repaint, so the view is added once.
        if (fragment.chartView == null) {
            fragment.chartView = ChartFactory.getPieChartView(fragment.getActivity(), fragment.chartSeries, fragment.chartRenderer);
            fragment.chartRenderer.setClickEnabled(true);
            layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fragment.chartLayout.addView(fragment.chartView, layoutparams);
        } else {
            fragment.repaintChart();
        }
        // The listener is set after either branch, so a newly created chart view gets it as well.
        fragment.chartView.setOnClickListener(fragment.clickListener);
        TextView textview = fragment.photoCountText;
        String s = fragment.loadString(0x7f060379);
        Object aobj[] = new Object[2];
        aobj[0] = Integer.valueOf(fragment.storageInfo.photoCount);
        aobj[1] = Long.valueOf(fragment.storageCalc.firstPathSpace);
        // MessageFormat puts the photo count at argument 0 and firstPathSpace at argument 1; the
        // video line below does the same with secondPathSpace.
        textview.setText(MessageFormat.format(s, aobj));
        View button = fragment.deletePhotoButton;
        int i;
        // The delete button is hidden (GONE, 8) when there are no photos and shown (VISIBLE, 0)
        // otherwise; the video button follows the same rule.
        if (fragment.storageInfo.photoCount == 0) {
            i = 8;
        } else {
            i = 0;
        }
        button.setVisibility(i);
        TextView textview1 = fragment.videoCountText;
        String s1 = fragment.loadString(0x7f06037d);
        Object aobj1[] = new Object[2];
        aobj1[0] = Integer.valueOf(fragment.storageInfo.videoCount);
        aobj1[1] = Long.valueOf(fragment.storageCalc.secondPathSpace);
        textview1.setText(MessageFormat.format(s1, aobj1));
        View button1 = fragment.deleteVideoButton;
        int j;
        if (fragment.storageInfo.videoCount == 0) {
            j = 8;
        } else {
            j = 0;
        }
        button1.setVisibility(j);
        fragment.storageHeader.setVisibility(View.GONE);
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return loadStorageInBackground(aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showStorageResult((Void) obj);
    }

    @Override
    protected void onPreExecute() {
        fragment.storageHeader.setVisibility(View.VISIBLE);
    }

    final SettingAppStorageFragment fragment;
}
