/*
 * When the phone code field loses focus while its code is invalid, shows the invalid country code
 * error. Gaining focus, or leaving with a valid code, leaves any error as it is.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.view.View;

import com.bririrex.app.R;

class PhoneCodeFocusListener implements View.OnFocusChangeListener
{
    final PhoneCodeEditText editText;
    final Context context;
    
    PhoneCodeFocusListener(PhoneCodeEditText editText, Context context)
    {
        this.editText = editText;
        this.context = context;
    }
    
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (!hasFocus && !this.editText.isCodeValid())
        {
            this.editText.setError(this.context.getString(R.string.widget_error_invalid_country_code));
        }
        
    }
}
