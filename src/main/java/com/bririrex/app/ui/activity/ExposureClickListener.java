/*
 * Forwards a tap on a video grid cell to the selection screen, passing the VideoViewHolder stored
 * as the cell's tag; position and id are not used.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 视频列表item点击监听器
 */
class ExposureClickListener implements AdapterView.OnItemClickListener {

    final SharingExposureSelectActivity activity;


    ExposureClickListener(SharingExposureSelectActivity exposureActivity) {
        activity = exposureActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        VideoViewHolder holder = (VideoViewHolder) v.getTag();
        activity.onVideoClicked(holder);
    }

}
