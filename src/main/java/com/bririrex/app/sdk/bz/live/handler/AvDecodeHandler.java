/*
 * Passes received live or playback frames into a Decoder. Each frame goes into the decoder's
 * buffer, and the receive-end return code goes to decodeEnd.
 */
package com.bririrex.app.sdk.bz.live.handler;

import com.bririrex.app.sdk.transport.FrameDataListener;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.decoder.Decoder;

/**
 *
 * Description: 直播或回放数据 解码处理类.
 */
public class AvDecodeHandler implements FrameDataListener {
    // 音视频 解码
    private Decoder decoder = null;

    /**
     * Both callbacks use the decoder without a null check, so it must be non-null.
     */
    public AvDecodeHandler(Decoder decoder) {
        this.decoder = decoder;
        Logger.info("AVDataHandler", "decodeThread stsart");
    }

    @Override
    public void onReceiveEnd(int returnCode) {
        this.decoder.decodeEnd(returnCode);
    }

    @Override
    public void onFrameData(byte[] dataBuffer, int length) {
        this.decoder.add2buffer(dataBuffer, length);
    }
}
