/*
 * Hides the emoji panel when the watched view gains focus; losing focus does nothing.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class EmojiFocusListener implements View.OnFocusChangeListener {
    final VEmojiconFragment fragment;

    EmojiFocusListener(VEmojiconFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.hideEmojicons();
        }
    }
}
