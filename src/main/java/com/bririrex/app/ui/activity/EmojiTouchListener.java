/*
 * On any touch event, disables the touched view and calls submitResult(false) on the activity.
 * Returning false leaves the event unconsumed, so normal touch handling continues.
 */
package com.bririrex.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class EmojiconEditTextTouchListener implements View.OnTouchListener {
    final EmojiconEditTextActivity activity;
    EmojiconEditTextTouchListener(EmojiconEditTextActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setEnabled(false);
        activity.submitResult(false);
        return false;
    }
}
