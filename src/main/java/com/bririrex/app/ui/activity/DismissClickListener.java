/*
 * A click handler that makes the parent listener's activity remove the selected items together
 * with their files, and then dismisses that activity's progress dialog.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DownloadClickListener parent;
    DismissClickListener(DownloadClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.removeSelectedWithFiles();
        parent.activity.progressDialog.dismiss();
    }
}
