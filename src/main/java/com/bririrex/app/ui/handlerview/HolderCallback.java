/*
 * Callback that receives a VideoViewHolder.
 */
package com.bririrex.app.ui.handlerview;

interface HolderCallback {
    void onViewHolder(VideoViewHolder holder);
}
