/*
 * Gallery that ignores single taps, returning false, until setSoll(true) passes them on to Gallery
 * again.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class VGallery extends Gallery {
	private boolean tapEnabled = false;
	public VGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) { 
		return tapEnabled?super.onSingleTapUp(e):false;
	}
	
	public void setSoll(boolean tapEnabled){
		this.tapEnabled = tapEnabled;
	}
}
