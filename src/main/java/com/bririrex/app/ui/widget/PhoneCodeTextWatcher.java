package com.bririrex.app.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a leading "+" in the field and clears the error once the code is valid, while the field's
 * watchCode is true (a screen sets it false when it pauses or closes).
 */
public class PhoneCodeTextWatcher implements TextWatcher
{
    public final PhoneCodeEditText editText;
    
    PhoneCodeTextWatcher(PhoneCodeEditText editText)
    {
        this.editText = editText;
    }
    
    public void afterTextChanged(Editable editable)
    {
        if (this.editText.watchCode && this.editText.isCodeValid())
        {
            this.editText.setError(null);
        }
        
    }
    
    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }
    
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        if (!this.editText.watchCode)
        {
            return;
        }
        // An empty field becomes "+" with the cursor after it.
        if (text.length() == 0)
        {
            this.editText.setText("+");
            this.editText.setSelection("+".length());
        }
        else if (!text.toString().startsWith("+"))
        {
            // setText triggers this watcher again; the new text starts with "+", so the recursion
            // stops.
            this.editText.setText("+" + text.toString());
            this.editText.setSelection("+".length());
        }
        
    }
}
