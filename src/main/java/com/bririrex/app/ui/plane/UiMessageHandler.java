package com.bririrex.app.ui.plane;

import android.os.Message;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.control.PlaneConstants;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.ui.connect.CommonUiUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;

/**
 * Handles UI timer and state messages for the live controller on the UI thread.
 */
class UiMessageHandler extends WeakHandler<PlaneLiveMediaCtrller> {
	final PlaneLiveMediaCtrller owner;

	UiMessageHandler(final PlaneLiveMediaCtrller owner, final PlaneLiveMediaCtrller ref) {
		super(ref);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1114119:
				// With GPS enabled and height not yet set, guide step 17 is shown.
				if (!owner.planeDevice.status.gpsDisabled && !owner.heightSet) {
					owner.planeDevice.status.guideState = 17;
					owner.showGuide();
				}
				owner.refreshGpsState();
				break;
			case 1114370:
				if (owner.planeDevice.status.flying) {

				}
				break;
			case 1114114:
				// A blue track point is added once per TIME_STEP, but only while tracking, flying
				// and collecting.
				if (owner.planeDevice.trackEnabled && owner.planeDevice.status.flying && owner.planeApi.device.status.collecting) {
					owner.planeDevice.status.collectTime += PlaneConstants.TIME_STEP;
					owner.mapView.addTrackPoint(owner.planeApi.gpsTracker.getLastLocation(),
							true, 0xFF0000FF, false);
				}
				break;
			case 1114113:
				owner.updateLandingData();
				break;
			case 1114115:
				owner.updateLandingData();
				break;
			case 3:
				owner.tipShowing = false;
				owner.tipHolding = false;
				break;
			case 4:
				owner.barShowing = false;
				owner.barHolding = false;
				// After the bar auto-hides, the sticks are re-evaluated in auto mode only.
				if (owner.isAutoMode)
					owner.setButtonsVisibility(false, false);
				break;
			case 6:
				// Falls through on purpose: case 6 leaves correct mode and then does case 7's work
				// too.
				owner.setCorrectMode(false);
			case 7:
				owner.planeDevice.status.correcting = false;
				owner.planeApi.sendCommand(PlaneCommand.API_PLANE_Ctr_CorrectSwitch, null, owner.liveCallback);
				break;
			case 8:
				owner.showAlarm(false);
				break;
			case 9:
				// Re-arms itself every 10 s; the flag depends on the expected landing step
				// matching the current one.
				owner.scheduleMessage(10000, 9, owner.expectedLandingStep == owner.landingStep);
				owner.showTip(owner.landingTip);
				break;
			case 10:
				owner.landingDialogShown = false;
				owner.showTip(owner.getResString(R.string.fly_landing_hint));
				break;
			case 1114149:
				if (owner.planeDevice.status.locked) {
					ToastUtil.showShort(R.string.system_busing);
				}
				break;
			case 1114148:
				if (!SdkManager.getInstance().mapManager.config.isMapEnabled()) {
					CommonUiUtils.showMapTip(owner.activity, true);
				}
				break;
			case 1114150:
				int mode = -1;
				if (message.obj != null) {
					// obj must hold a decimal integer, or valueOf throws. When obj is null the
					// mode stays -1 and is treated as a failure.
					mode = Integer.valueOf(message.obj.toString());
				}
				// 0 means success; any other value restores lastFlyMode.
				if (mode == 0) {
					mode = owner.planeDevice.status.controlMode == 0 ? owner.planeDevice.status.autoFlyMode : owner.planeDevice.status.manualFlyMode;
					for (PlanePoint t : owner.modeIconList) {
						if (t.id == mode) {
							owner.modeImage.setImageResource(t.iconRes);
						}
					}
				} else {
					if (owner.planeDevice.status.controlMode == 0) {
						owner.planeDevice.status.autoFlyMode = owner.lastFlyMode;
					} else {
						owner.planeDevice.status.manualFlyMode = owner.lastFlyMode;
					}
					ToastUtil.showLong(R.string.operation_failed);
				}
				break;
			case 1114151:
				ToastUtil.showLong(R.string.operation_failed);
				break;
			case 1114130:

				owner.planeDevice.status.swiftly = 0;
				owner.resetLanding();
				owner.resetUrgencyButton();
				owner.updateLandingData();
				// The return-home prompt only appears if an action file is set and the activity is
				// not finishing.
				if (owner.planeDevice.status.actionFileName != null && !"".equals(owner.planeDevice.status.actionFileName)) {
					if (!owner.activity.isFinishing()) {
						owner.confirmDialog.setMessage(owner.getResString(R.string.return_home_is_down));
						owner.confirmDialog.setConfirmListener(new ConfirmDialogListener(this));
						owner.confirmDialog.show();
					}
				}
				break;
			case 1114136:
				owner.updateFlyInfo();
				break;
		}
	}
}
