/*
 * Handles taps on album grid cells by reading the ThumbHolder stored as the cell's view tag and
 * choosing one of three paths. A visible container opens the thumbnail activity for the device
 * tied to that container. A non-video item opens the image pager on its local file. A video item
 * toggles its checked state and queues or cancels its download, but only while the owning device
 * is connected.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.device.info.Device;
import com.bririrex.app.ui.activity.AlbumThumbActivity;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.activity.ThumbHolder;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.ToastUtil;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final CamerasFragment fragment;

    AlbumItemClickListener(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must have set a ThumbHolder as the tag of every cell view, or this cast
        // fails.
        ThumbHolder holder = (ThumbHolder) view.getTag();
        if (holder.container.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent();
            // The tapped position is replaced by the media id looked up for the device held in the
            // container's tag, and that id keys both the title path and the list extra.
            position = this.fragment.mediaCacheManager.getMediaId((Device) holder.container.getTag());
            intent.putExtra("title_key", this.fragment.mediaCacheManager.getThumbPath(position));
            intent.putExtra("file_list_key", position);
            intent.setClass(this.fragment.mainActivity, AlbumThumbActivity.class);
            this.fragment.mainActivity.startActivity(intent);
        } else if (!holder.item.isVideo()) {
            Intent pagerIntent = new Intent(this.fragment.mainActivity, ImagePagerActivity.class);
            // The pager gets a one-element array, so index 0 in img_pos always points at this
            // item.
            String[] images = new String[]{holder.item.localPath};
            pagerIntent.putExtra("imgs_extr", images);
            pagerIntent.putExtra("img_pos", 0);
            this.fragment.startActivityForResult(pagerIntent, 0);
        } else {
            Device device = (Device) holder.container.getTag();
            if (device.isConnected) {
                // Checking adds the item to the download queue and shows the progress wheel only
                // when addToQueue reports success; unchecking cancels the download and hides the
                // wheel.
                holder.item.checked = !holder.item.checked;
                if (holder.item.checked) {
                    if (this.fragment.downloadHandler.addToQueue(holder.item)) {
                        holder.progressWheel.setVisibility(View.VISIBLE);
                    }

                    if (!device.needsLogin()) {
                        ConnectDialogs.connectDeviceResetLogin(this.fragment.mainActivity, device, null, true);
                    }
                } else {
                    this.fragment.downloadHandler.cancelDownload(holder.item);
                    holder.progressWheel.setVisibility(View.GONE);
                }
            } else {
                // When the device is not connected, the item's checked state is left untouched.
                ToastUtil.showShort(2131099857);
            }
        }

    }
}
