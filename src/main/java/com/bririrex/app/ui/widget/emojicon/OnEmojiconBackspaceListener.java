package com.bririrex.app.ui.widget.emojicon;

import android.view.View;

/**
 * Told when the backspace key of the emoji panel is pressed (repeatedly while held).
 */
public interface OnEmojiconBackspaceListener {
    void onEmojiconBackspaceClicked(View v);
}
