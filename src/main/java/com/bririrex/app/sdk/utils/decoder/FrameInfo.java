package com.bririrex.app.sdk.utils.decoder;

/**
 * Size of the decoded video frames, passed to DecodeListener.onFrameSize.
 */
public class FrameInfo {
	public int width;
	public int height;
}
