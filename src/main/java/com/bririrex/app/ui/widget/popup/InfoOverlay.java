/*
 * Holds an optional PopupWindow. dismissPopup closes it and clears the reference, so a second call
 * does nothing.
 */
package com.bririrex.app.ui.widget.popup;

import android.widget.PopupWindow;

public class InfoOverlay {
    private PopupWindow popupWindow;

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
