/*
 * Receives a decoder's frame size, decoded frames and final result code.
 */
package com.bririrex.app.sdk.utils.decoder;

public interface DecodeListener {

    void onFrameSize(FrameInfo info);

    void onFrame(FrameBitmap bp);

    void onDecodeEnd(int resultCode);
}
