/*
 * Adapter and click handler for the banner of top items. Every method reads
 * fragment.topCategory.topResFrag directly, so the banner follows whatever list the load tasks or
 * RemoveResfragTask last left there. getView binds a cover image and a title, but the title view
 * is hidden. onClick on a cover opens one of two detail activities for the item at the holder's
 * current position.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TarUtils;
import com.bririrex.app.ui.activity.OnroadDetailActivity;
import com.bririrex.app.ui.activity.OnroadTravelDetailActivity;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

public class TopResfragAdapter extends BaseAdapter implements View.OnClickListener {

    final OnRoadFramgent fragment;

    public TopResfragAdapter(OnRoadFramgent fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // fragment.topCategory must be non-null whenever the banner asks for its count.
        return fragment.topCategory.topResFrag.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.topCategory.topResFrag.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopResfragViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new TopResfragViewHolder(this);
            convertView = View.inflate(fragment.activity, R.layout.onroad_banner_gridview_item, null);
            viewHolder.coverView = (VNetworkImageView) convertView.findViewById(R.id.cover_image);
            viewHolder.titleView = (EmojiconTextView) convertView.findViewById(R.id.title);
            // The listener and tag are set only on inflation, while the holder's position is
            // updated on each bind, so a click resolves to the item currently shown.
            viewHolder.coverView.setOnClickListener(this);
            viewHolder.coverView.setTag(viewHolder);
            viewHolder.titleView.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopResfragViewHolder) convertView.getTag();
        }
        viewHolder.position = position;
        Resfrag resfrag = fragment.topCategory.topResFrag.get(position);
        // With a user, the title becomes the title, then " @", then the sanitized nickname; for
        // title "Lake" that gives "Lake @" followed by the sanitized name.
        if (resfrag.user != null) {
            viewHolder.titleView.setString(resfrag.title + " @"
                    + TarUtils.sanitize(resfrag.user.nickName));
        } else {
            viewHolder.titleView.setString(resfrag.title);
        }
        // contentType 1 uses thumbWidth and thumbHeight, while the resource and track fallbacks
        // use imageWidth and imageHeight. If no source applies, no new URL is set on a recycled
        // view.
        if (resfrag.contentType == 1) {
            viewHolder.coverView.setImageUrl(
                    ImageUrlUtils.buildThumbnailUrl(resfrag.coverPath,
                            fragment.thumbWidth, fragment.thumbHeight),
                    VApplication.getInstance().imageLoader);
        } else if (resfrag.resobjs.size() > 0
                && !StringUtils.isEmpty(resfrag.resobjs.get(0).remotePath)) {
            viewHolder.coverView.setImageUrl(
                    ImageUrlUtils.buildThumbnailUrl(
                            resfrag.resobjs.get(0).remotePath,
                            fragment.imageWidth, fragment.imageHeight),
                    VApplication.getInstance().imageLoader);
        } else if (resfrag.track != null
                && !StringUtils.isEmpty(resfrag.track.thumbUrl)) {
            viewHolder.coverView.setImageUrl(
                    ImageUrlUtils.buildThumbnailUrl(resfrag.track.thumbUrl,
                            fragment.imageWidth, fragment.imageHeight),
                    VApplication.getInstance().imageLoader);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.cover_image:
            TopResfragViewHolder viewHolder = (TopResfragViewHolder) view
                    .getTag();
            // Uses the position stored in the holder at bind time to index the current banner
            // list.
            Resfrag item = fragment.topCategory.topResFrag
                    .get(viewHolder.position);
            Intent intent = null;
            // The same routing as in ResfragListAdapter: storyShowType 2 goes to the travel detail
            // page, and other types go to OnroadDetailActivity with the image cache size. Request
            // code 5 returns the result to the fragment.
            if (item.storyShowType == 2) {
                intent = new Intent(fragment.activity,
                        OnroadTravelDetailActivity.class);
                intent.putExtra("extra_resfrag", (Parcelable) item);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                fragment.startActivityForResult(intent, 5);
            } else {
                intent = new Intent(fragment.activity,
                        OnroadDetailActivity.class);
                intent.putExtra("extra_resfrag", (Parcelable) item);
                intent.putExtra("extra_image_cache_width",
                        fragment.imageWidth);
                intent.putExtra("extra_image_cache_height",
                        fragment.imageHeight);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                fragment.startActivityForResult(intent, 5);
            }
            break;

        default:
            break;
        }
    }

}
