/*
 * On each finger lift, posts PhoneCodeSelectionFixer to run 10 ms later, after the field has
 * handled the touch. Returning false leaves the touch unconsumed.
 */
package com.bririrex.app.ui.widget;

import android.view.MotionEvent;
import android.view.View;

class PhoneCodeTouchListener implements View.OnTouchListener
{
    final PhoneCodeEditText editText;
    
    PhoneCodeTouchListener(PhoneCodeEditText editText)
    {
        this.editText = editText;
    }
    
    public boolean onTouch(View view, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            this.editText.selectionHelper.postDelayed(new PhoneCodeSelectionFixer(this), 10L);
        }
        
        return false;
    }
}
