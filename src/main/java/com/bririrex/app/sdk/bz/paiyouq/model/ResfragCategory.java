/*
 * Groups fragments under a titled, weighted category holding a list of top Resfrag entries,
 * sortable by weight.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ResfragCategory implements Serializable, Comparable<ResfragCategory>{
	
	private static final long serialVersionUID = -5651421703512524701L;
	public static final int TOP_TYPE = 1;
	public long id;
	public String title;
	public String des;
	/** 排序权重 **/
	public int weight;
	public int type;
	public int count;
	public ArrayList<Resfrag> topResFrag = new ArrayList<Resfrag>();
	
	/**
	 * Orders higher weight first: a smaller weight than another's returns 1; a null argument
	 * returns -1.
	 */
	@SuppressWarnings("unused")
	@Override
	public int compareTo(ResfragCategory another) {
		int result = -1;
		if (another != null && weight < another.weight) {
			result = 1;
		} else if (another != null && weight == another.weight) {
			result = 0;
		}
		return result;
	}
	
}
