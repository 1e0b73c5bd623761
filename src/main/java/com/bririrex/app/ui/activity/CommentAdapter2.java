/*
 * Shows the detail activity's comments in a list view, reading activity.comments on every call
 * instead of keeping a copy. When there are no comments it reports a single row, which getView
 * turns into an empty-state panel. Each newly inflated row gets a CommentViewHolder2 that is set
 * as the tag of the row, the reply icon and the avatar. All three share the activity's
 * authorClickListener, so that listener can get the holder, and the comment position, from
 * whichever view was tapped.
 */
package com.bririrex.app.ui.activity;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.TarUtils;
import com.bririrex.app.ui.connect.SpanTextUtils;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

class CommentAdapter2 extends BaseAdapter {
	final OnroadTravelDetailActivity activity;

	CommentAdapter2(OnroadTravelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null or empty list still counts as one row, so the placeholder panel has a row to
		// appear in.
		if (activity.comments == null || activity.comments.isEmpty()) {
			return 1;
		}
		return activity.comments.size();
	}

	@Override
	public Object getItem(int position) {
		if (activity.comments == null)
			return null;
		return activity.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder2 holder;
		// Views are looked up and listeners attached only when a row is first inflated. Recycled
		// rows get their holder back from the tag.
		if (convertView == null) {
			holder = new CommentViewHolder2(activity);
			View view = convertView = View.inflate(activity.getBaseContext(),
					R.layout.activity_onroad_track_pub_comment_item, null);
			holder.clickableRow = view.findViewById(R.id.item_id);
			holder.emptyView = view.findViewById(R.id.ll_empty);
			holder.contentView = view.findViewById(R.id.ll_content);
			holder.avatarView = (CircleNetworkImageView) view.findViewById(R.id.pub_comment_head);
			holder.avatarView.setDefaultImageResId(R.drawable.vod_user_icn_default);
			holder.nicknameText = (EmojiconTextView) view.findViewById(R.id.pub_comment_title);
			holder.commentText = (EmojiconTextView) view.findViewById(R.id.tv_comment);
			holder.timeText = (TextView) view.findViewById(R.id.tv_period);
			holder.replyIcon = (ImageView) view.findViewById(R.id.iv_reply);
			holder.replyIcon.setOnClickListener(activity.authorClickListener);
			holder.replyIcon.setTag(holder);
			holder.clickableRow.setOnClickListener(activity.authorClickListener);
			holder.clickableRow.setTag(holder);
			holder.avatarView.setOnClickListener(activity.authorClickListener);
			holder.avatarView.setTag(holder);
			view.setTag(holder);
		} else {
			holder = (CommentViewHolder2) convertView.getTag();
		}
		// This is the same test as in getCount. With no comments, row 0 shows the empty panel and
		// hides the content panel.
		if (activity.comments == null || activity.comments.isEmpty()) {
			holder.emptyView.setVisibility(View.VISIBLE);
			holder.contentView.setVisibility(View.GONE);
		} else {
			holder.emptyView.setVisibility(View.GONE);
			holder.contentView.setVisibility(View.VISIBLE);
			ResComment comment = activity.comments.get(position);
			User user = comment.user;
			// A comment without a user shows the default avatar and a fixed system nickname
			// string.
			if (user == null) {
				holder.avatarView.setImageResource(R.drawable.vod_user_icn_default);
				holder.nicknameText.setText(R.string.e1_contact_sys_nick);
			} else {
				holder.avatarView.setImageUrl(user.coverPath, VApplication.getInstance().imageLoader);
				holder.nicknameText.setString(TarUtils.decodeString(user.nickName));
			}
			// A reply is shown as hitPrefix, then the replied-to nickname as an HTML span tinted
			// with activity.backgroundColor, then a space, then the comment text.
			if (comment.replyToUser != null) {
				Spanned replyPart = SpanTextUtils.buildHtmlText(
						TarUtils.decodeString(comment.replyToUser.nickName), activity.backgroundColor);
				holder.commentText.setStrings(activity.hitPrefix, replyPart, " ", comment.comment);
			} else {
				holder.commentText.setString(comment.comment);
			}
			holder.timeText.setText(DateUtils.formatRelativeTime(activity.getBaseContext(), comment.commitDate));
			// The position is stored only for real comments, so the listener reading
			// holder.position gets the comment index. The empty row leaves the value it had
			// before.
			holder.position = position;
		}
		return convertView;
	}
}
