/*
 * Loads the on-road data held on the device. In the background it replaces the fragment's
 * pendingResources with PaiyouqManager's local list, and replaces enshrineList with the cached
 * collection list when that list is non-null. On the UI thread it then rebuilds the adapter and
 * clears needsReload. The task's result is always null, and applyEnshrines ignores it.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.service.PaiyouqManager;
import com.bririrex.app.ui.imagecache.CacheManager;

import java.util.List;

class OnroadLoadTask extends AsyncTask<Object, Object, Object> {

    final CollectOnroadFragment onroadFragment;

    OnroadLoadTask(CollectOnroadFragment fragment) {
        super();
        onroadFragment = fragment;
    }

    protected List<Resfrag> loadEnshrines(Object... params) {
        onroadFragment.pendingResources = PaiyouqManager.getInstance().listLocal();
        List<Resfrag> result = CacheManager.getInstance().readList("cache_obj_mine_enshrine", Resfrag.class);
        if (result != null) {
            onroadFragment.enshrineList = result;
        }
        return null;
    }

    protected void applyEnshrines(List<Resfrag> result) {
        // Passing false keeps reloadData from starting a pull-to-refresh here.
        onroadFragment.adapter.reloadData(false);
        onroadFragment.needsReload = false;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadEnshrines(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyEnshrines((List<Resfrag>) result);
    }

}
