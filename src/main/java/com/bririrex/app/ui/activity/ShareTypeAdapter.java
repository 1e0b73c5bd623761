/*
 * Adapter for the share-type list. Each call inflates a new item_share_type row and fills its icon
 * background and title from the ShareTypeItem at that position.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.LinearLayoutForListView.ListViewAdapter;

import java.util.List;

class ShareTypeAdapter extends ListViewAdapter<ShareTypeItem> {

    public ShareTypeAdapter(Context context, List<ShareTypeItem> items) {
        super(context, items);
    }

    @Override
    public View getView(View convertView, int position) {
        // convertView is not reused, so a fresh row is inflated on every call; the item's subtitle
        // isn't shown.
        View view = getInflater().inflate(R.layout.item_share_type, null);
        ImageView v_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView v_title = (TextView) view.findViewById(R.id.tv_title);
        ShareTypeItem item = (ShareTypeItem) getItem(position);
        v_icon.setBackgroundResource(item.iconRes);
        v_title.setText(item.title);
        return view;
    }

}
