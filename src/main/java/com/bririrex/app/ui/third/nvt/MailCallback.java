/*
 * Receives the reader thread's final status: 0 after stop, -1 otherwise.
 */
package com.bririrex.app.ui.third.nvt;

public interface MailCallback {
    void onResult(int result);
}
