/*
 * Binds the leaderboard from the fragment's rankList, one row per Points entry, showing avatar,
 * nickname, weekly points and rank. Rows are recycled through a PointItemHolder kept in the view
 * tag. The holder records the position it shows, so the shared click listener can look up the
 * entry. getView reads rankList directly, so it relies on getCount having reported rows only when
 * the list has entries.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.DisplayTextUtils;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

class PointTopAdapter extends BaseAdapter {
    final UserPointTopFragment fragment;

    PointTopAdapter(UserPointTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Null and empty both give 0 rows, so the list asks for no views until rankList has
        // entries.
        if (fragment.rankList == null || fragment.rankList.isEmpty()) {
            return 0;
        } else {
            return fragment.rankList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (fragment.rankList == null) {
            return null;
        }
        // A position outside the list throws from get.
        return fragment.rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointItemHolder holder;
        // Views are inflated and looked up only for a new row. The click listener is attached once
        // here because it does not depend on position.
        if (convertView == null) {
            holder = new PointItemHolder(fragment);
            convertView = View.inflate(fragment.getActivity(), R.layout.view_pointtop_item,
                    null);
            holder.itemView = convertView.findViewById(R.id.point_user_item);
            holder.avatar = (CircleNetworkImageView) convertView.findViewById(R.id.user_ico);
            holder.avatar.setDefaultImageResId(R.drawable.back_default);
            holder.nickNameView = (EmojiconTextView) convertView.findViewById(R.id.nick_name);
            holder.weekPointsView = (TextView) convertView
                    .findViewById(R.id.point_count_week);
            holder.rankView = (TextView) convertView.findViewById(R.id.rank_num);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_ico);

            holder.itemView.setOnClickListener(fragment.clickListener);
            // The holder is the tag of both the item view, which the click listener receives, and
            // the root view, which getView reads back when recycling.
            holder.itemView.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (PointItemHolder) convertView.getTag();
        }

        Points points = fragment.rankList.get(position);
        User user = points.user;
        if (user != null) {
            holder.avatar.setImageUrl(user.coverPath,
                    VApplication.getInstance().imageLoader);
            holder.nickNameView.setString(DisplayTextUtils.toDisplayText(user.nickName));
        }
        holder.weekPointsView.setText(String.valueOf(points.curWeekPoints));
        // Rank text is cleared on every bind, so a recycled row reused for the top three shows
        // only its icon.
        holder.rankView.setText("");
        // Ranks count from 1. Position 0 gives index 1 and the first medal icon. Position 4 gives
        // index 5, which shows the text "5" and clears the icon.
        int index = position + 1;
        if (1 == index) {
            holder.rankIcon.setImageResource(R.drawable.ranking_ico_01);
        } else if (2 == index) {
            holder.rankIcon.setImageResource(R.drawable.ranking_ico_02);
        } else if (3 == index) {
            holder.rankIcon.setImageResource(R.drawable.ranking_ico_03);
        } else {
            holder.rankView.setText(String.valueOf(index));
            holder.rankIcon.setImageBitmap(null);
        }
        // Set on every bind, so a click maps to the entry this row shows now.
        holder.position = position;
        return convertView;
    }
}
