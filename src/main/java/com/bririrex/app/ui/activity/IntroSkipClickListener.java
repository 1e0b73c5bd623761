/*
 * Closes the intro. In mode 1 it first opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP; in any
 * other mode it only finishes.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;

class IntroSkipClickListener implements View.OnClickListener {
	
	final IntroActivity activity;
	
	IntroSkipClickListener(IntroActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        if(activity.mode == 1) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
