/*
 * Removes one item, by id, from every list category and from the fragment's banner category, then
 * refreshes the list and banner adapters. The banner header is removed from the list view when the
 * banner becomes empty and re-added otherwise. The banner flow's side buffer is then resized to
 * the remaining item count.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;

class RemoveResfragTask implements Runnable{
    final OnRoadFramgent fragment;
    final Object resfragId;
    
    RemoveResfragTask(OnRoadFramgent fragment, Object resfragId){
        this.fragment = fragment;
        this.resfragId = resfragId;
    }
    
    @Override
    public void run() {
        // resfragId must be a non-null Long: any other type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        long resId = (Long) resfragId;
        //列表封面
        fragment.listAdapter.notifyDataSetInvalidated();
        for(ResfragCategory category : fragment.categories){
            for(Resfrag resfrag : category.topResFrag){
                // At most one match is removed per category. The break right after remove leaves
                // the loop before the iterator can step over the changed list.
                if(resfrag.id == resId){
                    category.topResFrag.remove(resfrag);
                    break;
                }
            }
        }
        fragment.listAdapter.notifyDataSetChanged();
        
        //轮播封面
        for(Resfrag resfrag : fragment.topCategory.topResFrag){
            if(resfrag.id == resId){
                fragment.bannerAdapter.notifyDataSetInvalidated();
                fragment.topCategory.topResFrag.remove(resfrag);
                
                if(fragment.topCategory.topResFrag.isEmpty()){
                    //移除头部轮播
                    if(fragment.headerLayout.getParent() != null){
                        fragment.headerLayout.setVisibility(View.GONE);
                        fragment.listView.getRefreshableView().removeHeaderView(fragment.headerLayout);
                    }
                }else{
                    if(fragment.headerLayout.getParent() == null){
                        fragment.headerLayout.setVisibility(View.VISIBLE);
                        fragment.listView.getRefreshableView().addHeaderView(fragment.headerLayout);
                    }
                    // For example, going from 4 banner items to 3 calls setmSideBuffer(3).
                    fragment.bannerFlow.setmSideBuffer(fragment.topCategory.topResFrag.size());
                    fragment.bannerIndicator.invalidate();
                }
                
                //顶部列表
                fragment.cacheThumbs(fragment.topCategory.topResFrag, true);
                fragment.bannerAdapter.notifyDataSetChanged();
                
                // Needed because the list being iterated was just changed; it also stops after the
                // first banner match.
                break;
            }
        }
    }
}
