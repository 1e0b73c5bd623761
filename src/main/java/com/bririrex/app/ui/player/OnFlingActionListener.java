package com.bririrex.app.ui.player;

/**
 * Told when the user flings across the player's control layer.
 */
public interface OnFlingActionListener {
    void onFling();
}
