/*
 * Saves a newly chosen unit. A click on a row other than the current one stores its index as
 * paraUnit, saves the config, posts a notification and redraws the list.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class ParamUnitItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    ParamUnitItemClickListener(SettingAppParamUnitFragment settingappparamunitfragment) {
        super();
        fragment = settingappparamunitfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Clicking the row that is already selected does nothing: there is no save and no message.
        if (fragment.selectedUnit != i) {
            fragment.appSettings.config.paraUnit = i;
            fragment.appSettings.store.save(fragment.appSettings.config);
            fragment.appSettings.notifyMessage(0x110018, null);
            ((ParamUnitViewHolder) view.getTag()).selected = true;
            fragment.selectedUnit = i;
            fragment.adapter.notifyDataSetChanged();
        }
    }

    final SettingAppParamUnitFragment fragment;
}
