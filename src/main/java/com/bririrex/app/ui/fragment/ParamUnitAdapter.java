/*
 * List adapter for choosing a unit: each row shows one of the fragment's unitNames, and the row at
 * selectedUnit gets a distinct icon and is marked selected. Rows keep a ParamUnitViewHolder in
 * their tag, and each bound row is passed to styleListItem.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import com.bririrex.app.R;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class ParamUnitAdapter extends BaseAdapter {

    ParamUnitAdapter(SettingAppParamUnitFragment settingappparamunitfragment) {
        super();
        fragment = settingappparamunitfragment;
    }

    @Override
    public int getCount() {
        // Positions run from 0 to unitNames.length - 1, the same indexes that selectedUnit holds.
        return fragment.unitNames.length;
    }

    @Override
    public Object getItem(int i) {
        return fragment.unitNames[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A row is inflated and given a holder only when no recycled view is passed in; recycled
        // rows reuse the holder from their tag.
        if (view == null) {
            View view1 = fragment.inflater.inflate(R.layout.setting_item, null);
            ParamUnitViewHolder paramunitviewholder = new ParamUnitViewHolder(fragment);
            paramunitviewholder.iconView = (ImageView) view1.findViewById(R.id.setting_item_icon);
            paramunitviewholder.nameView = (TextView) view1.findViewById(R.id.setting_item_label);
            paramunitviewholder.rootView = view1.findViewById(R.id.layout);
            view1.setTag(paramunitviewholder);
            view = view1;
        }
        ParamUnitViewHolder paramunitviewholder1 = (ParamUnitViewHolder) view.getTag();
        paramunitviewholder1.nameView.setText(fragment.unitNames[i]);
        // Icon and selected flag are set on every bind, since a recycled row may still carry
        // another position's state.
        if (i == fragment.selectedUnit) {
            paramunitviewholder1.iconView.setImageDrawable(fragment.getActivity().getResources().getDrawable(0x7f0200c6));
            paramunitviewholder1.selected = true;
        } else {
            paramunitviewholder1.iconView.setImageDrawable(fragment.getActivity().getResources().getDrawable(0x7f0200c5));
            paramunitviewholder1.selected = false;
        }
        fragment.styleListItem(paramunitviewholder1);
        return view;
    }

    final SettingAppParamUnitFragment fragment;
}
