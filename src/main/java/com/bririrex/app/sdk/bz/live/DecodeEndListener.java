/*
 * Callback that receives the return code when decoding ends.
 */
package com.bririrex.app.sdk.bz.live;

public interface DecodeEndListener {
    void onDecodeEnd(int returnCode);
}
