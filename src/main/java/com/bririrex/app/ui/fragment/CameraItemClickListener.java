/*
 * Dispatches clicks on the controls of one camera list row, telling the controls apart by view id.
 * Each control carries the row's CameraViewHolder as its tag, so every branch works on
 * holder.camera. Some branches delegate to fragment methods (play, connect, delete). Others
 * forward to AbsActionbarActivity.onDataChanged with a platform id as the event key. The rest
 * change row state in place and redraw through the fragment's adapter.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.connect.ConnectDialogs;
import com.bririrex.app.ui.connect.ToastUtil;

class CameraItemClickListener implements View.OnClickListener {
    final CamerasFragment fragment;

    CameraItemClickListener(CamerasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Every clickable control must carry the row holder as its tag, or this cast fails.
        CameraViewHolder holder = (CameraViewHolder) view.getTag();
        switch (view.getId()) {
            case 2131558673:
                ((AbsActionbarActivity) this.fragment.activity).onDataChanged(android.R.id.checkbox, holder.camera);
                return;
            case 2131558676:
                this.fragment.playDevice(holder);
                return;
            case 2131558685:
                // Tapping the current camera's row again clears the selection; otherwise this row
                // becomes current, and notifyDataSetChanged redraws all rows so the old selection
                // is redrawn as well.
                if (holder.camera.equals(this.fragment.currentCamera)) {
                    this.fragment.currentCamera = null;
                } else {
                    this.fragment.currentCamera = holder.camera;
                }

                this.fragment.adapter.notifyDataSetChanged();
                return;
            case 2131558687:
                ((AbsActionbarActivity) this.fragment.activity).onDataChanged(android.R.id.content, holder.camera);
                return;
            case 2131558689:
                this.fragment.connectDevice(holder.camera);
                return;
            case 2131558691:
                this.fragment.showDeleteDialog(holder.camera);
                return;
            // the next two cases switch the item between its two display modes
            case 2131558694:
                // Acts only when updateFlags is not already 0; a repeated tap on the active mode
                // falls through to break and changes nothing. Mode 0 shows selectLayout and
                // highlights the status tab with onColor.
                if (holder.camera.updateFlags != 0) {
                    holder.camera.updateFlags = 0;
                    holder.selectLayout.setVisibility(View.VISIBLE);
                    holder.statusText.setTextColor(this.fragment.onColor);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusLayout.setVisibility(View.GONE);
                    holder.hintLayout.setVisibility(View.GONE);
                    holder.hintText.setTextColor(this.fragment.offColor);
                    holder.hintIcon.setVisibility(View.INVISIBLE);
                    return;
                }
                break;
            case 2131558698:
                // Mirror of the branch above for mode 1: statusLayout and hintLayout are shown,
                // and the hint tab takes onColor.
                if (holder.camera.updateFlags != 1) {
                    holder.camera.updateFlags = 1;
                    holder.selectLayout.setVisibility(View.GONE);
                    holder.statusText.setTextColor(this.fragment.offColor);
                    holder.statusIcon.setVisibility(View.INVISIBLE);
                    holder.statusLayout.setVisibility(View.VISIBLE);
                    holder.hintLayout.setVisibility(View.VISIBLE);
                    holder.hintText.setTextColor(this.fragment.onColor);
                    holder.hintIcon.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            case 2131558703:
                // isUpgrading is flipped and the icon swapped before the connection check, so the
                // icon changes even when the device is offline; in that case the loading bar is
                // hidden, a toast is shown and nothing is started.
                holder.camera.isUpgrading = !holder.camera.isUpgrading;
                if (holder.camera.isUpgrading) {
                    holder.favoriteIcon.setImageResource(2130837788);
                } else {
                    holder.favoriteIcon.setImageResource(2130837784);
                }

                if (!holder.camera.isConnected) {
                    holder.loadingBar.setVisibility(View.GONE);
                    ToastUtil.showShort(2131099857);
                    return;
                }

                if (holder.camera.isUpgrading) {
                    // Turning on starts a remote download with zero delay and shows the loading
                    // bar only if that call returns true; turning off hides the bar and stops all
                    // downloads.
                    if (this.fragment.downloadHandler.startRemoteDownloadDelayed(0)) {
                        holder.loadingBar.setVisibility(View.VISIBLE);
                    }

                    if (!holder.camera.needsLogin()) {
                        ConnectDialogs.connectDeviceResetLogin(this.fragment.mainActivity, holder.camera, null, true);
                    }
                } else {
                    holder.loadingBar.setVisibility(View.GONE);
                    this.fragment.downloadHandler.stopAll();
                }

                this.fragment.adapter.notifyDataSetChanged();
        }

    }
}
