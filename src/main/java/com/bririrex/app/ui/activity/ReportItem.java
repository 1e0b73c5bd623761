/*
 * One selectable reason in OnRoadReportActivity's report list. It has a title shown in the list, a
 * priority sent with the report, and a sortOrder used by compareTo.
 */
package com.bririrex.app.ui.activity;

class ReportItem implements Comparable<Object> {
    final OnRoadReportActivity activity;
    int sortOrder;
    String title;
    int priority;

    ReportItem(OnRoadReportActivity a) {
        this.activity = a;
    }

    // Orders by sortOrder, highest first; null sorts before everything.
    public int compareWith(ReportItem another) {
        int result = -1;
        if (another == null) {
            return -1;
        }
        // Traced examples: sortOrder 3 against 5 gives 1 (sorts after), 5 against 3 gives -1, and
        // equal values give 0.
        if (this.sortOrder <= another.sortOrder) {
            if (this.sortOrder < another.sortOrder) {
                result = 1;
            } else {
                result = 0;
            }
        }
        return result;
    }

    public int compareTo(Object another) {
        // The argument is cast, so comparing with anything but a ReportItem throws
        // ClassCastException.
        return compareWith((ReportItem) another);
    }
}
