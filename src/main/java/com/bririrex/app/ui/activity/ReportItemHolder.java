/*
 * Caches a report row's title and check views together with the ReportItem the row currently
 * shows.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.TextView;

class ReportItemHolder {
    final OnRoadReportActivity activity;
    ReportItem item;
    TextView titleView;
    View checkView;

    ReportItemHolder(OnRoadReportActivity a) {
        this.activity = a;
    }
}
