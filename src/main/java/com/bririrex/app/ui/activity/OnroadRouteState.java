/*
 * Mutable holder for visibility, load, playback and text values tied to one
 * OnroadTravelDetailActivity; it has no behavior of its own.
 */
package com.bririrex.app.ui.activity;

class OnroadRouteState
{
    boolean isVisible;
    boolean isLoaded;
    boolean isPlaying;
    String text;

    final OnroadTravelDetailActivity activity;

    OnroadRouteState(OnroadTravelDetailActivity activity)
    {
        this.activity = activity;
    }
}
