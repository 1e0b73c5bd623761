/*
 * Marks a row's item as finished. It adds the item to the activity's selected list unless
 * containsItem already finds it there, and shows the done icon in place of the wheel. It removes
 * the item from the pending selectedItems and dismisses the popup once that set is empty. Finally
 * it refreshes the whole list.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class DownloadDoneUpdater implements DownloadViewUpdater {

    final DownloadActivity activity;
    DownloadDoneUpdater(DownloadActivity activity){
        this.activity = activity;
    }

    @Override
    public void update(DownloadViewHolder holder) {
        if(!activity.containsItem(activity.selected, holder.item)){
            activity.selected.add(holder.item);
        }
        holder.progress.setVisibility(View.GONE);
        holder.doneIcon.setVisibility(View.VISIBLE);
        activity.selectedItems.remove(holder.item);
        if(activity.selectedItems.isEmpty()){
            activity.popupDialog.dismiss();
        }
        activity.adapter.notifyDataSetChanged();
    }
}
