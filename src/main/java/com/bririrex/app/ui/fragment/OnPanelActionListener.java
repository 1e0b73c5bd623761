/*
 * Callback with a single no-argument method, called for a panel action.
 */
package com.bririrex.app.ui.fragment;

public interface OnPanelActionListener {
    void onAction();
}
