/*
 * Applies the outcome of each plane command to the live controller's state and views. Each
 * response carries its command in planeInfo and a faultNo, where 0 means success. On failure,
 * several cases flip back or restore the field the command carried. On success, they refresh the
 * matching icon or layout.
 */
package com.bririrex.app.ui.plane;

import android.os.Message;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.sdk.bz.plane.control.PlanePoint;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;

class ResponseHandler extends WeakHandler<PlaneLiveMediaCtrller> {
	final PlaneLiveMediaCtrller owner;

	ResponseHandler(final PlaneLiveMediaCtrller owner, final PlaneLiveMediaCtrller ref) {
		super(ref);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		PlaneMessage response = (PlaneMessage) msg.obj;
		// A null response means there was no answer at all: it shows one failure toast and changes
		// no state.
		if (response == null) {
			ToastUtil.showLong(R.string.operation_failed);
			return;
		}
		// The generic failure toast fires for any fault, and the switch still runs so each case
		// can roll back its own state.
		if (response.faultNo != 0) {
			ToastUtil.showLong(R.string.operation_failed);
		}

		switch (response.planeInfo) {
			case API_PLANE_Set_HeightAndDistance:
				if (response.faultNo == 0) {
					// heightSet is read by the UI handler to decide whether the guide state tip is
					// shown.
					owner.heightSet = true;
				} else {
					owner.heightSet = false;
					ToastUtil.showLong(2131099992);
				}
				break;
			case API_PLANE_Ctr_PathCustom:
				if (response.faultNo == 0) {
					int mode = owner.device.track.bodyOp == 0 ? owner.device.track.bodyModel : owner.device.track.stickModel;
					if (mode == 2)
						ToastUtil.showLong(R.string.need_set_newhome);
				} else {
					ToastUtil.showLong(2131099992);
					// Returning here leaves pathStarted and the path views untouched.
					return;
				}
				owner.device.track.pathStarted = true;
				owner.flightHelper.pathLoaded = true;
				owner.updatePathOptions();
				owner.updatePathModeLayout();
				owner.flightHelper.updatePolyline();
				break;
			case API_PLANE_Ctr_Mode:
				if (response.faultNo != 0) {
					// Restores lastMode into whichever of bodyModel or stickModel is active.
					if (owner.device.track.bodyOp == 0) {
						owner.device.track.bodyModel = owner.lastMode;
					} else {
						owner.device.track.stickModel = owner.lastMode;
					}
				} else {
					int mode = owner.device.track.bodyOp == 0 ? owner.device.track.bodyModel : owner.device.track.stickModel;
					for (PlanePoint t : owner.modeIconList) {
						if (t.id == mode) {
							owner.modeButton.setImageResource(t.iconRes);
						}
					}
					owner.updateButtonsVisibility();
					// Modes above 3 upload the action path at index mode minus 4, so mode 5
					// uploads index 1. Path recording and assist are then switched off, and both
					// changes are sent.
					if (mode > 3) {
						//定点上传
						owner.uploadActionPath(mode - 4);
						owner.device.track.actMemoryOpen = false;
						owner.planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_PathSwitch, null, owner.planeCallback);
						owner.device.track.assist = 0;
						owner.planeService.sendCommand(PlaneCommand.API_PLANE_Ctr_Config, null, owner.planeCallback);
					}
					// Modes 0 and 1 are also synced to the track level.
					if (mode == 0 || mode == 1) {
						owner.planeService.device.track.syncLevel(mode);
					}
				}
				break;
			case API_PLANE_Ctr_PathSwitch:
				if (response.faultNo == 0) {
					if (owner.device.track.actMemoryOpen) {
						owner.pathSwitchIcon.setImageResource(R.drawable.jiluxian);
					} else {
						owner.pathSwitchIcon.setImageResource(R.drawable.nojiluxian);
					}
				} else {
					// Flipping the flag again undoes the switch that failed.
					owner.device.track.actMemoryOpen = !owner.device.track.actMemoryOpen;
				}

				break;
			case API_PLANE_Ctr_Config:
				if (response.faultNo == 0) {
					if (owner.device.track.assist == 0) {
						owner.configIcon.setImageResource(R.drawable.nohuok);
					} else {
						owner.configIcon.setImageResource(R.drawable.huok);
					}
				} else {
					// Restores assist: 1 becomes 0, and any other value becomes 1.
					if (owner.device.track.assist == 1)
						owner.device.track.assist = 0;
					else
						owner.device.track.assist = 1;
				}
				break;
			case API_PLANE_Ctr_Urgency:
			    if (response.faultNo != 0) {
                    owner.stopUrgencyAnim();
                }
				break;
			case API_PLANE_Ctr_AutoHome:
				// Go-home visibility and animation refresh whether or not the command succeeded.
				if (response.faultNo == 0) {
					ToastUtil.showLong(R.string.start_home_success);
				}
				owner.updateGoHomeVisibility();
				owner.updateGoHomeAnim();
				break;
			case API_PLANE_Ctr_Lock:
				if (response.faultNo == 0) {
					if (owner.device.track.isLock) {
						owner.lockIcon.setImageResource(R.drawable.control_lock_selector);
					} else {
						owner.lockIcon.setImageResource(R.drawable.control_unlock_selector);
					}
					owner.updateLockVisibility();
				} else {
					// Flips the lock flag back after a failed lock command.
					owner.device.track.isLock = owner.device.track.isLock ? false : true;
				}
				break;
			case API_PLANE_Ctr_Swiftly:
				if (response.faultNo == 0) {
					int mode = owner.device.track.bodyOp == 0 ? owner.device.track.bodyModel : owner.device.track.stickModel;
					// A successful quick command with swiftly 1, a mode other than 2 and more than
					// one track listener clears the path type and resets the path.
					if (owner.device.track.swiftly == 1 && mode != 2 && owner.device.track.listeners.size() > 1) {
						owner.setPathType(-1);
						owner.resetPath();
					}
				} else {
					if (owner.device.track.swiftly == 1)
						owner.device.track.swiftly = 0;
					else
						owner.device.track.swiftly = 1;
				}
				break;
			case API_PLANE_Ctr_CorrectSwitch:
				if (response.faultNo != 0) {
					// A failure in flight flips correct back and breaks early. A failure on the
					// ground stops the correction animation and falls through to the check below,
					// which only acts in flight.
					if (owner.device.isFlying) {
						owner.device.track.correct = owner.device.track.correct ? false : true;
						break;
					} else
						owner.setCorrectAnim(false);

				}
				// A successful correction in flight schedules message 7 after 5000 ms.
				if (owner.device.isFlying && owner.device.track.correct) {
					owner.sendDelayedMsg(5000, 7, true);
				}
				break;

		}
	}
}
