package com.bririrex.app.ui.player;

import android.content.Context;

import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.H264Decoder;

/**
 * Gives the live players their H.264 decoder: the app's software decoder.
 */
final class DecoderProvider {

    private DecoderProvider() {
    }

    static AbsH264Decoder getDecoder(Context context) {
        return new H264Decoder();
    }
}
