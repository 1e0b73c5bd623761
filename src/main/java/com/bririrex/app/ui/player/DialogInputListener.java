/*
 * Receives the text entered in the input dialog that LiveMediaController2.showDialog opens. It
 * passes that text to the player activity's showSnapshot only while the activity is resumed and
 * not finishing.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.ui.activity.AbsPlayerActivity;
import com.bririrex.app.ui.widget.dialog.InputCallback;

 class DialogInputListener implements InputCallback {
    final LiveMediaController2 owner;
    
    DialogInputListener(LiveMediaController2 nowner){
        owner = nowner;
    }
    
    @Override
    public void onInput(String inputText) {
       if (!owner.activity.isResumed() || owner.activity.isFinishing()) {
           return;
       }
       ((AbsPlayerActivity)owner.activity).showSnapshot(inputText);
    }
}
