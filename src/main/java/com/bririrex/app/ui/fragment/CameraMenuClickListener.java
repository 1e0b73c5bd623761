/*
 * Acts on the item picked from the camera cover menu. Choice 0 clears the cover, choice 1 hands
 * the prepared CoverImageInfo to the main activity's album picker, and choice 2 hands it to its
 * camera capture. It reaches the fragment through the long-click listener that created it, and any
 * other choice does nothing.
 */
package com.bririrex.app.ui.fragment;

import android.content.DialogInterface;

import com.bririrex.app.sdk.bz.i.status.CoverImageInfo;
import com.bririrex.app.sdk.utils.FileUtils;

class CameraMenuClickListener implements DialogInterface.OnClickListener {
    final CameraLongClickListener outer;
    final CameraViewHolder holder;
    final CoverImageInfo coverInfo;

    CameraMenuClickListener(CameraLongClickListener outer, CameraViewHolder holder,
                            CoverImageInfo coverInfo) {
        this.outer = outer;
        this.holder = holder;
        this.coverInfo = coverInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        switch (choice) {
            case 0:// 清除摄像头封面
                // The file is deleted first, then the path is emptied in memory and in the device
                // store, and the list is redrawn so the row drops the old image.
                FileUtils.deleteFile(holder.camera.coverImgPath);
                holder.camera.coverImgPath = "";
                outer.fragment.deviceManager.deviceStore.updateCoverPath(holder.camera.bssid, "");
                outer.fragment.adapter.notifyDataSetChanged();
                break;
            case 1:// 从相册选择封面
                outer.fragment.mainActivity.startAlbumIntent(coverInfo);
                break;
            case 2:// 拍照作为封面
                outer.fragment.mainActivity.startCameraIntent(coverInfo);
                break;
        }
    }
}
