/*
 * Builds a full-screen FrameLayout holding one centered TextView with a fixed label, inset 8dp on
 * every side, and sets the title field from a string resource when the view is created; it opts
 * out of refreshing on resume.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bririrex.app.R;

public class ContactFramgent extends AbsFragment {

	@Override
	protected String getTitle() {
		return null;
	}
	
	@Override
	protected boolean shouldRefreshOnResume() {
      return false;
  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = loadString(R.string.tips_face);

		FrameLayout.LayoutParams fLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(fLP);

		// Converts 8 density-independent pixels to pixels for this screen so the inset scales with
		// density; the cast truncates, e.g. 8dp at density 1.5 gives 12.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		
		TextView v = new TextView(getActivity());

		// the frame and the text share the same LayoutParams instance
		fLP.setMargins(margin, margin, margin, margin);
		v.setLayoutParams(fLP);
		v.setLayoutParams(fLP);
		v.setGravity(Gravity.CENTER);
		v.setText("CARD 2");

		fl.addView(v);

		return fl;
	}

}
