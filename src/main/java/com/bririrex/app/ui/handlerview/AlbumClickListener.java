/*
 * Sends plain clicks on an album item view to the album view's handleItemClick, which decides what
 * the tap does; this listener adds no logic of its own.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    /*****************
     * 外部类实例
     *****************/
    final AlbumPhotosModeView albumView;


    AlbumClickListener(AlbumPhotosModeView _albumView) {
        albumView = _albumView;
    }


    @Override
    public void onClick(View v) {
        albumView.handleItemClick(v);
    }
}
