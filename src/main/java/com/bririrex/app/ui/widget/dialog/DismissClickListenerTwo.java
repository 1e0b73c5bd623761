/*
 * On click, dismisses the ConfirmDialog passed to its constructor; the view argument is not read.
 */
package com.bririrex.app.ui.widget.dialog;

import android.view.View;

class DismissClickListenerTwo implements View.OnClickListener {
    final ConfirmDialog dialog;

    DismissClickListenerTwo(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        
        dialog.dismiss();
    }
}
