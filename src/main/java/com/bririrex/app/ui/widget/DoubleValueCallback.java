/*
 * Callback contract that delivers a single double value to its receiver.
 */
package com.bririrex.app.ui.widget;

public interface DoubleValueCallback {
    
    public void onValue(double value);
}
