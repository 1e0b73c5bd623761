/*
 * Holds one filter entry for the list: its icon resource, its label and the owning activity.
 */
package com.bririrex.app.ui.activity;

/**
 * 滤镜信息
 *
 */
class ImgFilterItem {
	
	final ImgFilterActivity activity;
	
	public ImgFilterItem(ImgFilterActivity activity, int iconRes, String label) {
		this.activity = activity;
		this.iconRes = iconRes;
		this.label = label;
	}
	/** 滤镜图标 **/
	public int iconRes;
	/** 滤镜名称 **/
	public String label;
}
