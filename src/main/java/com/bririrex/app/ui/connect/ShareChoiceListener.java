/*
 * Handles the pick in the dialog that shareUri shows when a video has a lower-resolution
 * alternate. Item 0 shares the original uri. Item 1 shares the alternate path turned into a file
 * URL. Both use the manager's pendingDuration and then reset it to -1.
 */
package com.bririrex.app.ui.connect;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.bririrex.app.sdk.bz.media.entry.VideoItem;

/**
 * 视频大小选择对话框选择监听
 */
class ShareChoiceListener implements DialogInterface.OnClickListener {
    final ShareManager owner;
    final Context context;
    final boolean silent;
    final String text;
    final Uri uri;
    final int shareType;
    /**
     * Filesystem path of the alternate file; it is converted to a URL only when item 1 is chosen.
     */
    final String alternateText;

    ShareChoiceListener(ShareManager owner, Context context, boolean silent, String text, Uri uri,
            int shareType, String alternateText) {
        this.owner = owner;
        this.context = context;
        this.silent = silent;
        this.text = text;
        this.uri = uri;
        this.shareType = shareType;
        this.alternateText = alternateText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index shares nothing and leaves pendingDuration as it is.
        switch (which) {
            case 0:
                owner.shareWithDuration(context, silent, text, uri, owner.pendingDuration,
                        shareType);
                owner.pendingDuration = -1;
                break;
            case 1:
                owner.shareWithDuration(context, silent, text,
                        Uri.parse(VideoItem.toFileUrl(alternateText)), owner.pendingDuration,
                        shareType);
                owner.pendingDuration = -1;
                break;
            default:
                break;
        }
    }
}
