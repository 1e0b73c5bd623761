package com.bririrex.app.ui.activity;

import android.view.View;

/**
 * Row of the offline map screen's download list: the row's content view, whose margins the
 * screen adjusts.
 */
class DownloadItemHolder {
    View contentView;

    DownloadItemHolder(View contentView) {
        this.contentView = contentView;
    }
}
