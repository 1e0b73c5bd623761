/*
 * Locks a video item off the UI thread. It marks the item hidden and sends its new lock state for
 * the camera manager's last device through the lock manager. On success the view's lists are
 * refreshed and a success toast is shown; otherwise a failure toast is shown.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.ui.connect.ToastUtil;

class LockFileTask extends AsyncTask<Void, Void, Boolean> {
    /************
     * 外部类实例
     ************/
    final VideoDownLockView videoView;
    
    /********
     * 其它成员
     ********/
    final VideoItem lockInfo;


    LockFileTask(VideoDownLockView _videoView, VideoItem _lockInfo) {
        videoView = _videoView;
        lockInfo = _lockInfo;
    }


    protected Boolean lockInBackground(Void... params) {
        // The flag is set on the shared item before the update, and it stays set whatever the
        // update returns.
        lockInfo.isHidden = true;
        return videoView.lockManager.updateLockState(videoView.cameraManager.getLastDevice(), lockInfo);
    }


    protected void onLockResult(Boolean result) {
        // The lists are refreshed only on success, so a failed lock leaves the display unchanged.
        if (result) {
            videoView.refreshLists();
            ToastUtil.showShort(R.string.mydevice_lock_file_success);
            
        } else {
            ToastUtil.showShort(R.string.mydevice_lock_file_fail);
        }
    }
    
    
    @Override
    protected Boolean doInBackground(Void... params) {
        return lockInBackground(params);
    }


    @Override
    protected void onPostExecute(Boolean result) {
        onLockResult(result);
    }
    
}
