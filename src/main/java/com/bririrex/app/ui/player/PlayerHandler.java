/*
 * Message handler for a player: message 1, sent by requestRefresh, triggers refreshLayout with the
 * player's stored aspect mode, and every other message is ignored. handleMessage uses the player
 * kept in its own field.
 */
package com.bririrex.app.ui.player;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class PlayerHandler extends WeakHandler<AbsMediaPlayer> {

    final AbsMediaPlayer player;

    PlayerHandler(AbsMediaPlayer player, AbsMediaPlayer owner) {
        super(owner);
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                player.refreshLayout(player.aspectMode);
                break;
            default:
                break;
        }
    }
}
