/*
 * Opens the image pager for the media object whose local or remote path matches the path stored
 * under key_path in a tapped marker's extra info.
 */
package com.bririrex.app.ui.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.StringUtils;

class TravelDetailMarkerClickListener implements BaiduMap.OnMarkerClickListener {
  final OnroadTravelDetailActivity activity;

  TravelDetailMarkerClickListener(OnroadTravelDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    boolean result = false;
    if (marker.getExtraInfo() == null) {
      result = false;
    } else {
      String path = marker.getExtraInfo().getString("key_path");
      if (!StringUtils.isEmpty(path)) {
        int index = -1;
        for (ResObj resObj : activity.mediaObjects) {
          ++index;
          if (path.equals(resObj.localPath) || path.equals(resObj.remotePath)) {
            activity.openImagePager(false, index);
            break;
          }
        }
        // A non-empty path consumes the click even if no media object matched. Markers without
        // extra info or without a path return false.
        result = true;
      }
    }
    return result;
  }
}
