/*
 * Converter that writes source's string form, "null" for a null source, into the traffic text
 * field and returns false.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.callback.Converter;

class ReportEditCallback implements Converter
{
    final ReportEditActivity activity;

    ReportEditCallback(ReportEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public Object convert(Object source)
    {
        activity.trafficText.setText(source + "");
        return false;
    }
}
