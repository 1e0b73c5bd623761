/*
 * Click handler for one app entry in a multi-file share dialog. It sends all uris straight to that
 * app, then records the app as the last choice for its type so the next dialog lists it first.
 */
package com.bririrex.app.ui.connect;

import android.view.View;

import java.util.ArrayList;

/**
 * 多图分享监听
 */
class MultiTargetClickListener implements View.OnClickListener {
    final ShareManager owner;
    final AppInfo target;
    final int shareType;
    final ArrayList uris;
    final String text;

    MultiTargetClickListener(ShareManager owner, AppInfo target, int shareType, ArrayList uris, String text) {
        this.owner = owner;
        this.target = target;
        this.shareType = shareType;
        this.uris = uris;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        owner.startMultiShare(target, shareType, uris, text);
        // Any type other than image, text included, updates the video selection.
        if (shareType == ShareManager.shareTypeImage) {
            owner.selectedImageTarget = target;
        }
        else {
            owner.selectedVideoTarget = target;
        }
    }

}
