package com.bririrex.app.ui.widget;

/**
 * A count paired with a timestamp, both starting at zero.
 */
public class LegendItem {
	
	public long timestamp = 0;
	public int count = 0;
	
}
