/*
 * Names each command the plane service can send and tags it with a transport value that
 * PlaneService.sendCommand uses to choose a channel. STATE_ACTIVE commands go over the device's
 * download transport to the media port, and STATE_DONE commands go over the playback transport to
 * the control port. parse maps a name to its constant.
 */
package com.bririrex.app.sdk.bz.plane.service;

import com.bririrex.app.sdk.bz.plane.control.PlaneConstants;
import com.bririrex.app.sdk.utils.Logger;

public enum PlaneCommand {
	API_PLANE_Ctr_Mode(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_PathSwitch(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_Config(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_Urgency(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_AutoHome(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_Lock(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_VideoSwitch(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_Picture(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_Action(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_Higth(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_Distance(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_Swiftly(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_PathCustom(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Set_Config(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Set_HoriAttitude(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Set_Compass(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Set_PT(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_CorrectSwitch(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Ctr_Auto_Manual(PlaneConstants.STATE_ACTIVE),
	API_PLANE_Set_HeightAndDistance(PlaneConstants.STATE_ACTIVE),

	/**
	 * Repeater commands carry the same ACTIVE tag as the plane control and settings commands
	 * above.
	 */
	API_Repeater_Query_Planes(PlaneConstants.STATE_ACTIVE),
	API_Repeater_Conn_Plane(PlaneConstants.STATE_ACTIVE),
	API_Repeater_Query_Info(PlaneConstants.STATE_ACTIVE),
	API_Repeater_Wifi_Plane(PlaneConstants.STATE_ACTIVE),
	API_Repeater_Errcode(PlaneConstants.STATE_ACTIVE),

	/**
	 * The heartbeat and GPS commands sent from HeartbeatTask belong to this group.
	 */
	API_PLANE_Ctr_SendGps(PlaneConstants.STATE_DONE),
	API_PLANE_Ctr_SendHeart(PlaneConstants.STATE_DONE),
	API_PLANE_Ctr_QueryState(PlaneConstants.STATE_DONE),
	API_PLANE_Ctr_QueryLocation(PlaneConstants.STATE_DONE),
	API_PLANE_Ctr_QueryGesture(PlaneConstants.STATE_DONE),
	STOP_PLAYER(PlaneConstants.STATE_DONE),;

	/**
	 * sendCommand compares this only against the two PlaneConstants values; any other value leaves
	 * the command with no transport, so it is logged and dropped.
	 */
	public int transport;
	PlaneCommand(int transport) {
		this.transport = transport;
	}

	/**
	 * Returns null instead of throwing for an unknown or null name, and logs the text, so callers
	 * must check for null. "API_PLANE_Ctr_Lock" gives that constant, while "api_plane_ctr_lock"
	 * gives null because valueOf is case-sensitive.
	 */
	public static PlaneCommand parse(String v) {
		PlaneCommand msg = null;
		try {
			msg = PlaneCommand.valueOf(v);
		} catch (Exception e) {
			Logger.error("MailMsg", "unknow msg:" + v);
		}
		return msg;

	}
}
