/*
 * Clears any error shown on the input view when it gains focus; losing focus leaves the error as
 * it is.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class ResInfoFocusListener implements View.OnFocusChangeListener
{
    final ResFragmentInfoActivity activity;

    ResInfoFocusListener(ResFragmentInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            activity.inputView.setError(null);
        }
    }
}
