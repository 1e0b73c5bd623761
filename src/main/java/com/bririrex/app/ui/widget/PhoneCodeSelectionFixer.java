/*
 * If the caret is at 0 and the text contains a plus, moves the caret to index 1, just after the
 * first character.
 */
package com.bririrex.app.ui.widget;

class PhoneCodeSelectionFixer implements Runnable
{
    final PhoneCodeTouchListener touchListener;
    
    PhoneCodeSelectionFixer(PhoneCodeTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }
    
    public void run()
    {
        if (this.touchListener.editText.getSelectionStart() == 0 && this.touchListener.editText.getText().toString().contains("+"))
        {
            this.touchListener.editText.setSelection("+".length());
        }
        
    }
}
