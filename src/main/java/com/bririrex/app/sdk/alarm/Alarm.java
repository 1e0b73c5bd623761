/*
 * Plain alarm record: state 1 raises the alarm, 2 clears it, and obj carries any caller-chosen
 * payload.
 */
package com.bririrex.app.sdk.alarm;

/**
 * 报警Bean定义
 */
public class Alarm {
	/**
	 * 1:报警，2:报警恢复
	 */
	public int state = 1;
	/**
	 * 自定义额外的Bean
	 */
	public Object obj;

	public Alarm() {
	}

	public Alarm(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "Alarm [state=" + state + ", obj=" + obj + "]";
	}

}
