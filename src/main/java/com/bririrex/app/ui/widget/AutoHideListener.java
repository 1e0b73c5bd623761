/*
 * Single-method callback interface whose onAction takes no arguments and returns nothing.
 */
package com.bririrex.app.ui.widget;

public interface AutoHideListener {
    void onAction();
}
