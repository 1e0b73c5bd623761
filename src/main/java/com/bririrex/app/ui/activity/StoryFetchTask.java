/*
 * Loads one story by id off the UI thread and applies it to the detail activity. onPreExecute
 * shows the loading view, doInBackground asks the SDK for the story, and onPostExecute hides the
 * loading view and branches on the result code. On success the story is stored, the view is
 * refreshed and the comments are loaded.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.Result;
import com.bririrex.app.ui.connect.ToastUtil;

class StoryFetchTask extends AsyncTask {
	final OnroadTravelDetailActivity activity;
	final long storyId;

	StoryFetchTask(OnroadTravelDetailActivity activity, long storyId) {
		this.activity = activity;
		this.storyId = storyId;
	}

	protected Result<Resfrag> fetchStory(Object... params) {
		return SdkManager.getInstance().localUserManager.paiyouqManager.getResfrag(this.storyId);
	}

	protected void onStoryFetched(Result<Resfrag> result) {
		this.activity.loadingView.setVisibility(View.GONE);
		if (result.code == 0) {
			this.activity.travelFrag = result.value;
			OnroadTravelDetailActivity detailActivity = this.activity;
			// A TravelMapLoader whose requestId no longer matches selectedIndex discards its work.
			// Bumping the index here makes any loader started before this fetch stale.
			detailActivity.selectedIndex++;
			this.activity.refreshAll();
			this.activity.loadMoreComments(false);
		} else if (result.code == 196609) {
			this.activity.travelFrag.isDeleted = true;
			this.activity.finish();
			ToastUtil.showLong(R.string.province_moment_not_delete_tip);
		} else {
			// The failure text goes in the comment area only when no comments are shown. Otherwise
			// only the toast appears.
			if (this.activity.comments == null || this.activity.comments.size() <= 0) {
				this.activity.emptyCommentText.setText(this.activity.getString(R.string.app_common_loading_failed));
				this.activity.emptyCommentText.setVisibility(View.VISIBLE);
			}
			ToastUtil.showLong(R.string.driver_province_visit_user_fetch_failed);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchStory(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onStoryFetched((Result<Resfrag>) result);
	}

	@Override
	protected void onPreExecute() {
		activity.loadingView.setVisibility(View.VISIBLE);
	}
}
