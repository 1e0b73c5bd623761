package com.bririrex.app.ui.player;

/**
 * Told when the player's control overlay is shown (true) or hidden (false).
 */
public interface StateChangeListener {
    void onStateChanged(boolean visible);
}
