/*
 * List-layout adapter for the album's Folder entries. Views come from the album view's
 * getItemView, just as for the grid adapter. refresh triggers the base class's notifyObserver to
 * rebuild the rows.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.view.View;

import com.bririrex.app.sdk.bz.media.entry.Folder;
import com.bririrex.app.ui.widget.LinearLayoutForListView.ListViewAdapter;

import java.util.List;

public class PhotoListAdapter extends ListViewAdapter<Folder> {
    /****************
     * 外部类实例
     ******************/
    final AlbumPhotosModeView albumView;

    public PhotoListAdapter(AlbumPhotosModeView _albumView, Context context, List<Folder> listData) {
        super(context, listData);
        albumView = _albumView;
    }


    @Override
    public View getView(View convertView, int position) {
        // The adapter itself is passed along so getItemView can tell which layout is asking.
        return albumView.getItemView(convertView, position, this);
    }

    /** Rebuilds the list rows from the shared items list. */
    public void refresh() {
        notifyObserver();
    }

}
