package com.bririrex.app.ui.widget.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.MessageFormat;

/**
 * Keeps the counter of an InputCancelDialog at "left/80" while the user types.
 */
class CodeTextWatcher implements TextWatcher {
    private static final int MAX_LENGTH = 80;
    final InputCancelDialog dialog;

    CodeTextWatcher(InputCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int left = MAX_LENGTH - (s == null ? 0 : s.length());
        if (left < 0) {
            left = 0;
        }
        dialog.counterView.setText(MessageFormat.format(dialog.counterFormat, left + "/" + MAX_LENGTH));
    }
}
