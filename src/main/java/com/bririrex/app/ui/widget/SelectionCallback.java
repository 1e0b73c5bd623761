package com.bririrex.app.ui.widget;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps the copy / paste bar of a PhoneCodeEditText from opening: the country code prefix is kept
 * by the field itself, so text selection actions are refused.
 */
class SelectionCallback implements ActionMode.Callback {
    final PhoneCodeEditText editText;

    SelectionCallback(PhoneCodeEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
