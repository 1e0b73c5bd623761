/*
 * Deletes or un-enshrines activity.frag off the UI thread, reaching the activity through the click
 * listener that started it. Modes 2 and 5 call PaiyouqManager.getInstance() and report 0 without a
 * result code, while the other modes return the server's code. On 0 the frag is marked deleted and
 * the activity closes with a success toast. Any other code leaves the screen open with a failure
 * toast.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.ui.connect.ToastUtil;

/**
 * Which call runs depends on the show mode: 2 deletes, 5 clears the enshrine mark, 6 removes the
 * enshrine remotely, and anything else deletes the fragment remotely.
 */
class OnroadDeleteTask extends AsyncTask<Object, Void, Integer> {
    final OnroadDeleteClickListener parent;

    OnroadDeleteTask(OnroadDeleteClickListener a) {
        this.parent = a;
    }

    protected Integer doInBackground(Object... params) {
        // The local branches return this 0 without checking what their call did.
        Integer resultCode = Integer.valueOf(0);
        if (this.parent.activity.showMode == 2) {
            PaiyouqManager.getInstance().deleteResfrag(this.parent.activity.frag);
            return resultCode;
        } else if (this.parent.activity.showMode == 5) {
            PaiyouqManager.getInstance().setEnshrine(this.parent.activity.frag, false);
            return resultCode;
        } else if (this.parent.activity.showMode == 6) {
            return Integer.valueOf(SdkManager.getInstance().userManager.paiyouqManager.enshrine(null, false, this.parent.activity.frag.id));
        } else {
            // refreshFrag sends the HTTP DELETE for the fragment id.
            return Integer.valueOf(SdkManager.getInstance().userManager.paiyouqManager.resfragApi.refreshFrag(this.parent.activity.frag.id));
        }
    }

    protected void onPostExecute(Integer resultCode) {
        if (resultCode.intValue() == 0) {
            // isDeleted is set on the frag object before finish, so any other holder of the same
            // Resfrag sees the deletion.
            this.parent.activity.frag.isDeleted = true;
            this.parent.activity.finish();
            ToastUtil.showShort(R.string.pyq_frag_delete_success);
            return;
        }
        ToastUtil.showShort(R.string.pyq_frag_delete_failed);
    }
}
