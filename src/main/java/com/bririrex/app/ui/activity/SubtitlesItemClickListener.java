/*
 * Copies the clicked subtitle's cn and en text into SubtitlesActivity's cnInput and enInput. The
 * click position indexes subtitleList directly, so the list rows must follow its order.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;

class SubtitlesItemClickListener implements AdapterView.OnItemClickListener {
    final SubtitlesActivity activity;

    SubtitlesItemClickListener(SubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        ImgSubtitles subtitles = activity.subtitleList.get(pos);
        activity.cnInput.setString(subtitles.cn);
        activity.enInput.setString(subtitles.en);
    }
}
