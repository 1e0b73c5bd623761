/*
 * Adapts the detail activity's comments list to a list of comment rows. getView inflates
 * frag_comment_item only for a new row, caches its children in a CommentViewHolder and fills them
 * from the ResComment at that position. The holder is also set as the tag on the avatar, reply and
 * more buttons, which all share the activity's single clickListener. With no comments, the adapter
 * reports one row that shows only the empty view.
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

class CommentAdapter extends BaseAdapter {
    final OnroadDetailActivity activity;

    CommentAdapter(OnroadDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Null and empty both count as one row, so the list shows the empty placeholder instead of
     * being blank.
     */
    @Override
    public int getCount() {
        return activity.comments == null || activity.comments.isEmpty() ? 1 : activity.comments.size();
    }

    @Override
    public Object getItem(int arg0) {
        return activity.comments == null ? null : activity.comments.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * A recycled convertView already carries its holder as tag, so findViewById and listener setup
     * run only for newly inflated rows.
     */
    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        CommentViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CommentViewHolder(activity);
            convertView = View.inflate(activity.getBaseContext(), R.layout.frag_comment_item, null);
            viewHolder.replyButton = convertView.findViewById(R.id.reply_btn);
            viewHolder.emptyView = convertView.findViewById(R.id.empty_view);
            viewHolder.itemContent = convertView.findViewById(R.id.item_content);
            viewHolder.avatarView = (CircleNetworkImageView) convertView.findViewById(R.id.avatar_view);
            viewHolder.avatarView.setDefaultImageResId(R.drawable.ic_default_account);
            viewHolder.nameView = (EmojiconTextView) convertView.findViewById(R.id.name_view);
            viewHolder.commentText = (EmojiconTextView) convertView.findViewById(R.id.comment);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.date_tv);
            viewHolder.moreButton = (ImageView) convertView.findViewById(R.id.btn_more);
            viewHolder.moreButton.setOnClickListener(activity.clickListener);
            // Each clickable child carries the row's holder as its tag, so the shared click
            // listener can reach the holder of the tapped row.
            viewHolder.moreButton.setTag(viewHolder);
            viewHolder.replyButton.setOnClickListener(activity.clickListener);
            viewHolder.replyButton.setTag(viewHolder);
            viewHolder.avatarView.setOnClickListener(activity.clickListener);
            viewHolder.avatarView.setTag(viewHolder);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        if (activity.comments != null && !activity.comments.isEmpty()) {
            viewHolder.emptyView.setVisibility(View.GONE);
            viewHolder.itemContent.setVisibility(View.VISIBLE);
            ResComment resComment = activity.comments.get(arg0);
            User user = resComment.user;
            // A comment without a user shows the default avatar and the anonymous name string.
            if (user == null) {
                viewHolder.avatarView.setImageResource(R.drawable.ic_default_account);
                viewHolder.nameView.setText(R.string.anonymous);
            } else {
                viewHolder.avatarView.setImageUrl(user.coverPath, VApplication.getInstance().imageLoader);
                viewHolder.nameView.setString(TarUtils.decode(user.nickName));
            }
            // A reply is shown as the activity's reply prefix, then the replied-to user's nickname
            // formatted by SpanTextUtils with activity.bgColor, then a space and the comment text.
            if (resComment.replyToUser != null) {
                Spanned replyText = SpanTextUtils.buildHtmlText(TarUtils.decode(resComment.replyToUser.nickName), activity.bgColor);
                viewHolder.commentText.setStrings(activity.replyPrefix, replyText, " ", resComment.comment);
            } else {
                viewHolder.commentText.setString(resComment.comment);
            }
            viewHolder.timeView.setText(DateUtils.formatRelativeTime(activity.getBaseContext(), resComment.commitDate));
            // Only rows bound to a real comment update position; the empty-state row keeps
            // whatever value the holder had before.
            viewHolder.position = arg0;
        } else {
            viewHolder.emptyView.setVisibility(View.VISIBLE);
            viewHolder.itemContent.setVisibility(View.GONE);
        }
        return convertView;
    }

}
