/*
 * Builds the category list off the UI thread. It reads the cached Resfrag entries under the view's
 * cache key, drops any that equal one of the view's initial entries, and puts the initial entries
 * in front. Back on the UI thread the result is appended to the view's resfrags list and the
 * adapter is notified.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.imagecache.CacheManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CategoryLoadTask extends AsyncTask<Void, Void, List<Resfrag>> {

    /****************
     * 外部类实例
     ******************/
    final OnRoadCategoryView categoryView;


    CategoryLoadTask(OnRoadCategoryView _categoryView) {
        categoryView = _categoryView;
    }


    protected List<Resfrag> loadCategoriesInBackground(Void... params) {
        List<Resfrag> res = CacheManager.getInstance().readList(categoryView.cacheKey, Resfrag.class);
        // A cache miss gives an empty list, so the result is then just the initial entries.
        if (null == res) {
            res = new ArrayList<Resfrag>();
        }
        // 防止重复添加
        Iterator<Resfrag> it = res.iterator();
        while (it.hasNext()) {
            Resfrag temp = it.next();
            // Matching uses Resfrag's equals through contains, not identity.
            if (categoryView.initialResfrags.contains(temp)) {
                it.remove();
            }
        }
        // Example: initial [A, B] and cached [B, C] give [A, B, C], because B was removed from the
        // cached part first.
        res.addAll(0, categoryView.initialResfrags);
        return res;
    }


    protected void showCategories(List<Resfrag> result) {
        categoryView.adapter.notifyDataSetInvalidated();
        // addAll appends to whatever resfrags already holds; it does not replace it.
        categoryView.resfrags.addAll(result);
        categoryView.adapter.notifyDataSetChanged();
    }


    @Override
    protected List<Resfrag> doInBackground(Void... params) {
        return loadCategoriesInBackground(params);
    }


    @Override
    protected void onPostExecute(List<Resfrag> result) {
        showCategories(result);
    }

}
