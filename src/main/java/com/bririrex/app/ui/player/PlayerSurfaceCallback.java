/*
 * Ties the SurfaceView's lifecycle to the owner's player: attaches the holder when the surface
 * appears and releases everything when it goes.
 */
package com.bririrex.app.ui.player;

import android.view.SurfaceHolder;

import com.bririrex.app.sdk.utils.Logger;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {
        final NativeMediaPlayer owner;

        PlayerSurfaceCallback(final NativeMediaPlayer nativeMediaPlayer) {
            this.owner = nativeMediaPlayer;
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            Logger.debug("NativeMediaPlayerLib","--surfaceChanged--:"+"width-"+width+",height-"+height+",format:"+format);
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            Logger.debug("NativeMediaPlayerLib","--surfaceCreated--");
            // If no player exists yet, surfaceReady makes initPlayer attach this holder when it
            // creates one.
            owner.surfaceReady = true;
            owner.holder = surfaceholder;
            if (owner.player != null) {
                owner.player.setDisplay(owner.holder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            // Losing the surface always tears down the player; a new surface needs a fresh
            // play(String, int) call.
            Logger.debug("NativeMediaPlayerLib", "--surfaceDestroyed--");
            // Cleared so a later initPlayer waits for surfaceCreated. release also unregisters
            // this callback, which only initPlayer or reload registers again.
            owner.surfaceReady = false;
            owner.release(true);
        }
    }
