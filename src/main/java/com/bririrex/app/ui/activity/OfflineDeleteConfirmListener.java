/*
 * Runs when the delete confirmation is accepted. It removes the element's city from the offline
 * map, reloads the downloaded list and closes the dialog, reaching the activity through the click
 * listener and its adapter.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class OfflineDeleteConfirmListener implements View.OnClickListener {
    final OfflineMapClickListener parent;

    final MKOLUpdateElement element;
    final MessageCancelDialog dialog;

    OfflineDeleteConfirmListener(OfflineMapClickListener parent, MKOLUpdateElement element, MessageCancelDialog dialog) {
        this.parent = parent;
        this.element = element;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        parent.adapter.activity.offlineMap.remove(element.cityID);
        // The reload comes after the removal so the list no longer shows the deleted city.
        parent.adapter.activity.downloadAdapter.reload();
        dialog.dismiss();
    }
}
