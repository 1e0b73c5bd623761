/*
 * Refreshes the on-road screen from the network. On a background thread it updates the unread
 * message count and message list when a user is logged in, then fetches the categories, splits
 * them into a banner category and list categories, and sorts each category's items by weight. On
 * the UI thread it ends the pull-to-refresh, shows or hides the message entry, and applies the
 * categories to the banner and list. topCategory and otherCategories carry the results between the
 * two phases; lastMsgTime and msgList are written on the fragment from the worker thread.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.net.exception.SdkException;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.imagecache.CacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 异步加载封面列表数据
 * 
 */
class CategoryLoadTask extends AsyncTask<Object, Object, Integer>{
    final OnRoadFramgent fragment;

    ResfragCategory topCategory = null;
    List<ResfragCategory> otherCategories = new ArrayList<ResfragCategory>();

    /**
     * Result codes returned by loadData and checked by showResult; only resultOk updates the
     * banner and list.
     */
    int resultOk = 0;
    int resultEmpty = 1;
    int resultError = 2;

    CategoryLoadTask(OnRoadFramgent fragment){
        this.fragment = fragment;
    }
    
    protected Integer loadData(Object[] params) {
        if(SdkManager.getInstance().userManager.isUserLogon()){
            try {
                // The unread count stored here is also the number shown in the message entry text.
                fragment.lastMsgTime = fragment.resfragManager.getUnreadCount();
                if(fragment.lastMsgTime > 0){
                    // With no unread messages the old list is cleared rather than replaced, so
                    // showResult hides the message entry.
                    fragment.msgList = fragment.resfragManager.listResfragMsgs(-1L, 1, 10, SdkManager.getInstance().userManager.getCurrentUser().id);
                }else if(fragment.msgList != null){
                    fragment.msgList.clear();
                }
                // Passes true only when the unread count is positive.
                SdkManager.getInstance().userManager.notifyMessage(786433, fragment.lastMsgTime > 0);
            } catch (SdkException e) {
                // The failure is only logged, and the category fetch below still runs.
                Logger.error("OnRoadFramgent", e);
            }
        }
        try {
            List<ResfragCategory> categories = fragment.resfragManager.resfragApi.listCategories();
            // A null or empty response returns resultEmpty, which leaves the current banner and
            // list untouched.
            if(categories == null || categories.isEmpty()){
                return resultEmpty;
            }
            
            Collections.sort(categories);
            List<ResfragCategory> removeList = new ArrayList<ResfragCategory>();
            List<Integer> typeList = new ArrayList<Integer>();
            // Kept categories of type 1 compete for the banner, and the last one wins. The rest go
            // to the list in sorted order, and typeList collects the type of every kept category.
            for(ResfragCategory category : categories){
                if(category.topResFrag == null || category.topResFrag.isEmpty()){
                    removeList.add(category);
                    continue;
                }
                
                if(category.type == 1){
                    topCategory = category;
                }else{
                    otherCategories.add(category);
                }
                typeList.add(category.type);
                
                //排序
                Collections.sort(category.topResFrag,new ResfragWeightComparator(this));
            }
            
            //清除不在当前类别列表中的分类缓存
            CacheManager.getInstance().cleanOnroadCategories(typeList);
        } catch (Exception e) {
            // Any exception, including one from the cache cleanup, maps to resultError. The fields
            // may already be partly filled, but showResult returns before it reads them.
            return resultError;
        }
        
        return resultOk;
    }

    protected void showResult(Integer result) {
        // Ends the refresh indicator for every result, including empty and error.
        fragment.listView.onRefreshComplete();
        // The message entry is updated before the result check, so it reflects the message step
        // even when the category fetch fails.
        if(fragment.msgList != null && fragment.msgList.size() > 0){
            fragment.msgEntry.setVisibility(View.VISIBLE);
            fragment.msgText.setText(String.format(fragment.getString(R.string.roadbook_new_msg), fragment.lastMsgTime));
            // Without an occurUser the first message shows the bundled icon. Otherwise the
            // previous bitmap is recycled before that user's cover loads.
            if(fragment.msgList.get(0).occurUser == null){
                fragment.msgIcon.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.roadbook_msg_icon));
            }else{
                fragment.msgIcon.recycleBitmap();
                fragment.msgIcon.setImageUrl(fragment.msgList.get(0).occurUser.coverPath, VApplication.getInstance().imageLoader);
            }
        }else{
            fragment.msgEntry.setVisibility(View.GONE);
        }
        // The Integer result is unboxed and compared with the int codes by value.
        if(result == resultEmpty){
            return;
        }
        if(result == resultError){
            ToastUtil.showLong(R.string.login_error_net_failed);
            return;
        }
        
        fragment.bannerAdapter.notifyDataSetInvalidated();
        if(topCategory != null && !topCategory.topResFrag.isEmpty()){
            if(fragment.headerLayout.getParent() == null){
                fragment.headerLayout.setVisibility(View.VISIBLE);
                fragment.listView.getRefreshableView().addHeaderView(fragment.headerLayout);
            }
            // fragment.topCategory must be non-null. The side buffer is resized only when the
            // banner item count changes.
            if(topCategory.topResFrag.size() != fragment.topCategory.topResFrag.size()){
                fragment.bannerFlow.setmSideBuffer(topCategory.topResFrag.size());
                fragment.bannerIndicator.invalidate();
            }
            fragment.topCategory = topCategory;
        }else{
            // With no banner category but some list categories, the current banner items are
            // emptied. When both are empty, the old banner list is kept and only the header is
            // removed.
            if(otherCategories != null && !otherCategories.isEmpty()){
                fragment.topCategory.topResFrag.clear();
            }
            if(fragment.headerLayout.getParent() != null){
                fragment.headerLayout.setVisibility(View.GONE);
                fragment.listView.getRefreshableView().removeHeaderView(fragment.headerLayout);
            }
        }
        // Caches thumbnails for whichever banner list the fragment now holds: the new one, the
        // cleared one, or the kept old one.
        fragment.cacheThumbs(fragment.topCategory.topResFrag, true);
        fragment.bannerAdapter.notifyDataSetChanged();
       
        
        fragment.listAdapter.notifyDataSetInvalidated();
        // Replaced in place so that adapters reading fragment.categories see the new contents.
        fragment.categories.clear();
        fragment.categories.addAll(otherCategories);
        fragment.listAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected Integer doInBackground(Object[] params) {
        return loadData(params);
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }
};
