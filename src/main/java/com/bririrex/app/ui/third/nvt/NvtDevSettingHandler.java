/*
 * Runs the UI side of the update flow for NvtDevSettingActivity. Transfer callbacks post numbered
 * messages, and this handler moves the progress dialog, starts the countdown after the download,
 * or ends the flow through releaseUpdateResources with a toast.
 */
package com.bririrex.app.ui.third.nvt;

import android.os.Message;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;

class NvtDevSettingHandler extends WeakHandler<NvtDevSettingActivity> {

    /**
     * The activity whose fields and methods each case reads; NvtDevSettingActivity passes itself
     * as both constructor arguments.
     */
    final NvtDevSettingActivity activity;

    NvtDevSettingHandler(NvtDevSettingActivity activity, NvtDevSettingActivity owner) {
        super(owner);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2://更新进度
                if (activity.progressDialog != null) {
                    int progress = activity.updateProgress.getProgressPercent();
                    if (!activity.updateStarted) {
                        // While downloading, the bar shows half the real progress, so the
                        // download fills only the first half of the bar.
                        progress = progress / 2;
                    }
                    activity.progressDialog.setProgress(progress, activity.formatUpdateProgress(activity.updateProgress));
                }
                break;
            case 3://下载完成
                if (!activity.updateStarted) {
                    activity.updateStarted = true;
                    // On the first download-complete message doneBytes is halved. A finished
                    // 2048-byte download therefore restarts the bar at 1024, which is 50%, and the
                    // six-second countdown continues it from there.
                    activity.updateProgress.doneBytes = (long) (activity.updateProgress.doneBytes * 0.5f);
                    activity.startUpdateCountdown(activity.updateProgress, 6000);
                }
                break;
            case 4://下载出错
                ToastUtil.showLong(R.string.download_fail_title);
                activity.releaseUpdateResources();
                break;
            case 5:
                ToastUtil.showLong(R.string.file_update_failed);
                activity.releaseUpdateResources();
                break;
            case 6:
                // progressDialog must exist here, since unlike case 2 this case does not check it
                // for null.
                activity.progressDialog.setMessage(activity.getString(R.string.download_info_tip));
                break;
            case 7:
                activity.releaseUpdateResources();
                ToastUtil.showShort(R.string.file_updating_msg);
                break;
            case 8:
                activity.releaseUpdateResources();
                ToastUtil.showLong(R.string.download_fail_title);
                break;
            default:
                break;
        }
    }
}
