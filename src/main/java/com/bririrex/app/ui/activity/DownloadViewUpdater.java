/*
 * A callback that applies one download event's change to a row's DownloadViewHolder.
 */
package com.bririrex.app.ui.activity;

interface DownloadViewUpdater {
    void update(DownloadViewHolder holder);
}
