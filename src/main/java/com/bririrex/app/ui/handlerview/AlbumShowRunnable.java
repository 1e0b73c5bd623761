/*
 * When run, asks the album view to reload its data by calling reloadData(true).
 */
package com.bririrex.app.ui.handlerview;

class AlbumShowRunnable implements Runnable {
    /***************
     * 外部类实例
     ***************/
    final AlbumPhotosModeView albumView;


    AlbumShowRunnable(AlbumPhotosModeView _albumView) {
        albumView = _albumView;
    }


    @Override
    public void run() {
        albumView.reloadData(true);
    }

}
