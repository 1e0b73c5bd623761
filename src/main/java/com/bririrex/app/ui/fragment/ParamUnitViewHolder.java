package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a row of the unit list: the row's root view, icon view,
 * name view and selected state.
 */
class ParamUnitViewHolder {

    ParamUnitViewHolder(SettingAppParamUnitFragment settingappparamunitfragment) {
        super();
        fragment = settingappparamunitfragment;
        selected = false;
    }

    View rootView;
    ImageView iconView;
    TextView nameView;
    boolean selected;
    final SettingAppParamUnitFragment fragment;
}
