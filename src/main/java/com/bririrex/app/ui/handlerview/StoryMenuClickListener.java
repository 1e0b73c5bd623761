/*
 * Handles a tap on an entry of the story's more menu built by OnRoadCategoryClickListener. If the
 * login check returns true it does nothing. Otherwise the tapped index picks the action: 0
 * requests the story's detail through the category view, 1 opens the report screen for the story
 * id, and 2 shows the delete confirmation dialog.
 */
package com.bririrex.app.ui.handlerview;

import android.content.DialogInterface;
import android.content.Intent;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.activity.OnRoadReportActivity;
import com.bririrex.app.ui.connect.LoginChecker;

class StoryMenuClickListener implements DialogInterface.OnClickListener {
	final OnRoadCategoryClickListener listener;
	final Resfrag story;
	final ItemViewHolder tag;
	
	StoryMenuClickListener(OnRoadCategoryClickListener listener, Resfrag story, ItemViewHolder holder) {
		this.listener = listener;
		this.story = story;
		tag = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A true result from the login check ends the click here, before any index is handled.
		if(LoginChecker.checkLogin(listener.categoryView.getActivity())) {
			return;
		}
		Intent intent;
		switch(which) {
		case 0:
			listener.categoryView.requestDetail(story, tag, tag.position);
			break;
		case 1:
			intent = new Intent(listener.categoryView.getActivity(), OnRoadReportActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	intent.putExtra("key_story_id", story.id);
			listener.categoryView.getActivity().startActivity(intent);
			break;
		// Index 2 can only be tapped when the menu added its third entry, which needs ownership or
		// admin rights and a logged-on user.
		case 2:
			listener.categoryView.showConfirmDialog(story);
			break;
		}
	}
};
