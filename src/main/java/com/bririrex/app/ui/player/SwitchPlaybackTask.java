/*
 * Switches the device between live view and recorded playback in the background. onPreExecute
 * disables the seek bar, and doSwitch asks pushManager to switch and then restarts the player.
 * onSwitchResult re-enables the bar, re-applies the title and clears controller.switching. mode is
 * a seek-bar progress: at or above the bar's max it means live, and below it means playback at a
 * date.
 */
package com.bririrex.app.ui.player;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.TimeSeekbar;

class SwitchPlaybackTask extends AsyncTask<Object, Object, Boolean> {
    final MediaController2 controller;
    final int mode;
    final long position;

    protected Boolean  doSwitch(Object aobj[])
    {
        boolean result = false;
        if (mode >= controller.seekBar.getMax())
        {
            // In live mode, soft decoding is turned on for TcpRtspMediaPlayer and the device is
            // told mode 1 with an empty time. On success, any other player type is stopped before
            // currentPath is played again.
            if (controller.player instanceof TcpRtspMediaPlayer)
                ((TcpRtspMediaPlayer)controller.player).switchSoftDecode(true);
            result = SdkManager.getInstance().pushManager.switchLiveOrPlayback(controller.playbackSource, 1, "");
            if (result)
            {
                if (!(controller.player instanceof TcpRtspMediaPlayer))
                    controller.player.stop();
                controller.playbackMode = 1;
                try
                {
                    // A play failure is only logged; result stays true, because it reflects the
                    // device switch.
                    controller.player.play(controller.currentPath, controller.getPlaybackType());
                }
                catch (TcpPlayerException tcpplayerexception)
                {
                    Logger.logThrowable("MediaController", tcpplayerexception);
                }
            }
        } else
        {
            // In playback mode, a position of -1 means the date is taken from mode through the
            // TimeSeekbar, so switchMode(p, -1) plays from the date at progress p. The date is
            // sent as a decimal string, and playback restarts from the device's live play URL.
            long l = position;
            if (-1L == l)
                l = ((TimeSeekbar)controller.seekBar).getDateByProgress(mode);
            Logger.debug("MediaController", (new StringBuilder()).append("switch playback ----seekProgress----:").append(mode).append(",switch to data:").append(l).toString());
            if (controller.player instanceof TcpRtspMediaPlayer)
                ((TcpRtspMediaPlayer)controller.player).switchSoftDecode(false);
            result = SdkManager.getInstance().pushManager.switchLiveOrPlayback(controller.playbackSource, 2, String.valueOf(l));
            if (result)
            {
                if (!(controller.player instanceof TcpRtspMediaPlayer))
                    controller.player.stop();
                controller.playbackMode = 2;
                try
                {
                    controller.player.play(controller.playbackSource.getLivePlayUrl(), controller.getPlaybackType());
                }
                catch (TcpPlayerException tcpplayerexception1)
                {
                    Logger.logThrowable("MediaController", tcpplayerexception1);
                }
            }
        }
        return Boolean.valueOf(result);
    }

    @Override
    protected Boolean doInBackground(Object... aobj)
    {
        return doSwitch(aobj);
    }

    @Override
    protected void onPostExecute(Boolean obj)
    {
        onSwitchResult(obj);
    }

    @Override
    protected void onPreExecute()
    {
        // Runs on the UI thread before the background work, so the bar cannot be moved during a
        // switch.
        controller.seekBar.setEnabled(false);
    }

    protected void onSwitchResult(Boolean result)
    {
        controller.seekBar.setEnabled(true);
        // On success, currentName is re-applied to the title view.
        if (!result.booleanValue())
            Logger.error("MediaController", "playSeekBar playbackLiveSwitch falied.");
        else
            controller.setTitle(controller.currentName);
        // Cleared whatever the result, so scheduleHide can queue refreshes again.
        controller.switching = false;
    }



    /**
     * i is the seek progress that selects the mode; l is the playback date, or -1 to derive it
     * from i.
     */
    SwitchPlaybackTask(MediaController2 ctrl, int i, long l)
    {
        controller = ctrl;
        mode = i;
        position = l;
    }
}
