package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;

/**
 * Runs the unread-message count off the UI thread; it keeps the activity reference but handles no
 * result itself.
 */
class MsgListTask extends AsyncTask<Object, Void, Boolean> {
    final MsgListActivity activity;

    MsgListTask(MsgListActivity a) {
        this.activity = a;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // Marks every message read (PaiyouqRepository.markAllMsgsRead); that Boolean is the task's result
        // and reaches onPostExecute unchanged.
        return SdkManager.getInstance().userManager.paiyouqManager.markAllMsgsRead();
    }
}
