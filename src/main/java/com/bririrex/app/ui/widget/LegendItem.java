package com.bririrex.app.ui.widget;

/**
 * A count paired with a timestamp, both starting at zero.
 */
public class LegendItem {
	
	public long timestamp = 0;
	public int count = 0;
	
	/** Chart slice size (e.g. bytes) and the colour it is drawn in. */
	public long value = 0;
	public int color = 0;
}
