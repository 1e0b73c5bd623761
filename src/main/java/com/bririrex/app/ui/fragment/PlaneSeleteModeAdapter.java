/*
 * Lists the plane modes from fragment.items and marks the one stored as settings.config.modeIndex.
 * Rows are recycled through a PlaneSeleteModeViewHolder kept in the view tag, and the fragment's
 * adjustItemLayout styles each row.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;

/**
 * Adapter for the mode list.
 */
class PlaneSeleteModeAdapter extends BaseAdapter {
    final PlaneSettingSeleteModeFragment fragment;

    PlaneSeleteModeAdapter(PlaneSettingSeleteModeFragment fragment) { this.fragment = fragment; }

    public int getCount() {
        // The row count follows the items array, and row ids are just positions.
        return this.fragment.items.length;
    }

    public Object getItem(int position) {
        return this.fragment.items[position];
    }

    public long getItemId(int position) {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PlaneSeleteModeViewHolder holder;
        if (convertView == null) {
            // A new row is inflated without a parent. Its holder is stored in the tag so recycled
            // rows skip the findViewById lookups.
            convertView = this.fragment.inflater.inflate(R.layout.setting_item, (ViewGroup)null);
            holder = new PlaneSeleteModeViewHolder(this.fragment);
            holder.icon = (ImageView)convertView.findViewById(R.id.setting_item_icon);
            holder.label = (TextView)convertView.findViewById(R.id.setting_item_label);
            holder.itemView = convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (PlaneSeleteModeViewHolder)convertView.getTag();
        }

        holder.label.setText(this.fragment.items[position]);
        // The icon and the selected flag are set on every bind, because a recycled row still
        // carries the previous row's state. Only the row matching modeIndex gets the checked box.
        if (position == this.fragment.settings.config.modeIndex) {
            holder.icon.setImageDrawable(this.fragment.getActivity().getResources().getDrawable(R.drawable.setting_check_box_selected));
            holder.selected = true;
        } else {
            holder.icon.setImageDrawable(this.fragment.getActivity().getResources().getDrawable(R.drawable.setting_check_box));
            holder.selected = false;
        }

        // This runs after the selected flag is set, so adjustItemLayout sees the current row's
        // selection.
        this.fragment.adjustItemLayout(holder);
        return convertView;
    }
}
