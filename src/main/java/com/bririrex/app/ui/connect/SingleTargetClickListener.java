/*
 * Click handler for one app entry in a single-file share dialog. It sends the uri and text
 * straight to that app through startSingleShare. It then stores the app as the last image choice,
 * or as the last video choice for any other type.
 */
package com.bririrex.app.ui.connect;

import android.net.Uri;
import android.view.View;

/**
 * 单图分享监听
 */
class SingleTargetClickListener implements View.OnClickListener {
    final ShareManager owner;
    final AppInfo target;
    final int shareType;
    final Uri uri;
    final String text;

    SingleTargetClickListener(ShareManager owner, AppInfo target, int shareType, Uri uri, String text) {
        this.owner = owner;
        this.target = target;
        this.shareType = shareType;
        this.uri = uri;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        owner.startSingleShare(target, shareType, uri, text);
        if (shareType == ShareManager.shareTypeImage) {
            owner.selectedImageTarget = target;
        }
        else {
            owner.selectedVideoTarget = target;
        }
    }
}
