/*
 * Loads the cached category list off the UI thread, splits it into one banner category and the
 * list categories, and applies both to OnRoadFramgent on the UI thread. loadCategories runs in
 * doInBackground and fills headerCategory and otherCategories. applyCategories runs in
 * onPostExecute and reads those same fields, so one task instance carries the results between the
 * two phases. Like any AsyncTask, an instance can be executed only once.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.ui.imagecache.CacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 从缓存加载封面分类数据
 * 
 */
class CategoryCacheLoadTask extends AsyncTask<Object, Object, Integer>{
    final OnRoadFramgent fragment;
    /**
     * A category of type 1 with a non-empty topResFrag; if several qualify, the last one in sorted
     * order wins.
     */
    ResfragCategory headerCategory = null;
    List<ResfragCategory> otherCategories = new ArrayList<ResfragCategory>();
    
    CategoryCacheLoadTask(OnRoadFramgent fragment){
        this.fragment = fragment;
    }
    
    protected Integer loadCategories(Object[] params) {
        List<ResfragCategory> cacheList = CacheManager.getInstance().readList("cache_obj_onroad_category", ResfragCategory.class);
        // Uses ResfragCategory's natural ordering, so otherCategories keeps this order.
        Collections.sort(cacheList);
        
        for(ResfragCategory category : cacheList){
            // Categories without top items go neither to the banner nor to the list.
            if(category.topResFrag == null || category.topResFrag.isEmpty()){
                continue;
            }
            
            if(category.type == 1){
                headerCategory = category;
            }else{
                otherCategories.add(category);
            }
            
            //排序
            Collections.sort(category.topResFrag,new CacheResfragComparator(this));
        }
        
        return 0;
    }
    
    protected void applyCategories(Integer result) {
        // Invalidating before the swap and notifying a change afterwards brackets the replacement
        // of the banner data.
        fragment.bannerAdapter.notifyDataSetInvalidated();
        if(headerCategory != null && !headerCategory.topResFrag.isEmpty()){
            // getParent() is null only while the header is detached, so the header is added at
            // most once.
            if(fragment.headerLayout.getParent() == null){
                fragment.headerLayout.setVisibility(View.VISIBLE);
                fragment.listView.getRefreshableView().addHeaderView(fragment.headerLayout);
            }
            // fragment.topCategory must be non-null here. The side buffer is resized only when the
            // item count changes; for example, going from 3 items to 5 calls setmSideBuffer(5).
            if(headerCategory.topResFrag.size() != fragment.topCategory.topResFrag.size()){
                fragment.bannerFlow.setmSideBuffer(headerCategory.topResFrag.size());
                fragment.bannerIndicator.invalidate();
            }
            fragment.topCategory = headerCategory;
        }else{
            if(fragment.headerLayout.getParent() != null){
                fragment.headerLayout.setVisibility(View.GONE);
                fragment.listView.getRefreshableView().removeHeaderView(fragment.headerLayout);
            }
        }
        // Runs on both branches, so on the no-header path it caches thumbnails of the fragment's
        // previous banner items.
        fragment.cacheThumbs(fragment.topCategory.topResFrag, true);
        fragment.bannerAdapter.notifyDataSetChanged();
       
        
        fragment.listAdapter.notifyDataSetInvalidated();
        // Refills the fragment's shared list in place, because CategoryListAdapter reads
        // fragment.categories directly.
        fragment.categories.clear();
        fragment.categories.addAll(otherCategories);
        fragment.listAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected Integer doInBackground(Object[] params) {
        return loadCategories(params);
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        applyCategories(result);
    }
};
