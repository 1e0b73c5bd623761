/*
 * Background task that asks the SDK's fragment API to delete one story by id. It then updates the
 * list on the UI thread, where a result of 0 counts as success and any other value as failure.
 */
package com.bririrex.app.ui.handlerview;

import android.os.AsyncTask;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.ui.connect.ToastUtil;

class DeleteStoryTask extends AsyncTask<Object, Object, Integer> {
	final DeleteConfirmClickListener confirmListener;
	
	DeleteStoryTask(DeleteConfirmClickListener listener) {
		confirmListener = listener;
	}
	
	@Override
	protected Integer doInBackground(Object... arg0) {
		// Runs off the UI thread; the call's integer result goes to onPostExecute.
		return SdkManager.getInstance().userManager.paiyouqManager.resfragApi.refreshFrag(confirmListener.story.id);
	}
	
	@Override 
	protected void onPostExecute(Integer result) {
		// On 0 the story is removed between the invalidate and change notifications so the adapter
		// never draws a half-updated list. Any other code only shows the failure toast.
		if(result == 0) { 
			confirmListener.categoryView.adapter.notifyDataSetInvalidated();
			confirmListener.categoryView.resfrags.remove(confirmListener.story);
			confirmListener.categoryView.adapter.notifyDataSetChanged();
			ToastUtil.makeToast(confirmListener.categoryView.hostActivity, R.string.story_delete_success, Toast.LENGTH_SHORT);
		} else { 
			ToastUtil.makeToast(confirmListener.categoryView.hostActivity, R.string.story_delete_fail, Toast.LENGTH_SHORT);
		}
	}
};
