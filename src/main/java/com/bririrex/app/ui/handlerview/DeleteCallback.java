/*
 * Converter handed to the category view's action handler when a story's delete control is tapped.
 * It casts the result to a Boolean; when that is false it removes the story from the list,
 * wrapping the removal in invalidate and change notifications, and shows a long toast.
 */
package com.bririrex.app.ui.handlerview;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.callback.Converter;
import com.bririrex.app.ui.connect.ToastUtil;

class DeleteCallback implements Converter {
	final OnRoadCategoryClickListener parentListener;
	final Resfrag story; 
	
	DeleteCallback(OnRoadCategoryClickListener parentListener, Resfrag story) {
		this.parentListener = parentListener;
		this.story = story;
	}
	
	@Override
	public Object convert(Object from) {
		Boolean result = (Boolean) from;
		if(!result) {
			parentListener.categoryView.adapter.notifyDataSetInvalidated();
			parentListener.categoryView.resfrags.remove(story);
			parentListener.categoryView.adapter.notifyDataSetChanged();
			ToastUtil.showLong(R.string.story_delete_failed);
		} 
		return null;
    }
};
