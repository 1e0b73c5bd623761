package com.bririrex.app.ui.plane;

import android.os.Message;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.plane.control.PlaneMessage;
import com.bririrex.app.sdk.bz.plane.service.PlaneCommand;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.WeakHandler;

/**
 * Runs on the UI thread and applies command replies. Many cases roll back a value that was changed
 * optimistically before sending, when the reply carries an error.
 */
class ResponseHandler extends WeakHandler<PlaneLiveMediaCtrller> {
	final PlaneLiveMediaCtrller owner;

	ResponseHandler(final PlaneLiveMediaCtrller owner, final PlaneLiveMediaCtrller ref) {
		super(ref);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		PlaneMessage response = (PlaneMessage) msg.obj;
		// A null reply means the command failed; the toast is shown and nothing is rolled back.
		if (response == null) {
			ToastUtil.showLong(R.string.operation_failed);
			return;
		}
		// Any error shows a toast here; some cases below show a second, case-specific one.
		if (response.errorCode != 0) {
			ToastUtil.showLong(R.string.operation_failed);
		}

		switch (response.planeInfo) {
			case API_PLANE_Set_HeightAndDistance:
				if (response.errorCode == 0) {
					owner.heightSet = true;
				} else {
					owner.heightSet = false;
					ToastUtil.showLong(2131099992);
				}
				break;
			case API_PLANE_Ctr_PathCustom:
				if (response.errorCode == 0) {
					// The active fly mode is autoFlyMode in control mode 0 and manualFlyMode
					// otherwise.
					int mode = owner.planeDevice.status.controlMode == 0 ? owner.planeDevice.status.autoFlyMode : owner.planeDevice.status.manualFlyMode;
					if (mode == 2)
						ToastUtil.showLong(R.string.need_set_newhome);
				} else {
					ToastUtil.showLong(2131099992);
					return;
				}
				owner.planeDevice.status.customPathSet = true;
				owner.mapView.setPathEditMode(true);
				owner.updatePathViews();
				owner.showPathEditor();
				owner.mapView.invalidatePath();
				break;
			case API_PLANE_Ctr_Mode:
				if (response.errorCode != 0) {
					// A failed mode change restores lastFlyMode, which ModeItemClickListener saved
					// just before sending.
					if (owner.planeDevice.status.controlMode == 0) {
						owner.planeDevice.status.autoFlyMode = owner.lastFlyMode;
					} else {
						owner.planeDevice.status.manualFlyMode = owner.lastFlyMode;
					}
				} else {
					int mode = owner.planeDevice.status.controlMode == 0 ? owner.planeDevice.status.autoFlyMode : owner.planeDevice.status.manualFlyMode;
					for (PlanePoint t : owner.modeIconList) {
						if (t.id == mode) {
							owner.modeImage.setImageResource(t.iconRes);
						}
					}
					owner.updateModeViews();
					// Modes above 3 are upload slots, so mode 4 uploads file 0. Path recording is
					// turned off and fireState reset, and both are sent.
					if (mode > 3) {
						//定点上传
						owner.uploadActionFile(mode - 4);
						owner.planeDevice.status.pathRecording = false;
						owner.planeApi.sendCommand(PlaneCommand.API_PLANE_Ctr_PathSwitch, null, owner.liveCallback);
						owner.planeDevice.status.fireState = 0;
						owner.planeApi.sendCommand(PlaneCommand.API_PLANE_Ctr_Config, null, owner.liveCallback);
					}
					if (mode == 0 || mode == 1) {
						owner.planeApi.device.status.applyFlyMode(mode);
					}
				}
				break;
			case API_PLANE_Ctr_PathSwitch:
				if (response.errorCode == 0) {
					if (owner.planeDevice.status.pathRecording) {
						owner.pathSwitchImage.setImageResource(R.drawable.jiluxian);
					} else {
						owner.pathSwitchImage.setImageResource(R.drawable.nojiluxian);
					}
				} else {
					// Errors invert the optimistic toggles for pathRecording, fireState, locked
					// and swiftly, putting back their state before the send.
					owner.planeDevice.status.pathRecording = !owner.planeDevice.status.pathRecording;
				}

				break;
			case API_PLANE_Ctr_Config:
				if (response.errorCode == 0) {
					if (owner.planeDevice.status.fireState == 0) {
						owner.fireImage.setImageResource(R.drawable.nohuok);
					} else {
						owner.fireImage.setImageResource(R.drawable.huok);
					}
				} else {
					if (owner.planeDevice.status.fireState == 1)
						owner.planeDevice.status.fireState = 0;
					else
						owner.planeDevice.status.fireState = 1;
				}
				break;
			case API_PLANE_Ctr_Urgency:
			    if (response.errorCode != 0) {
                    owner.resetUrgencyButton();
                }
				break;
			case API_PLANE_Ctr_AutoHome:
				if (response.errorCode == 0) {
					ToastUtil.showLong(R.string.start_home_success);
				}
				owner.setHomeRunning(false);
				owner.updateHomeButton();
				break;
			case API_PLANE_Ctr_Lock:
				if (response.errorCode == 0) {
					if (owner.planeDevice.status.locked) {
						owner.lockImage.setImageResource(R.drawable.control_lock_selector);
					} else {
						owner.lockImage.setImageResource(R.drawable.control_unlock_selector);
					}
					owner.updateLockViews();
				} else {
					owner.planeDevice.status.locked = owner.planeDevice.status.locked ? false : true;
				}
				break;
			case API_PLANE_Ctr_Swiftly:
				if (response.errorCode == 0) {
					int mode = owner.planeDevice.status.controlMode == 0 ? owner.planeDevice.status.autoFlyMode : owner.planeDevice.status.manualFlyMode;
					if (owner.planeDevice.status.swiftly == 1 && mode != 2 && owner.planeDevice.status.pathPoints.size() > 1) {
						owner.setPathIndex(-1);
						owner.refreshPath();
					}
				} else {
					if (owner.planeDevice.status.swiftly == 1)
						owner.planeDevice.status.swiftly = 0;
					else
						owner.planeDevice.status.swiftly = 1;
				}
				break;
			case API_PLANE_Ctr_CorrectSwitch:
				if (response.errorCode != 0) {
					// A failed switch in flight just flips correcting back. On the ground it
					// leaves correct mode and then falls through to the reschedule check.
					if (owner.planeDevice.status.flying) {
						owner.planeDevice.status.correcting = owner.planeDevice.status.correcting ? false : true;
						break;
					} else
						owner.setCorrectMode(false);

				}
				// Correcting in flight schedules message 7 after 5 s, which ends correction.
				if (owner.planeDevice.status.flying && owner.planeDevice.status.correcting) {
					owner.scheduleMessage(5000, 7, true);
				}
				break;

		}
	}
}
