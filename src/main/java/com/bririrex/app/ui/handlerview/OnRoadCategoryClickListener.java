/*
 * One click handler shared by the controls in each row of the category list, dispatched on the
 * clicked view's id. Most cases read an ItemViewHolder from the view's tag and use its position to
 * index categoryView.resfrags. The advert link is the exception, because its tag is the Resfrag
 * itself. Depending on the control, the handler opens a profile, a detail or image pager screen,
 * or a web page, or it hands the story to the view's detail, like, delete or menu logic.
 */
package com.bririrex.app.ui.handlerview;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.OnroadDetailActivity;
import com.bririrex.app.ui.activity.OnroadImagesPagerActivity;
import com.bririrex.app.ui.activity.OnroadTravelDetailActivity;
import com.bririrex.app.ui.activity.UserInfoActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.widget.VNetworkImageView;

import java.util.ArrayList;
import java.util.List;

class OnRoadCategoryClickListener implements View.OnClickListener {
	final OnRoadCategoryView categoryView;
	
	OnRoadCategoryClickListener(OnRoadCategoryView categoryView) {
		this.categoryView = categoryView;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
		case R.id.story_face:
			// The tag must be the row's ItemViewHolder, and its position must still be a valid
			// index into resfrags.
			ItemViewHolder faceHolder = (ItemViewHolder)v.getTag();
			Resfrag storyItem = categoryView.resfrags.get(faceHolder.position);
			User user = storyItem.user;
			// Stories with no user open nothing.
			if(user != null) {
				intent = new Intent(categoryView.getActivity(), UserInfoActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    		// The cast requires User to be Parcelable at runtime.
	    		intent.putExtra("extra_user", (Parcelable) user);
				categoryView.getActivity().startActivity(intent);
			}
			break;
		case R.id.chat_panel_btn:
		case R.id.story_item_comment:
			ItemViewHolder folderHolder = (ItemViewHolder)v.getTag();
			storyItem = categoryView.resfrags.get(folderHolder.position);
			// storyShowType 2 opens the travel detail screen; every other value opens the plain
			// detail screen.
			if(storyItem.storyShowType == 2) {
				intent = new Intent(categoryView.hostActivity, OnroadTravelDetailActivity.class);
				intent.putExtra("extra_resfrag", (Parcelable) storyItem);
				intent.putExtra("extra_image_cache_width", categoryView.screenWidth);
				intent.putExtra("extra_image_cache_height", categoryView.screenHeight);
		        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        // Starting from the fragment when there is one sends the result for request code 5
		        // to the fragment rather than to the host activity.
		        if(categoryView.fragment == null) {
		        	categoryView.hostActivity.startActivityForResult(intent, 5);
		        }else {
		        	categoryView.fragment.startActivityForResult(intent, 5);
		        }
			}else {
				intent = new Intent(categoryView.hostActivity, OnroadDetailActivity.class);
				intent.putExtra("extra_resfrag", (Parcelable) storyItem);
				intent.putExtra("extra_image_cache_width", categoryView.screenWidth);
				intent.putExtra("extra_image_cache_height", categoryView.screenHeight);
				// Only the comment button adds show mode 4. The chat panel button opens the same
				// screen without it.
				if(v.getId() == R.id.story_item_comment) {
					intent.putExtra("extra_show_mode", 4);
				}
		        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        if(categoryView.fragment == null) {
		        	categoryView.hostActivity.startActivityForResult(intent, 5);
		        }else {
		        	categoryView.fragment.startActivityForResult(intent, 5);
		        }
			}
			break;
		case R.id.advert_url:
			// Here the tag is the Resfrag, not a holder.
			storyItem = (Resfrag)v.getTag();
            intent = new Intent(categoryView.getActivity(), WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("web_url", storyItem.adLink);
            intent.putExtra("title", "");
            // The web page gets the ad link and an empty title, and CLEAR_TOP pops any activities
            // above an existing WebActivity.
            categoryView.context.startActivity(intent);
            break;
		case R.id.chat_panel_detele_btn:
			ItemViewHolder itemHolder = (ItemViewHolder)v.getTag();
			storyItem = categoryView.resfrags.get(itemHolder.position);
			categoryView.requestDetail(storyItem, itemHolder, itemHolder.position);
			break;
		case R.id.story_item_zan:
			itemHolder = (ItemViewHolder)v.getTag();
			storyItem = categoryView.resfrags.get(itemHolder.position);
			categoryView.loadResfrag(storyItem, itemHolder, itemHolder.position);
			break;
		case R.id.item_result_delete:
			itemHolder = (ItemViewHolder)v.getTag();
			storyItem = categoryView.resfrags.get(itemHolder.position);
			// The DeleteCallback receives the handler's Boolean result for this story.
			categoryView.actionHandler.show(storyItem, v, new DeleteCallback(this, storyItem));
			break;
		case R.id.advert_item_more:
			itemHolder = (ItemViewHolder)v.getTag();
			storyItem = categoryView.resfrags.get(itemHolder.position);
			StoryMenuClickListener itemClickListener = new StoryMenuClickListener(this, storyItem, itemHolder);
			List<String> itemStrings = new ArrayList<String>();
			User currUser = SdkManager.getInstance().userManager.getCurrentUser();
			// isMine is true when a user is signed in and either owns the story or is an admin. A
			// story with no user can only qualify through the admin check.
			boolean isMine = currUser != null && ((storyItem.user != null && storyItem.user.equals(currUser)) 
					|| SdkManager.getInstance().userManager.isAdmin(currUser)); 
			// The first two entries are always present, so a dialog index of 0 or 1 always exists.
			// Index 2 exists only when the third entry is added below; StoryMenuClickListener maps
			// each index to an action.
			itemStrings.add(categoryView.getStringRes(R.string.report_item_item));
			itemStrings.add(categoryView.getStringRes(R.string.report_item_cancel));
			// The delete entry needs both ownership or admin rights and a logged-on current user.
			if(isMine && currUser.isLogon) {
				itemStrings.add(categoryView.getStringRes(R.string.report_item_delete));
			}
			String[] singleChoiceItems = itemStrings.toArray(new String[itemStrings.size()]);
			AlertDialog.Builder imgBuilder = new AlertDialog.Builder(categoryView.hostActivity);
			imgBuilder.setItems(singleChoiceItems, itemClickListener);
			imgBuilder.show();
			break;
		case R.id.keep_remove_layout:
			itemHolder = (ItemViewHolder)v.getTag();
			storyItem = categoryView.resfrags.get(itemHolder.position);
			// Always opens the travel detail screen, whatever storyShowType is, using the same
			// request code and routing as above.
			intent = new Intent(categoryView.hostActivity, OnroadTravelDetailActivity.class);
			intent.putExtra("extra_resfrag", (Parcelable) storyItem);
			intent.putExtra("extra_image_cache_width", categoryView.screenWidth);
			intent.putExtra("extra_image_cache_height", categoryView.screenHeight);
	        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        if(categoryView.fragment == null) {
	        	categoryView.hostActivity.startActivityForResult(intent, 5);
	        }else {
	        	categoryView.fragment.startActivityForResult(intent, 5);
	        }
			break;
		case R.id.story_face_layout:
			itemHolder = (ItemViewHolder)v.getTag();
			// Opening the images counts as a view, as a finished video does.
			categoryView.playVideo(itemHolder);
			storyItem = categoryView.resfrags.get(itemHolder.position);
			// The pager opens only when resobjs is non-null and holds images or the story has a
			// track. A null resobjs skips it even if a track exists.
			if(storyItem.resobjs != null && (storyItem.resobjs.size() > 0 || storyItem.track != null)) {
				intent = new Intent(categoryView.hostActivity, OnroadImagesPagerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The clicked view must be a VNetworkImageView; its mode is passed as the starting
				// pager position.
				intent.putExtra("img_pos", ((VNetworkImageView)v).mode);
				// More than one image uses the view's image size for caching; a single image or
				// none uses the screen size.
				if(storyItem.resobjs.size()>1) {
				    intent.putExtra("extra_image_cache_width", categoryView.imageWidth);
					intent.putExtra("extra_image_cache_height", categoryView.imageHeight);
				}else {
					intent.putExtra("extra_image_cache_width", categoryView.screenWidth);
					intent.putExtra("extra_image_cache_height", categoryView.screenHeight);
				}
				// With a track, a synthetic entry of type 4 is placed ahead of all images. Its
				// thumbnail is treated as remote if it is a URL and as a local path otherwise, and
				// its location reads "start->end" from the two street addresses.
				if(storyItem.track!=null){
					List<ResObj> newResobjs = new ArrayList<ResObj>();
					ResObj resobj = new ResObj();
					if(StringUtils.isUrl(storyItem.track.thumbUrl)){
						resobj.remotePath = storyItem.track.thumbUrl;
					}else {
						resobj.localPath = storyItem.track.thumbUrl;
					}
					resobj.name = FileUtils.getName(storyItem.track.thumbUrl);
					resobj.type = 4;
					VLocationInfo start = new VLocationInfo(storyItem.track.startPos);
					VLocationInfo end = new VLocationInfo(storyItem.track.endPos);
					resobj.location = start.getStreetAddress()+"->"+end.getStreetAddress();
					resobj.createTime = storyItem.track.createTime;
					newResobjs.add(resobj);
					newResobjs.addAll(storyItem.resobjs);
					intent.putParcelableArrayListExtra("imgs_extr", (ArrayList<ResObj>)newResobjs);
				}else {
					// This cast requires resobjs to be an ArrayList at runtime.
					intent.putParcelableArrayListExtra("imgs_extr", (ArrayList<ResObj>)storyItem.resobjs);
				}
				categoryView.context.startActivity(intent);
			}
			break;
		}
	}
}
