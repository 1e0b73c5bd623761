/*
 * Handles MediaPlayer errors by marking both states ERR. It then forwards to the owner's error
 * callback after stop(), or releases the player itself.
 */
package com.bririrex.app.ui.player;

import android.media.MediaPlayer;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.Logger;

import org.videolan.libvlc.EventHandler;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
        final NativeMediaPlayer owner;

        PlayerErrorListener(final NativeMediaPlayer mediaPlayer) {
            this.owner = mediaPlayer;
        }

        @Override
        public boolean onError(MediaPlayer mPlaer, int arg1, int arg2) {
            Logger.error("NativeMediaPlayerLib","player err:" + arg1 +",extra:" + arg2);
            owner.playerState = PlayerState.PLAYER_ERR; owner.playerState2 = PlayerState.PLAYER_ERR;
            // Without an outside callback the player is released, the local-file gate is set to 0
            // so later local files are refused without probing, and event 4097 is posted.
            if(null != owner.errorCallback) {
                owner.stop();
                owner.errorCallback.onError(mPlaer, arg1, arg2);
                return false;
            }else {
                owner.release(true);
                Logger.error("NativeMediaPlayerLib","player err:" + arg1 +",extra:" + arg2);
                GlobalConfig.configVersion = 0;
                EventHandler.getInstance().callback(4097,null);
                return false;

            }

        }
    }
