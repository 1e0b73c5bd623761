/*
 * Opens the image pager at the tapped photo's position within activity.mediaObjects, found using
 * the OnroadRouteState tag on the clicked view.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;

/**
 * 点击图片查看监听器
 */
class OnroadTravelPhotoClickListener implements View.OnClickListener {
  final OnroadTravelDetailActivity activity;

  OnroadTravelPhotoClickListener(OnroadTravelDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    OnroadRouteState state = (OnroadRouteState) v.getTag();
    int position = 0;
    // 查找点击的图片在列表中的位置
    for (int i = 0; i < activity.mediaObjects.size(); i++) {
      ResObj resObj = activity.mediaObjects.get(i);
      // isLoaded compares against remotePath, otherwise localPath. Without isVisible the loop
      // keeps going, so matches at 2 and 5 give 5 rather than 2. No match leaves position at 0.
      if (state.isLoaded) {
        if (state.text.equals(resObj.remotePath)) {
          position = i;
          if (state.isVisible) {
            break;
          }
        }
      } else {
        if (state.text.equals(resObj.localPath)) {
          position = i;
          if (state.isVisible) {
            break;
          }
        }
      }
    }
    activity.openImagePager(state.isPlaying, position);

  }
}
