package com.bririrex.app.ui.widget.emojicon;

import android.view.View;

/**
 * Passes each (repeated) backspace press to the panel's listener.
 */
class BackspaceRepeatListener implements View.OnClickListener {
    final EmojiconsFragment fragment;

    BackspaceRepeatListener(EmojiconsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onEmojiconBackspaceClicked(v);
        }
    }
}
