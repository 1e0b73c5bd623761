/*
 * Reads the shares cached under a fixed key on a background thread. On the UI thread it fills the
 * activity's share list from that cache only if the list is still empty, and then clears the
 * activity's loadingCache flag.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.imagecache.CacheManager;

import java.util.List;

class CachedSharesLoadTask extends AsyncTask<Object, Void, List<Resfrag>> {
    final MineShareActivity activity;

    CachedSharesLoadTask(MineShareActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
    }

    @SuppressWarnings("unchecked")
    protected List<Resfrag> loadCachedShares(Object... params) {
        return CacheManager.getInstance().readList("cache_obj_mine_share_activity",
                Resfrag.class);
    }

    protected void applyCachedShares(List<Resfrag> caches) {
        // The cache is used only as a first fill. If shares already holds items, or readList
        // returned null, the cached entries are dropped rather than merged in.
        if (activity.shares.isEmpty() && caches != null) {
            activity.adapter.notifyDataSetInvalidated();
            activity.shares.addAll(caches);
            activity.adapter.notifyDataSetChanged();
        }
        // Reset whether or not the cache was applied.
        activity.loadingCache = false;
    }

    @Override
    protected List<Resfrag> doInBackground(Object... params) {
        return loadCachedShares(params);
    }

    @Override
    protected void onPostExecute(List<Resfrag> result) {
        applyCachedShares(result);
    }
}
