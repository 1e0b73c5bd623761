package com.bririrex.app.ui.activity;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.Marker;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.StringUtils;

class MarkerClickListener implements OnMarkerClickListener {

    final OnroadDetailActivity activity;

    MarkerClickListener(
            OnroadDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Only markers carrying extras with a non-empty "key_path" are consumed. The index passed to
     * openImagePager is the position in resobjs of the first entry whose local or remote path equals
     * that key.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(marker.getExtraInfo() == null){
            return false;
        }
        String path = marker.getExtraInfo().getString("key_path");
        if(!StringUtils.isEmpty(path)){
            int i = -1;
            for(ResObj resObj:activity.frag.resobjs){
                i++;
                if(path.equals(resObj.localPath)||path.equals(resObj.remotePath)){
                    activity.openImagePager(false, i);
                    break;
                }
            }
            // Returns true even when no resobj matches, so the click is still consumed.
            return true;
        }
        return false;
    }
}
