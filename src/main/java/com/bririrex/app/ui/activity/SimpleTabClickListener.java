/*
 * Handles clicks on the share options of SimpleTabFragmentActivity's bottom popup menu. Each click
 * first closes and clears the popup. Then, only when ShareManager.canShare() allows it, it opens
 * the image, video or exposure selection screen that matches the clicked view id.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ShareManager;

/** 底部列表点击事件监听器 */
class SimpleTabClickListener implements View.OnClickListener {
    final SimpleTabFragmentActivity activity;

    SimpleTabClickListener(SimpleTabFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed and the field is nulled before the share check, so the menu
        // closes even when sharing is not allowed.
        activity.popupMenu.dismiss();
        activity.popupMenu = null;
        if (ShareManager.canShare()) {
            // Every branch sends select_inter_editpage=true with FLAG_ACTIVITY_CLEAR_TOP, so
            // activities above an existing instance of the target screen in the task are closed.
            // View ids not listed here do nothing.
            switch (v.getId()) {
            /**
             * 底部分享图片选项
             */
            case R.id.share_imag_layout:
                Intent imgIntent = new Intent(activity.activityContext,
                        SharingImageSelectActivity.class);
                imgIntent.putExtra("select_inter_editpage", true);
                imgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(imgIntent);
                break;

            /**
             * 底部分享视频选项
             */
            case R.id.share_video_layout:
                Logger.info("SimpleTabFragmentActivity", "jump 2 video choose activity...");
                Intent videoIntent = new Intent(activity.activityContext,
                        SharingVedioSelectActivity.class);
                videoIntent.putExtra("select_inter_editpage", true);
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(videoIntent);
                break;
            case R.id.share_exposure_layout:
                Logger.info("SimpleTabFragmentActivity", "jump 4 exposure video choose activity...");
                Intent exposureIntent = new Intent(activity.activityContext,
                        SharingExposureSelectActivity.class);
                exposureIntent.putExtra("select_inter_editpage", true);
                exposureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(exposureIntent);
            }
        }
    }
}
