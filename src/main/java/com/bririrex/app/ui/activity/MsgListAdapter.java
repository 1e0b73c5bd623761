/*
 * Backs MsgListActivity's message list, reading activity.messages directly. Each row shows the
 * sender's avatar and nickname, then a sentence built from the pyq_msg_content string with the
 * frag title and the message text inserted as coloured HTML. Each notifyDataSetChanged sorts the
 * list first. It then stores the id of the last message in activity.lastId, or -1 when there are
 * none.
 */
package com.bririrex.app.ui.activity;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

import java.text.MessageFormat;
import java.util.Collections;

class MsgListAdapter extends BaseAdapter {
    final MsgListActivity activity;

    MsgListAdapter(MsgListActivity a) {
        this.activity = a;
    }

    public int getCount() {
        return activity.messages.size();
    }

    public Object getItem(int i) {
        return activity.messages.get(i);
    }

    /**
     * The position doubles as the id, so an id follows the position, not the message, when the
     * list is re-sorted.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MsgViewHolder mh;
        // A row is inflated only when no recycled view is given, and its views are cached in a
        // MsgViewHolder tag. A recycled row reuses that holder.
        if (convertView == null) {
            mh = new MsgViewHolder(this);
            convertView = View.inflate(activity, R.layout.resmsg_item, null);
            mh.avatarView = (CircleNetworkImageView) convertView.findViewById(R.id.avatarview);
            mh.nameView = (EmojiconTextView) convertView.findViewById(R.id.title_view);
            mh.contentView = (EmojiconTextView) convertView.findViewById(R.id.content_view);
            convertView.setTag(mh);
        } else {
            mh = (MsgViewHolder) convertView.getTag();
        }
        ResfragMsg msg = activity.messages.get(position);
        // msg.occurUser must be non-null here, or this throws.
        mh.avatarView.setImageUrl(msg.occurUser.coverPath, VApplication.getInstance().imageLoader);
        mh.nameView.setText(StringUtils.decodeEmojiCodes(msg.occurUser.nickName));
        EmojiconTextView emojiconTextView = mh.contentView;
        String string = activity.getString(R.string.pyq_msg_content);
        Object[] objArr = new Object[2];
        // The title is wrapped in quotes and in bold, coloured font tags. Emoji codes are decoded
        // first so they render in EmojiconTextView.
        objArr[0] = new StringBuilder().append("\"").append("<font color=\"#00bbaa\"><strong>").append(StringUtils.decodeEmojiCodes(msg.fragTitle)).append("</strong></font>").append("\"").toString();
        objArr[1] = new StringBuilder().append("<font color=\"#00bbaa\">").append(StringUtils.decodeEmojiCodes(msg.msg)).append("</font>").toString();
        // MessageFormat fills {0} with the title and {1} with the message, and Html.fromHtml then
        // turns the tags into styled spans.
        emojiconTextView.setText(Html.fromHtml(MessageFormat.format(string, objArr)));
        return convertView;
    }

    /**
     * The list is sorted here, before super notifies observers, so the list redraws in sorted
     * order and lastId names the last message after sorting.
     */
    public void notifyDataSetChanged() {
        if (activity.messages != null && activity.messages.size() > 0) {
            Collections.sort(activity.messages);
            activity.lastId = activity.messages.get(activity.messages.size() - 1).id;
        } else {
            // -1 is stored when messages is null or empty.
            activity.lastId = -1;
        }
        super.notifyDataSetChanged();
    }
}
