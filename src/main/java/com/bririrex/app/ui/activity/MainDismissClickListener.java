/*
 * On click, dismisses the main activity's dialog, which must be set at that moment.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class MainDismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainDismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.dialog.dismiss();
    }
}
