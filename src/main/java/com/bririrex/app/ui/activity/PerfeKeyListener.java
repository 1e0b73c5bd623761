/*
 * Hides the soft keyboard when Enter is pressed in a view of the config screen.
 */
package com.bririrex.app.ui.activity;

import android.view.KeyEvent;
import android.view.View;

class PerfeKeyListener implements View.OnKeyListener
{
    final PerfeConfigActivity activity;

    PerfeKeyListener(PerfeConfigActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            activity.hideKeyboard();
        }
        // Returning false leaves the key unconsumed, so the view still gets its normal Enter
        // handling.
        return false;
    }
}
