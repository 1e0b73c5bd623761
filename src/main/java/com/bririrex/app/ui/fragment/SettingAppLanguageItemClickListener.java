/*
 * Applies the locale of the tapped language row through the fragment's applyLocale. There is no
 * check against the current choice, so tapping the same language applies it again.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the language picked from the list.
 */
class SettingAppLanguageItemClickListener implements AdapterView.OnItemClickListener {
    final SettingAppLanguageFragment fragment;

    SettingAppLanguageItemClickListener(SettingAppLanguageFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.fragment.applyLocale(this.fragment.languages[position].getLocale());
    }
}
