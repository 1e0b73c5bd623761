/*
 * Grid adapter over the album view's shared items list. Row views come from the album view's
 * getItemView, the same method the list adapter calls, so both layouts render one data source.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**************************************
 * 文件显示网格控件Adapter
 **************************************/
public class AlbumPhotosAdapter extends BaseAdapter {
	/**************
	 * 外部类实例
	 **************/
	final AlbumPhotosModeView albumView;

	public AlbumPhotosAdapter(AlbumPhotosModeView _albumView) {
		albumView = _albumView;
	}

	@Override
	public int getCount() {
		return albumView.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end, and negative ones, return null instead of throwing.
		Object obj = (position >= albumView.items.size() || position < 0) ? null
				: albumView.items.get(position);
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return albumView.getItemView(convertView, position, this);
	}

}
