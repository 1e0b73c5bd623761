/*
 * Listener for the save-as dialog that NetworkMediaController opens. When the dialog returns a
 * result, it shows the download-success toast with the file name passed in at construction.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.dialog.InputListener;

class SaveResultCallback implements InputListener {
        final NetworkMediaController owner;
        final String message;

        SaveResultCallback(final NetworkMediaController name, final String message) {
            owner = name;
            this.message = message;
        }

        @Override
        public void onResult(String name) {
            ToastUtil.showLong(String.format(
                    owner.activity.getString(R.string.media_download_success), message));
        }
}
