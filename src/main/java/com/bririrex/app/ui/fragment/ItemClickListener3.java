/*
 * Click handler for grid cells; it reads the ThumbViewHolder that ThumbAdapter stored as the
 * cell's tag.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;

class ItemClickListener3 implements View.OnClickListener {

  final PlaneAlbumFragment2 owner;

  ItemClickListener3(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    ThumbViewHolder holder = (ThumbViewHolder) v.getTag();
    if (holder == null) {
      return;
    }
    // For a checked item, the state in which ThumbAdapter shows a progress wheel, the click ends
    // select mode, clearing the whole selection, and cancels that file's download.
    if (holder.file.checked) {
      owner.exitSelectMode(true);
      owner.albumManager.cancelDownload(holder.file);
      holder.progressWheel.setVisibility(View.GONE);
    } else {
      owner.showBottomBar(v);
      // Otherwise the click toggles the file in the selection, so repeated clicks never add it
      // twice.
      if (owner.selectedFiles.contains(holder.file)) {
        owner.selectedFiles.remove(holder.file);
      } else {
        owner.selectedFiles.add(holder.file);
      }
      owner.adapter.notifyDataSetChanged();
    }
  }
}
