/*
 * Map pane that inflates the frame_map_baidu layout through AbsFrameView and does nothing around
 * mode changes.
 */
package com.bririrex.app.ui.player;

import android.content.Context;

import com.bririrex.app.R;

public class FrameMapViewbak extends AbsFrameView {
    public FrameMapViewbak(Context context) {
        super(context, R.layout.frame_map_baidu);
    }

    @Override
    public void onModeChanged() {}

    @Override
    public void onPrepareMode() {}
}
