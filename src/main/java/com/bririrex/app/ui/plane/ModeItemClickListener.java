/*
 * Handles a pick from the flight mode popup: it checks GPS, records the mode being replaced,
 * stores the chosen mode on the track and asks the plane to switch.
 */
package com.bririrex.app.ui.plane;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.OptionAdapter;

class ModeItemClickListener implements AdapterView.OnItemClickListener {
	final PlaneLiveMediaCtrller owner;
	final OptionAdapter adapter;

	ModeItemClickListener(final PlaneLiveMediaCtrller owner, final OptionAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.popupWindow.dismiss();
		// The list row gives a mode id, not an index, and outdoors only id 0 skips the GPS check.
		int key = owner.modeIconList.get(position).id;
		Logger.debug("PlaneLiveMediaCtrller", "lgqtest selete id = " + key);
		// Example: id 3 picked outdoors with a gps value of 5 only shows the check-GPS toast and
		// changes nothing.
		if (key != 0 && !owner.device.isIndoorMode() && owner.device.track.gps < 8) {
			ToastUtil.showLong(R.string.checkgps);
		} else {
			// lastMode keeps the replaced value in whichever of bodyModel or stickModel is active,
			// so a failed mode response can restore it.
			if (owner.device.track.bodyOp == 0) {
				owner.lastMode = owner.device.track.bodyModel;
				owner.device.track.bodyModel = key;
			} else {
				owner.lastMode = owner.device.track.stickModel;
				owner.device.track.stickModel = key;
			}
			adapter.setSelectedIndex(position);
			owner.planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Mode, null, owner.planeCallback);
		}
	}
}
