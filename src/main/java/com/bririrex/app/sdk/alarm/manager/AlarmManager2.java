/*
 * Tracks the alarms that are currently raised and forwards each alarm change to the base service's
 * listeners. dispatchMessage updates the alarms map, which is keyed by message id; an alarm type
 * is that key shifted right 8 bits. onMessage turns the Boolean session result that onStart
 * subscribes to into a raise or a recovery.
 */
package com.bririrex.app.sdk.alarm.manager;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.alarm.Alarm;
import com.bririrex.app.sdk.service.BaseService;
import com.bririrex.app.sdk.service.MessageListener;

import java.util.HashMap;
import java.util.Iterator;

public class AlarmManager2 extends BaseService implements MessageListener {
	

	public HashMap<Integer, Alarm> alarms = new HashMap<Integer, Alarm>();

	public AlarmManager2(Context ctx) {
		super(ctx);
	}

	
	@Override
	public void onStart() {
		super.onStart();
		// 监听会话连接事件
		SdkManager.getInstance().sessionManager.addListener(
				131331, 1000, this);
	}


	@Override
	public void dispatchMessage(int messageId, Object msg) {
		dispatchMessage(messageId, msg, true);
	}

	@Override
	public void dispatchMessage(int messageId, Object msg, boolean highPriority) {
		// Null and non-Alarm messages are dropped and never reach the base dispatch.
		if (msg != null) {
			if (msg instanceof Alarm) {
				Alarm alarm = (Alarm) msg;
				// State 1 stores the alarm; any other state deletes the key.
				if (alarm.state == 1) {
					alarms.put(messageId, alarm);
				} else {
					alarms.remove(messageId);
				}
				super.dispatchMessage(messageId, msg, highPriority);
			}
		}
	}

	public boolean hasAlarmOfType(int alarmType) {
		// 报警ID右移8位即为报警类型
		for (int key : alarms.keySet()) {
			// For example, key 328193 >> 8 gives type 1282.
			if (alarmType == key >> 8) {
				return true;
			}
		}
		return false;
	}

	public void removeAlarms(int alarmType) {
		Iterator<Integer> iterator = alarms.keySet().iterator();
		while (iterator.hasNext()) {
			if (alarmType == iterator.next() >> 8) {
				iterator.remove();
			}
		}
	}

	@Override
	public boolean onMessage(int messageId, Object msg) {
		switch (messageId) {
		case 131331:
			// The payload must be a non-null Boolean, or this unboxing cast throws.
			boolean isInitSucess = (Boolean) msg;
			// 328193: 记录仪离线报警
			if (isInitSucess) {
				dispatchMessage(328193,
						new Alarm(2));
			} else {
				dispatchMessage(328193,
						new Alarm(1)); // 报警ֹ
			}
			break;
		}
		return false;
	}

}
