/*
 * Handles the download and remove buttons of the download screen. Both buttons need at least one
 * selected item; otherwise a toast is shown and nothing else happens.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.view.View;

import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.ui.connect.ToastUtil;

class DownloadClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    DownloadClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.selectedItems.isEmpty()) {
            ToastUtil.showShort(R.string.common_not_selected);
            return;
        }

        // Ids other than the two buttons pass the selection check and then do nothing.
        switch (v.getId()) {
        case R.id.download_down_button:
            // The download button only opens the progress dialog with a pending message and wires
            // its action button; no transfer is started here.
            this.activity.progressDialog.setMessage(this.activity.getString(R.string.common_pendding));
            this.activity.progressDialog.setActionClickListener(new DismissClickListener(this));
            this.activity.progressDialog.show();
            break;
        case R.id.download_remove_button:

            // Only a warning toast for newer models while recording (recordInfo.running), except the
            // X720; removal still goes ahead.
            if (ProductCatalog.isNewModel(this.activity.device) && this.activity.device.recordInfo.running && !"DDPai X720".equalsIgnoreCase(this.activity.device.model))
                ToastUtil.showShort(R.string.common_front_view_shown_first);
            this.activity.removeSelected();
            break;
        default:
            break;
        }
    }
}
