package com.bririrex.app.ui.widget.emojicon;

/**
 * Soft keyboard state reported by VKeyboardLayout: -1 first layout (hidden), -3 shown, -2 hidden
 * again.
 */
public interface OnKeyboardStateListener {
    void onStateChanged(int state);
}
