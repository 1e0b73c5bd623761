/*
 * A long press on an album item puts the album view into edit mode for the pressed view.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

class AlbumLongClickListener implements View.OnLongClickListener {
    /**************
     * 外部类实例
     **************/
    final AlbumPhotosModeView albumView;


    AlbumLongClickListener(AlbumPhotosModeView _albumView) {
        albumView = _albumView;
    }


    @Override
    public boolean onLongClick(View v) {
        albumView.enterEditMode(v);
        // Returning false reports the long press as not consumed.
        return false;
    }

}
