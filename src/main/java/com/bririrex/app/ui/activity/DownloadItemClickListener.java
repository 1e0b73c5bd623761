/*
 * The shared click handler for the thumbnail and select views of each download row. The row is
 * found through the DownloadViewHolder stored as the view's tag. A thumbnail tap opens an item
 * that is already in the activity's selected list, cancels an item whose checked flag is set, or
 * queues an unchecked one. A select tap toggles the item in selectedItems and keeps the bottom
 * popup in step with whether that set is empty.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.ProductCatalog;
import com.bririrex.app.ui.connect.ToastUtil;

class DownloadItemClickListener implements View.OnClickListener {
    final DownloadActivity activity;
    DownloadItemClickListener(DownloadActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The adapter sets this tag on both tappable views. A view without it is ignored.
        DownloadViewHolder tag = (DownloadViewHolder)v.getTag();
        if(tag == null){
            return;
        }
        switch (v.getId()) {
            case R.id.img_thumb:
                // Items in selected open in a viewer as a one-element path array starting at index
                // 0. Videos open in LocalPlayerActivity, and images open in ImagePagerActivity for
                // a result with request code 0.
                if(activity.selected.contains((tag.item))){
                    if(tag.item.isVideo()){
                        Intent intent = new Intent(activity, LocalPlayerActivity.class);
                        intent.putExtra("extra", new String[]{tag.item.localPath});
                        intent.putExtra("position", 0);
                        activity.startActivity(intent);
                    }else{
                        Intent intent = new Intent(activity, ImagePagerActivity.class);
                        intent.putExtra("imgs_extr", new String[]{tag.item.localPath});
                        intent.putExtra("img_pos", 0);
                        activity.startActivityForResult(intent, 0);
                    }
                }else if(tag.item.checked){
                    // A checked item is cancelled through the manager, and its wheel is hidden
                    // here without waiting for an updater.
                    activity.downloadManager.cancelDownload(tag.item);
                    tag.progress.setVisibility(View.GONE);
                }else{
                    // On new models the user is warned while the phone is on the mobile network,
                    // except on the one model named in the string. The download still starts.
                    if(ProductCatalog.isNewModel(activity.device) && SdkManager.getInstance().sessionManager.wifiController.isMobileConnected() && !"DDPai X720".equalsIgnoreCase(activity.device.model)){
                        ToastUtil.showShort(R.string.download_file_mobile_alert);
                    }
                    // The wheel is shown only when addToQueue reports success. A refused item
                    // keeps its row unchanged.
                    boolean success = activity.downloadManager.addToQueue(tag.item);
                    if(success){
                        tag.progress.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.img_select:
                // Items already in selected cannot be picked. The icon is forced off, and the
                // break skips the popup update.
                if(activity.selected.contains((tag.item))){
                    tag.selectIcon.setImageResource(R.drawable.ic_select_off);
                    break;
                }
                if(activity.selectedItems.contains(tag.item)){
                    activity.selectedItems.remove(tag.item);
                    tag.selectIcon.setImageResource(R.drawable.ic_select_off);
                }else{
                    activity.selectedItems.add(tag.item);
                    tag.selectIcon.setImageResource(R.drawable.ic_select_on);
                }
                // The popup follows the selection. An empty set dismisses it, and a non-empty set
                // shows it at the bottom only if it is not already showing.
                if(activity.selectedItems.isEmpty()){
                    activity.popupDialog.dismiss();
                }else{
                    if(!activity.popupDialog.isShowing()){
                        activity.popupDialog.showAtBottom();
                    }
                }
                break;
        }
    }
}
