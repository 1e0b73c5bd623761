/*
 * Click listener for the confirm button of the delete dialog for one story. It closes the dialog
 * and then starts a background task that reads the category view and the story back from this
 * listener.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.dialog.MessageCancelDialog;

class DeleteConfirmClickListener implements View.OnClickListener {
	final OnRoadCategoryView categoryView;
	final MessageCancelDialog dialog;
	final Resfrag story;
	
	DeleteConfirmClickListener(OnRoadCategoryView categoryView, MessageCancelDialog dialog, Resfrag story) {
		this.categoryView = categoryView;
		this.dialog = dialog;
		this.story = story;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// The task keeps this listener, not copies of its fields, so it reaches the same view and
		// story when it finishes.
		SystemUtils.executeTask(new DeleteStoryTask(this));
	}
};
