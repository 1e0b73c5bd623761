/*
 * Contract used by producers and decoding threads: buffer incoming bytes, decode them, fetch a
 * frame for display, and finish.
 */
package com.bririrex.app.sdk.utils.decoder;

import android.view.Surface;

public interface Decoder {
	public void add2buffer(byte[] nal, int length);

	public void decode();

	public void decodeEnd(int resultCode);

	public void decodeFrame(int frameType, byte[] data, int offset, int end);

	public FrameBitmap getShowCacheBitmap();
    public void setSurface(Surface surface);

}
