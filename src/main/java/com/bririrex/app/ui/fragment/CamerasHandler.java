/*
 * Routes download-progress messages to the cameras fragment on the handler's thread, choosing the
 * fragment callback by msg.what and casting msg.obj to FileProgress.
 */
package com.bririrex.app.ui.fragment;

import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.ui.widget.WeakHandler;

class CamerasHandler extends WeakHandler<CamerasFragment> {
    final CamerasFragment cameras;

    /**
     * The first fragment receives the callbacks through a strong field; the second is only handed
     * to WeakHandler.
     */
    CamerasHandler(CamerasFragment cameras, CamerasFragment mParams) {
        super(mParams);
        this.cameras = cameras;
    }

    @Override
    public void handleMessage(android.os.Message msg){
        switch(msg.what) {
            case 1:
                this.cameras.updateProgress((FileProgress) msg.obj);
                break;
            case 2:
                this.cameras.onDownloadCancelled((FileProgress) msg.obj);
                break;
            case 3:
                this.cameras.onDownloadFailed((FileProgress) msg.obj);
                break;
            case 4:
                this.cameras.refreshHolderItem((FileProgress) msg.obj);
                break;
            // Codes other than 1 to 4 are ignored.
            default:
                break;
        }
    }
}
