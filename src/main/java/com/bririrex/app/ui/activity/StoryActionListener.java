/*
 * Acts on a choice from a two-item story dialog. Item 0 opens OnRoadReportActivity for the current
 * story id with FLAG_ACTIVITY_SINGLE_TOP, so a matching activity already on top is reused. Item 1
 * opens the share dialog, and any other index does nothing.
 */
package com.bririrex.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class StoryActionListener implements DialogInterface.OnClickListener {
	final OnroadTravelDetailActivity activity;

	StoryActionListener(OnroadTravelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				Intent intent = new Intent(activity, OnRoadReportActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("key_story_id", activity.travelFrag.id);
				activity.startActivity(intent);
				break;
			case 1:
				activity.showShareDialog();
				break;
		}
	}
}
