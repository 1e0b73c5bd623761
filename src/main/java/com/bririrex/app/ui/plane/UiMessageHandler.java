/*
 * Dispatches UI messages for the live flight controller by message.what. Device status codes
 * refresh views and counters, and the controller's own timer messages reset touch and slider
 * state, end correction mode and repeat status tips. It runs on the handler's looper thread, so
 * every view change made here happens on that thread.
 */
package com.bririrex.app.ui.plane;

import android.os.Message;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.plane.control.PlaneConstants;
import com.bririrex.app.sdk.bz.plane.control.PlanePoint;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.ui.connect.CommonUiUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;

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
				// Guide state 17 is shown while GPS is enabled and the height setting has not been
				// acknowledged.
				if (!owner.device.track.gpsDisabled && !owner.heightSet) {
					owner.device.track.guideState = 17;
					owner.showStatus(owner.device.track.guideState);
				}
				owner.updateGpsAndPower();
				break;
			case 1114370:
				if (owner.device.isFlying) {

				}
				break;
			case 1114114:
				// Flight time grows by TIME_STEP per message only while tracking, flying and
				// running. The location circle is then redrawn from the locator's last point.
				if (owner.device.track.trackEnabled && owner.device.isFlying && owner.planeService.device.track.running) {
					owner.device.track.flyTime += PlaneConstants.TIME_STEP;
					owner.flightHelper.drawLocationCircle(owner.planeService.locator.getLastPoint());
				}
				break;
			case 1114113:
				owner.refreshAll();
				break;
			case 1114115:
				owner.refreshAll();
				break;
			case PlaneLiveMediaCtrller.msgResetSliders:
				owner.leftSliderChanged = false;
				owner.rightSliderChanged = false;
				break;
			case PlaneLiveMediaCtrller.msgTouchTimeout:
				owner.leftTouched = false;
				owner.rightTouched = false;
				// After the timeout, both touch flags clear, and in auto mode the sticks are
				// hidden again.
				if (owner.isAutoMode)
					owner.setButtonsVisibility(false, false);
				break;
			case PlaneLiveMediaCtrller.msgLeaveCorrect:
				// Falls through on purpose: msgLeaveCorrect leaves correct mode and then does
				// msgCorrectOff's work too.
				owner.setCorrectAnim(false);
			case PlaneLiveMediaCtrller.msgCorrectOff:
				owner.device.track.correct = false;
				owner.planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_CorrectSwitch, null, owner.planeCallback);
				break;
			case PlaneLiveMediaCtrller.msgAuxOff:
				owner.updateAuxSwitch(false);
				break;
			case PlaneLiveMediaCtrller.msgRepeatStatusTip:
				// Reposts itself every timeout10s, so the tip repeats until the message is
				// removed. The flag passed is whether statusError equals statusLevel.
				owner.sendDelayedMsg(PlaneLiveMediaCtrller.timeout10s, PlaneLiveMediaCtrller.msgRepeatStatusTip,
						owner.statusError == owner.statusLevel);
				owner.showTip(owner.statusText);
				break;
			case PlaneLiveMediaCtrller.msgWeakSignalHint:
				owner.weakSignal = false;
				owner.showTip(owner.getString(R.string.fly_landing_hint));
				break;
			case 1114149:
				if (owner.device.track.isLock) {
					ToastUtil.showShort(R.string.system_busing);
				}
				break;
			case 1114148:
				if (!CommonUiUtils.isGpsEnabled(owner.activity)) {
					CommonUiUtils.openLocationSettings(owner.activity, true);
				}
				break;
			case 1114150:
				int mode = -1;
				// obj is parsed as an integer. A missing obj leaves -1, and a non-numeric one
				// makes Integer.valueOf throw.
				if (message.obj != null) {
					mode = Integer.valueOf(message.obj.toString());
				}
				// A result of 0 is success and only refreshes the mode icon; any other value
				// restores lastMode and shows a failure toast.
				if (mode == 0) {
					mode = owner.device.track.bodyOp == 0 ? owner.device.track.bodyModel : owner.device.track.stickModel;
					for (PlanePoint t : owner.modeIconList) {
						if (t.id == mode) {
							owner.modeButton.setImageResource(t.iconRes);
						}
					}
				} else {
					if (owner.device.track.bodyOp == 0) {
						owner.device.track.bodyModel = owner.lastMode;
					} else {
						owner.device.track.stickModel = owner.lastMode;
					}
					ToastUtil.showLong(R.string.operation_failed);
				}
				break;
			case 1114151:
				ToastUtil.showLong(R.string.operation_failed);
				break;
			case 1114130:

				owner.device.track.swiftly = 0;
				owner.showLandedIcon();
				owner.stopUrgencyAnim();
				owner.refreshAll();
				// The save prompt needs a non-empty action path name and an activity that is not
				// finishing, since showing a dialog for a finishing activity can fail.
				if (owner.device.track.actionPathName != null && !"".equals(owner.device.track.actionPathName)) {
					if (!owner.activity.isFinishing()) {
						owner.confirmDialog.setMessage(owner.getString(R.string.return_home_is_down));
						// A new listener is set each time, so confirming saves the path through
						// this handler's controller.
						owner.confirmDialog.setConfirmListener(new ConfirmDialogListener(this));
						owner.confirmDialog.show();
					}
				}
				break;
			case 1114136:
				owner.updateFlyData();
				break;
		}
	}
}
