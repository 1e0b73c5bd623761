/*
 * Shows the check icon once the code input holds at least 6 characters; below that it hides the
 * icon and clears the input's error.
 */
package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ResInfoTextWatcher implements TextWatcher
{
    final ResFragmentInfoActivity activity;

    ResInfoTextWatcher(ResFragmentInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String input = activity.codeInput.getText().toString();
        if (input.length() >= 6)
        {
            activity.checkIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the icon's space, so the layout does not shift; for example, 5
            // characters hide it and 6 show it.
            activity.checkIcon.setVisibility(View.INVISIBLE);
            activity.codeInput.setError(null);
        }
    }
}
