/*
 * Pairs a listener with a priority clamped to 0 to 1000 and orders higher priorities first.
 */
package com.bririrex.app.sdk.service;

class ListenerEntry implements Comparable {
	private int priority	= 0;	// [0,1000]
	public MessageListener listener;
	
	public ListenerEntry(int priority, MessageListener listener) {
		// E.g. -5 becomes 0.
		if(priority < 0) {
			priority = 0;
		} else if( priority > 1000) {
			priority = 1000;
		}
		this.priority = priority;
		this.listener = listener;
	}

	/**
	 * Returns 1 if the other priority is higher, 0 if equal, and -1 if lower or null.
	 */
	public int comparePriority(ListenerEntry another) {
		if(another!=null) {
			if(another.priority > this.priority) {
				return 1;
			} else if(another.priority >= this.priority) {
				return 0;
			}
		}
		return  -1;
	}

	@Override
	public int compareTo(Object another) {
		return comparePriority((ListenerEntry) another);
	}
	
}
