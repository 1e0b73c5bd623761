package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.ui.connect.ShareManager;

/**
 * Checks in the background that the shared story still exists, then opens the chosen share
 * target on the UI thread.
 */
class ResActionTask extends AsyncTask<Object, Integer, Boolean> {
    final int action;
    final ResActionItemClickListener owner;

    ResActionTask(ResActionItemClickListener listener, int action) {
        this.owner = listener;
        this.action = action;
    }

    protected Boolean doRequest(Object... params) {
        // Without a callback no check is made and sharing proceeds. With one (the story list),
        // the story must still exist on the server; false lets the callback drop it.
        if (owner.owner.callback == null) return true;

        return SdkManager.getInstance().
                userManager.paiyouqManager.
                resfragApi.isFragAvailable(owner.owner.resource.id);
    }

    protected void onResult(Boolean bo) {
        if (owner.owner.callback != null) owner.owner.callback.convert(bo);
        // A failed report skips sharing, though the callback still gets the result.
        if (!bo) return;
        // Action codes follow row order, but the popup lists moments, chat, then Weibo, so codes 0
        // and 1 do not match those rows.
        switch (action) {
            case 0:
                ShareManager.getInstance().shareToWechat(owner.owner.context, owner.owner.title, owner.owner.resource.des,
                        owner.owner.thumbPath, owner.owner.url);
                break;
            case 1:
                ShareManager.getInstance().shareToWechatMoments(owner.owner.context, owner.owner.title, owner.owner.resource.des,
                        owner.owner.thumbPath, owner.owner.url);
                break;
            case 2:
                // use the location of the first resource that has one
                float[] lanLagFromLocation = null;
                if (owner.owner.resource.resobjs != null && owner.owner.resource.resobjs.size() > 0) {
                    for (ResObj resObj : owner.owner.resource.resobjs) {
                        lanLagFromLocation = resObj.getLanLagFromLocation();
                        if (lanLagFromLocation != null) {
                            break;
                        }
                    }
                }
                ShareManager.getInstance().shareToWeibo(owner.owner.context, owner.owner.title, owner.owner.resource.des,
                        lanLagFromLocation, owner.owner.thumbPath, owner.owner.url);
                break;
        }
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(Boolean bo) {
        onResult(bo);
    }
}
