/*
 * Checks the typed Wi-Fi password on submit: a password shorter than 8 characters shows an error
 * with the minimum filled in, and a longer one hides the keyboard and goes to savePassword.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.utils.StringUtils;

import java.text.MessageFormat;

class PwdSubmitListener implements View.OnClickListener
{
    final PwdInputActivity activity;

    PwdSubmitListener(PwdInputActivity pwdInputActivity)
    {
        this.activity = pwdInputActivity;
    }

    @Override
    public void onClick(View view)
    {
        String text = activity.passwordInput.getText().toString();
        if (StringUtils.isEmpty(text) || text.length() < 8)
        {
            // MessageFormat puts 8 into the message's first argument slot.
            activity.showError(MessageFormat.format(
                    activity.getString(2131100622), 8));
        }
        else
        {
            activity.hideKeyboard();
            activity.savePassword(text);
        }
    }
}
