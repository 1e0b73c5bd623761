/*
 * Updates a ShootTimeSeekBar's current value and text on every progress change, from the user or
 * from code. It reports the value to the change listener, if one is set, only when tracking stops.
 */
package com.bririrex.app.ui.widget;

import android.widget.SeekBar;

class ShootTimeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final ShootTimeSeekBar seekBar;
    
    ShootTimeSeekBarListener(ShootTimeSeekBar seekBar)
    {
        this.seekBar = seekBar;
    }
    
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
    {
        this.seekBar.updateCurValue(progress);
        this.seekBar.updateValueText();
    }
    
    public void onStartTrackingTouch(SeekBar bar)
    {
    }
    
    public void onStopTrackingTouch(SeekBar bar)
    {
        if (this.seekBar.changeListener != null)
        {
            this.seekBar.changeListener.onValue(this.seekBar.getCurValueBar());
        }
        
    }
}
