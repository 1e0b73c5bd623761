package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririrex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text rows of the exposure picker's popup list.
 */
class ExposurePopupAdapter extends BaseAdapter {
    final SharingExposureSelectActivity activity;
    final List<String> items = new ArrayList<String>();

    ExposurePopupAdapter(SharingExposureSelectActivity activity, List<String> items) {
        this.activity = activity;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.list_item_pure_text_centerinside, null);
        }
        ((TextView) convertView.findViewById(R.id.label)).setText(items.get(position));
        return convertView;
    }
}
