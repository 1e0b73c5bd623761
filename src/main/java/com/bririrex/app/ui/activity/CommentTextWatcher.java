package com.bririrex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the post detail's comment send button only while the comment field holds text.
 */
class CommentTextWatcher implements TextWatcher {
    final OnroadDetailActivity activity;
    final Button sendButton;

    CommentTextWatcher(OnroadDetailActivity activity, Button sendButton) {
        this.activity = activity;
        this.sendButton = sendButton;
        sendButton.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        sendButton.setEnabled(s.toString().trim().length() > 0);
    }
}
