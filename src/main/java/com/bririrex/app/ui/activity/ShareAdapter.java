/*
 * List adapter for the user's shares, reading straight from the activity's shares list. Each row
 * shows a cover thumbnail, title, location, average speed and relative commit time, and rows reuse
 * their views through ViewHolder2. notifyDataSetChanged sorts shares in place by Resfrag's natural
 * order before refreshing. As a result, positions passed to getItem and getView, and the positions
 * click and menu handlers read, follow that sorted order.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

import java.util.Collections;

class ShareAdapter extends BaseAdapter {
    final MineShareActivity activity;

    ShareAdapter(MineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.shares.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.shares.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list is sorted or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        // Only a new row inflates the layout and finds its views; a recycled row takes its holder
        // from the view tag.
        if (convertView == null) {
            holder = new ViewHolder2(this);
            convertView = View.inflate(activity, R.layout.item_share, null);
            holder.image = (VNetworkImageView) convertView.findViewById(R.id.item_share_image);
            holder.container =  convertView.findViewById(R.id.item_share_container);
            holder.titleView = (EmojiconTextView) convertView.findViewById(R.id.item_share_title);
            holder.locationView = (TextView) convertView.findViewById(R.id.item_share_location);
            holder.speedContainer = convertView.findViewById(R.id.item_share_speed_container);
            holder.speedView = (TextView) convertView.findViewById(R.id.item_share_speed);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_share_time);
            holder.locationContainer = convertView.findViewById(R.id.item_share_location_container);

            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        Resfrag share = activity.shares.get(position);
        // The container is shown only for contentType 1.
        holder.container.setVisibility(share.contentType == 1 ? View.VISIBLE : View.GONE);

        // Cover source in priority order: the track's thumbUrl; else, if the first resobj has a
        // remotePath, its thumbPath or that remotePath; else coverPath. Example: no track and a
        // first resobj with a remotePath but an empty thumbPath gives remotePath. resobjs must be
        // non-null whenever the track gives no thumbUrl.
        String coverUrl = null;
        if (share.track != null && !StringUtils.isEmpty(share.track.thumbUrl))
            coverUrl = share.track.thumbUrl;
        else if (share.resobjs.size() > 0 && !StringUtils.isEmpty(share.resobjs.get(0).remotePath)) {
            if (!StringUtils.isEmpty(share.resobjs.get(0).thumbPath))
                coverUrl = share.resobjs.get(0).thumbPath;
            else
                coverUrl = share.resobjs.get(0).remotePath;
        } else if (!StringUtils.isEmpty(share.coverPath))
            coverUrl = share.coverPath;
        // With no cover source, setImageUrl is skipped, so a recycled row keeps the image URL it
        // last had.
        if (coverUrl != null) {
            // Requests a square thumbnail with itemWidth on both sides.
            coverUrl = ImageUrlUtils.buildThumbnailUrl(coverUrl, activity.itemWidth, activity.itemWidth);
            holder.image.setImageUrl(coverUrl, VApplication.getInstance().imageLoader);
        }
        // A null title is shown as an empty string.
        holder.titleView.setString(share.title == null ? "" : share.title);
        if(!StringUtils.isEmpty(share.location)){
            holder.locationContainer.setVisibility(View.VISIBLE);
            holder.locationView.setText(share.location);
        }else{
            // INVISIBLE rather than GONE keeps the row's layout space when there is no location.
            holder.locationContainer.setVisibility(View.INVISIBLE);
        }
        if (share.track != null) {
            holder.speedContainer.setVisibility(View.VISIBLE);
            // The track's avgSpeed is formatted with MapUtils.formatDistance.
            holder.speedView.setText(MapUtils.formatDistance(share.track.avgSpeed));
        } else
            holder.speedContainer.setVisibility(View.INVISIBLE);
        // A commitDate of 0 or less shows no time.
        holder.timeView.setText(share.commitDate > 0 ? DateUtils
            .formatRelativeTime(activity.getBaseContext(), share.commitDate) : "");
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting here means every caller that changes shares and calls notifyDataSetChanged sees
        // sorted rows; Resfrag must be Comparable for this to compile.
        Collections.sort(activity.shares);
        super.notifyDataSetChanged();
    }
}
