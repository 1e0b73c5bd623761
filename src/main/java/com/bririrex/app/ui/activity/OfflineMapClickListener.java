/*
 * Handles the update and delete buttons of an offline map row, each of which carries its
 * MKOLUpdateElement as the view tag. Update starts the city download at once and reloads the list.
 * Delete only opens a confirmation dialog whose accept button does the removal.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.bririrex.app.R;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class OfflineMapClickListener implements View.OnClickListener {
    final OfflineMapAdapter adapter;

    OfflineMapClickListener(OfflineMapAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_button: {
                final MKOLUpdateElement element = (MKOLUpdateElement) view.getTag();
                // An element with status 4 or at 100 percent is removed before start is called, so
                // its stored copy is dropped first.
                if (element.status == 4 || element .ratio == 100) {
                    adapter.activity.offlineMap.remove(element.cityID);
                }

                adapter.activity.offlineMap.start(element.cityID);
                adapter.activity.downloadAdapter.reload();
            }
            break;

            case R.id.delete_button: {
                final MKOLUpdateElement element = (MKOLUpdateElement) view.getTag();

                MessageCancelDialog dialog = DialogFactory.createConfirmDialog(adapter.activity.getContext(), adapter.activity.getString(2131099764));
                // The dialog can be dismissed without deleting anything.
                dialog.cancelable = true;
                dialog.setActionClickListener(new OfflineDeleteConfirmListener(this, element, dialog));
                dialog.show();
            }
            break;
        }
    }
}
