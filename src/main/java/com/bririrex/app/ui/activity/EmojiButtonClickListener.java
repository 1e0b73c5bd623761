/*
 * A click handler whose only action is calling toggle() on the emojiconFragment of its
 * EmojiconEditTextActivity.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class EmojiconEditTextClickListener implements View.OnClickListener {
    final EmojiconEditTextActivity activity;
    EmojiconEditTextClickListener(EmojiconEditTextActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emojiconFragment.toggle();
    }
}
