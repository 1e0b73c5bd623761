/*
 * Builds the rows of the filter strip, each row showing the icon and label of the ImgFilterItem at
 * that position.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.ui.widget.LinearLayoutForListView.LinearLayoutForListView;

import java.util.List;

class ImgFilterListAdapter extends com.bririrex.app.ui.widget.LinearLayoutForListView.ListViewAdapter<ImgFilterItem> {

	public ImgFilterListAdapter(Context context, List<ImgFilterItem> list) {
		super(context, list);
	}
	
	@Override
	public View getView(View convertView, int position) {
		// Each call inflates a fresh row with no parent; convertView is not reused, so no state
		// carries over between rows.
		View contentview = this.getInflater().inflate(R.layout.img_filter_item, null);
		ImageView iconView = (ImageView) contentview.findViewById(R.id.filtericon);
		TextView labelView = (TextView) contentview.findViewById(R.id.filterlabel);
		// The list must hold ImgFilterItem objects, because the item is cast back to that type.
		ImgFilterItem item = (ImgFilterItem)getItem(position);
		iconView.setImageResource(item.iconRes);
		labelView.setText(item.label);
		return contentview;
	}
}
