package com.bririrex.app.ui.widget.dialog;

/**
 * Told the text an InputDialog was confirmed with.
 */
public interface InputCallback extends InputDialog.Listener {
    void onInput(String inputText);
}
