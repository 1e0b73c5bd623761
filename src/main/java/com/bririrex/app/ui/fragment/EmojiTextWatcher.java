package com.bririrex.app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the emoji input bar's send button only while the field holds text.
 */
class EmojiTextWatcher implements TextWatcher {
    final VEmojiconFragment fragment;

    EmojiTextWatcher(VEmojiconFragment fragment) {
        this.fragment = fragment;
        if (fragment.sendButton != null) {
            fragment.sendButton.setEnabled(fragment.emojiconEditText.getText().toString().trim().length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.sendButton != null) {
            fragment.sendButton.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
