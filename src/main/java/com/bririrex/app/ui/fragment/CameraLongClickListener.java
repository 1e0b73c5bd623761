/*
 * Handles a long press on a camera row by opening a dialog with the cover-image menu. It reads the
 * row's view holder from the view tag and builds a CoverImageInfo giving the id, file path and
 * size for a new cover. It hands both to a CameraMenuClickListener, which acts on the item picked.
 */
package com.bririrex.app.ui.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.i.status.CoverImageInfo;
import com.bririrex.app.sdk.utils.FileUtils;

class CameraLongClickListener implements View.OnLongClickListener {
    final CamerasFragment fragment;

    CameraLongClickListener(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // The row view must carry its CameraViewHolder as its tag, or this cast throws.
        final CameraViewHolder holder = (CameraViewHolder) v.getTag();
        String[] menuArr = fragment.getResources().getStringArray(R.array.camera_cover_menu);
        String title = fragment.loadString(R.string.toc_oper_choose);
        final String id = "cover_" + holder.camera.bssid;
        // The file name comes from a hash of the camera's bssid, so each camera gets its own cover
        // file under the cover directory.
        String path = GlobalConfig.coverDir + "device_" + FileUtils.hashName(holder.camera.bssid) + ".jpg";
        // Width and height are read at press time, so they are 0 if the thumbnail has not been
        // laid out yet.
        int w = holder.thumbLayout.getWidth();
        int h = holder.thumbLayout.getHeight();
        final CoverImageInfo coverInfo = new CoverImageInfo(id, path, w, h, 0);
        CameraMenuClickListener menuListener = new CameraMenuClickListener(this, holder, coverInfo);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(title).setItems(menuArr, menuListener).show();
        // Returning false leaves the event unconsumed, so the view may still treat the release as
        // a normal click.
        return false;
    }
}
