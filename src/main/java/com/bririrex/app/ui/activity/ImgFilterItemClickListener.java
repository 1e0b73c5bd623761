/*
 * Handles taps in the filter strip. A tap on a new position applies that filter to the GPU image
 * view, records it as the current filter, and moves the highlight from the previously selected row
 * to the tapped one.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.view.View;

import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;

class ImgFilterItemClickListener implements com.bririrex.app.ui.widget.LinearLayoutForListView.ItemClickListener {
	
	final ImgFilterActivity activity;
	
	ImgFilterItemClickListener(ImgFilterActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public void onItemClick(View v, Object data, int position) {
        // 创建滤镜
        if (activity.selectedFilterIndex != position){
            // Tapping the row that is already selected does nothing, so the filter is not rebuilt.
            activity.selectedFilterIndex = position;
            ImgFilterItem item = (ImgFilterItem) data;
            // The position indexes both createFilter and filterList, so both must list the filters
            // in the same order as the strip.
            activity.gpuImageView.setFilter(activity.createFilter(position));
            // 记录当前滤镜
            activity.currentFilter = activity.filterList.get(position);
            // 记录当前选中项
            if (activity.selectedItemView != null) {
                // Clears the old highlight by resetting the previous row's background to the list
                // colour.
                View tv = activity.selectedItemView.findViewById(R.id.filterbg);
                tv.setBackgroundColor(activity.getResources().getColor(R.color.listview_bg));
            }

            View tv = v.findViewById(R.id.filterbg);
            tv.setBackgroundColor(activity.selectedColor);
            // Remembered so that the next selection can clear this row's highlight.
            activity.selectedItemView = v;
        }
    }
}
