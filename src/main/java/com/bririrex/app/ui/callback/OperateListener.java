/*
 * Declares two callbacks: one for a changed path string and one for a finish signal.
 */
package com.bririrex.app.ui.callback;

public interface OperateListener {
    void onPathChanged(String path);
    void onFinish();
}
