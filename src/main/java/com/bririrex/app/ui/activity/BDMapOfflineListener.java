package com.bririrex.app.ui.activity;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

/**
 * Forwards offline map download progress to the download list and the city list adapters.
 */
class BDMapOfflineListener implements MKOfflineMapListener {

	final BDMapOfflineActivity activity;

	BDMapOfflineListener(BDMapOfflineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		// Type 0 carries a progress update; state is the city id passed to getUpdateInfo. Other
		// types are ignored.
		case 0:
			MKOLUpdateElement update = activity.offlineMap.getUpdateInfo(state);
			// 处理下载进度更新提示

			if (update != null) {
				activity.downloadAdapter.updateElement(update);
				activity.cityAdapter.updateElement(update);
			}

			break;
		default:
			break;
		}
	}

}
