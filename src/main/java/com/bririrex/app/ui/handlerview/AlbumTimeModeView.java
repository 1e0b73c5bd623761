/*
 * Fills the view with one centered TextView that shows the fixed text "AlbumTimeModeView";
 * initView and loadData are empty, so nothing is ever loaded or refreshed.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlbumTimeModeView extends AbsHandlerView{

	public AlbumTimeModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		textView.setGravity(Gravity.CENTER);
		textView.setText("AlbumTimeModeView");
		addView(textView);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void loadData() {

	}

}
