/*
 * Moves the check mark when a report row is tapped. It hides the check on the previously selected
 * holder, shows the tapped row's check, and stores that row's item as selectedItem for
 * ReportSubmitTask.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final OnRoadReportActivity activity;

    ReportItemClickListener(OnRoadReportActivity a) {
        this.activity = a;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // selectedHolder is null until the first tap.
        if (this.activity.selectedHolder != null) {
            this.activity.selectedHolder.checkView.setVisibility(View.INVISIBLE);
        }
        this.activity.selectedHolder = (ReportItemHolder) view.getTag();
        this.activity.selectedHolder.checkView.setVisibility(View.VISIBLE);
        this.activity.selectedItem = this.activity.selectedHolder.item;
    }
}
