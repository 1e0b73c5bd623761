/*
 * Routes taps on the image grid to the activity. The first cell in all-images mode opens the
 * camera; any other cell toggles selection for the ImageHolder stored as that cell's tag.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 图片/视频 item点击事件
 *
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final SharingImageSelectActivity activity;
	GridItemClickListener(SharingImageSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position == 0 && activity.isAllFolders()){
			activity.launchCamera();
		}else{
			ImageHolder holder = (ImageHolder) view.getTag();
			activity.handlerSelectStata(holder);
		}
	}
}
