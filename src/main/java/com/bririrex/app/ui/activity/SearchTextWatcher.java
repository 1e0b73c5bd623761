package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Suggests cities while the offline-map search box is typed in: every change reruns the city
 * search with the current text.
 */
class SearchTextWatcher implements TextWatcher {
    final BDMapOfflineActivity activity;

    SearchTextWatcher(BDMapOfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.searchCities(s.toString());
    }
}
