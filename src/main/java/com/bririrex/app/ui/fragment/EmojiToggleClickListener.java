/*
 * Switches between the emoji panel and the keyboard. When emojis are hidden it shows them;
 * otherwise it hides them and toggles the keyboard for the clicked view.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class EmojiToggleClickListener implements View.OnClickListener {
    final VEmojiconFragment fragment;

    EmojiToggleClickListener(VEmojiconFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.emojiShown) {
            fragment.showEmojicon(v);
        } else {
            fragment.hideEmojicons();
            fragment.toggleKeyboard(v);
        }
    }
}
