/*
 * Converter that finishes the player activity whenever convert is called; the input value is
 * ignored and null is always returned.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.callback.Converter;

class PlayerFinishCallback implements Converter {

    final AbsPlayerActivity activity;


    PlayerFinishCallback(AbsPlayerActivity playerActivity) {
        activity = playerActivity;

    }

    @Override
    public Object convert(Object value) {
        activity.finish();
        return null;
    }

}
