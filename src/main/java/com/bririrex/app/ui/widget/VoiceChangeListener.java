/*
 * Callback with one method receiving the new integer voice value.
 */
package com.bririrex.app.ui.widget;

public interface VoiceChangeListener {
    void onValueChanged(int value);
}
