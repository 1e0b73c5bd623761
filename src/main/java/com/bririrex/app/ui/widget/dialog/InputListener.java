package com.bririrex.app.ui.widget.dialog;

/**
 * Told the name an InputDialog (a "save as" prompt) was confirmed with.
 */
public interface InputListener extends InputDialog.Listener {
    void onResult(String name);
}
