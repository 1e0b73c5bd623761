/*
 * Handles a tap on an entry in the popup list: it closes the popup, marks loading as started, then
 * selects the tapped item, makes its id the current index and reloads for it.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ExposureItemClickListener implements AdapterView.OnItemClickListener {

    SharingExposureSelectActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupWindow.dismiss();
        activity.loaderStarted = true;

        activity.selectTab(activity.pendingListener.getItemAt(position));
        activity.currentIndex = activity.pendingListener.getItemAt(position).id;
        activity.reloadExposure(activity.pendingListener.getItemAt(position));

    }

}
