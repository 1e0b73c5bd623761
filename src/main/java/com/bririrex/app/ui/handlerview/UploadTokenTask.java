/*
 * Fetches an upload token off the UI thread. If one came back, it starts the upload loop with the
 * entry at owner.currentIndex; an empty token dismisses the dialog and shows the failure toast.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.ToastUtil;

class UploadTokenTask extends AsyncTask<Object, Void, String> {
    final ShareUploadHandler owner;

    UploadTokenTask(ShareUploadHandler shareUploadHandler) {
        owner = shareUploadHandler;
    }

    @Override
    protected String doInBackground(Object[] nouse) {
        String upToken = SdkManager.getInstance().userManager.getUploadToken(0, true);
        return upToken;
    }

    @Override
    protected void onPostExecute(String upToken) {
        if (!StringUtils.isEmpty(upToken)) {
            // Expects uploadList to hold at least one entry. The token is only checked and logged
            // here, not passed to uploader.
            UploadInfo uploadFile = owner.uploadList.get(owner.currentIndex);
            Logger.d("ShareUploadHandler", "upToken:" + upToken + ",start to upload " + uploadFile.localPath);
            UploadInfo uploadedFile = owner.uploadedByPath.get(uploadFile.localPath);
            if (uploadedFile != null) {
                owner.showProgress(uploadedFile);
                owner.uploadCallback.onEnd(uploadedFile);
                return;
            }
            // onSuccess only refreshes the progress text before the first upload starts.
            owner.uploadCallback.onSuccess(uploadFile);
            owner.uploader.uploadResfrag(uploadFile, owner.uploadCallback);
        } else {
            owner.progressDialog.dismiss();
            ToastUtil.showShort(R.string.uploading_resfrag_fail);
        }
    }

}
