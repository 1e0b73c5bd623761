/*
 * Loads the device's settings in the background and refreshes the player's setting buttons.
 * loadSettings queries six named parameters and, on success, gives the response to the
 * controller's applySettings. The fault number then drives this task's applySettings on
 * completion, which sets the microphone, emergency, display mode and quality icons from the
 * channel fields. A nonzero fault leaves every icon unchanged.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.remote.Response;

class SettingsLoadTask extends AsyncTask {
    final LiveMediaController owner;

    SettingsLoadTask(LiveMediaController controller) {
        this.owner = controller;
    }

    protected Integer loadSettings(Object... params) {
        Response res = owner.playbackManager.queryParams(owner.deviceInfo, new String[]{
                "wdr_enable", "image_quality", "mic_switch", "event_before_time", "event_after_time", "display_mode"});
        if (res.faultNo == 0) {
            // This runs on the background thread, before onPostExecute reads the channel fields.
            owner.applySettings(res);
        }
        return res.faultNo;
    }

    protected void applySettings(Integer res) {
        if (res.intValue() == 0) {
            owner.audioButton.setImageResource(owner.channel.isOpenMIC ? R.drawable.ic_livemic_on
                    : R.drawable.ic_livemic_off);
            boolean oldEvent = true;
            // The emergency icon is off only when both event times are 0; any nonzero before or
            // after time shows it on.
            if (owner.channel.eventBefore == owner.channel.eventAfter && owner.channel.eventBefore == 0) {
                oldEvent = false;
            }
            owner.eventButton.setImageResource(!oldEvent ? R.drawable.ic_liveplayer_emergency_off
                    : R.drawable.ic_liveplayer_emergency_on);
            if (owner.channel.displayMode == 0) {
                owner.displayModeButton.setImageResource(R.drawable.ic_liveplayer_displaymode_full);
            } else {
                owner.displayModeButton.setImageResource(R.drawable.ic_liveplayer_displaymode_half);
            }
            // Quality 1 gives medium, 2 gives low, and any other value, 0 included, gives high.
            int iconId = R.drawable.ic_liveplayer_quality_high;
            if (owner.channel.graphicQC == 1) {
                iconId = R.drawable.ic_liveplayer_quality_medium;
            } else if (owner.channel.graphicQC == 2) {
                iconId = R.drawable.ic_liveplayer_quality_low;
            }
            owner.qualityButton.setImageResource(iconId);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadSettings(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        applySettings((Integer) o);
    }
}
