/*
 * Adapts the custom linear-layout list's item-click callback to the album view's handleItemClick.
 * Only the clicked view is passed on; the data object and position are dropped.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.ui.widget.LinearLayoutForListView.ItemClickListener;

class AlbumItemListener implements ItemClickListener {
    /*****************
     * 外部类实例
     *****************/
    final AlbumPhotosModeView albumView;


    AlbumItemListener(AlbumPhotosModeView _albumView) {
        albumView = _albumView;
    }


    @Override
    public void onItemClick(View view, Object f, int pos) {
        albumView.handleItemClick(view);
    }

}
