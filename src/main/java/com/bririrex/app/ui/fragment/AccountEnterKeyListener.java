/*
 * Hides the soft keyboard when Enter is pressed on the device account settings screen, without
 * consuming the key.
 */
package com.bririrex.app.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

class AccountEnterKeyListener implements View.OnKeyListener {

    AccountEnterKeyListener(SettingDeviceAccountFragment settingdeviceaccountfragment) {
        super();
        fragment = settingdeviceaccountfragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent) {

        // Only the ACTION_DOWN half of the press acts, so one Enter hides the keyboard once rather
        // than on both down and up.
        if (i == KeyEvent.KEYCODE_ENTER && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
            fragment.hideKeyboard();
        }
        // Returning false leaves the event unconsumed, so the view and other handlers still
        // receive Enter.
        return false;
    }

    final SettingDeviceAccountFragment fragment;
}
