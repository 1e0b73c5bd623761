package com.bririrex.app.ui.handlerview;

class AlbumRefreshRunnable implements Runnable {
    /*****************
     * 外部类实例
     *****************/
    final AlbumPhotosModeView albumView;


    AlbumRefreshRunnable(AlbumPhotosModeView _albumView) {
        albumView = _albumView;
    }


    @Override
    public void run() {
        // Refreshes the grid adapter first, then the list adapter.
        albumView.gridAdapter.notifyDataSetChanged();
        albumView.listAdapter.refresh();
    }

}
