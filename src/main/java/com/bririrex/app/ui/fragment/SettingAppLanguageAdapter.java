/*
 * Lists the available languages and marks the one at the fragment's selectedIndex. Rows are
 * recycled through an ItemViewHolder kept in the view tag, and the fragment's adjustItemLayout
 * styles each row.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;

/**
 * Adapter for the language list.
 */
class SettingAppLanguageAdapter extends BaseAdapter {
    final SettingAppLanguageFragment fragment;

    SettingAppLanguageAdapter(SettingAppLanguageFragment fragment) { this.fragment = fragment; }

    public int getCount() {
        // The row count follows the languages array, and row ids are just positions.
        return this.fragment.languages.length;
    }

    public Object getItem(int position) {
        return this.fragment.languages[position];
    }

    public long getItemId(int position) {
        return (long)position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // A new row is inflated without a parent. Its holder goes into the tag so recycled
            // rows reuse the found views.
            convertView = this.fragment.inflater.inflate(R.layout.setting_item, (ViewGroup) null);
            holder = new ItemViewHolder();
            holder.iconView = (ImageView)convertView.findViewById(R.id.setting_item_icon);
            holder.nameView = (TextView)convertView.findViewById(R.id.setting_item_label);
            holder.rootView = convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }

        holder.nameView.setText(this.fragment.languages[position].getName());
        // The icon and the selected flag are set on every bind, since recycled rows keep old
        // state. Only the row equal to selectedIndex gets the checked box.
        if (position == this.fragment.selectedIndex) {
            holder.iconView.setImageDrawable(this.fragment.getActivity().getResources().getDrawable(R.drawable.setting_check_box_selected));
            holder.selected = true;
        } else {
            holder.iconView.setImageDrawable(this.fragment.getActivity().getResources().getDrawable(R.drawable.setting_check_box));
            holder.selected = false;
        }

        // This is called last, after the selection state is set, so the layout adjustment sees
        // this row's state.
        this.fragment.adjustItemLayout(holder);
        return convertView;
    }
}
