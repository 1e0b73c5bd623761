/*
 * Shows a help screen titled with the local help string, reusing the about layout without any of
 * the about screen's logic.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;

import com.bririrex.app.R;

public class SlideHelpActivity extends AbsActionbarActivity {

	@Override
	protected boolean shouldRefreshStatus() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.local_help_title);
		setContentView(R.layout.slide_setting_about);
	}
}
