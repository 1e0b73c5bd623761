/*
 * Backs the on-road list of CollectOnroadFragment. reloadData rebuilds the fragment's
 * displayedResources from pendingResources followed by enshrineList, so pending items always come
 * first; it then toggles the empty message and notifies the list. getCount, getItem and getView
 * all read displayedResources. Local rows show a badge whose image is loaded by
 * OnroadThumbLoadTask, while remote rows load a network cover through the application image
 * loader.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.location.model.VLocationInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

class OnroadListAdapter extends BaseAdapter {

    final CollectOnroadFragment onroadFragment;

    OnroadListAdapter(CollectOnroadFragment fragment) {
        super();
        onroadFragment = fragment;
    }

    public void reloadData(boolean needsCheck) {
        // The list is invalidated before displayedResources is cleared, and is notified of new
        // data only after the list is refilled and the empty view is set.
        super.notifyDataSetInvalidated();
        onroadFragment.displayedResources.clear();
        onroadFragment.displayedResources.addAll(onroadFragment.pendingResources);
        onroadFragment.displayedResources.addAll(onroadFragment.enshrineList);

        // 列表没有数据时刷新一下
        if (needsCheck && onroadFragment.enshrineList.isEmpty() && onroadFragment.userManager.isUserLogon()) {
            // Callers passing false, as OnroadLoadTask and OnroadQueryTask do, never start a
            // refresh here.
            onroadFragment.pullToRefresh.setRefreshing();
        }

        // The empty check uses the merged list, so pending items alone keep the empty message
        // hidden.
        if (onroadFragment.displayedResources.isEmpty()) {
            onroadFragment.emptyView.setVisibility(View.VISIBLE);
            onroadFragment.emptyView.setText(R.string.no_on_road_record);
        } else {
            onroadFragment.emptyView.setVisibility(View.GONE);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return onroadFragment.displayedResources.size();
    }

    @Override
    public Object getItem(int position) {
        return onroadFragment.displayedResources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnroadItemHolder itemHolder;
        // New rows look up their child views once and keep them in the holder; recycled rows get
        // the holder back from the view tag.
        if (convertView == null) {
            itemHolder = new OnroadItemHolder(this);
            convertView = View.inflate(onroadFragment.getActivity(), R.layout.layout_onroad_list_item, null);
            itemHolder.coverImage = (VNetworkImageView) convertView.findViewById(R.id.cover_image);
            itemHolder.typeMark = convertView.findViewById(R.id.type_mark);
            itemHolder.localBadge = (ImageView) convertView.findViewById(R.id.local_badge);
            itemHolder.titleView = (EmojiconTextView) convertView.findViewById(R.id.title);
            itemHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            itemHolder.speedContainer = convertView.findViewById(R.id.speed_container);
            itemHolder.speedText = (TextView) convertView.findViewById(R.id.speed);
            itemHolder.timeText = (TextView) convertView.findViewById(R.id.time);
            itemHolder.locationContainer = convertView.findViewById(R.id.location_container);

            itemHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (OnroadItemHolder) convertView.getTag();
        }

        Resfrag resfrag = onroadFragment.displayedResources.get(position);
        // contentType 1 shows the type mark; any other value hides it.
        itemHolder.typeMark.setVisibility(resfrag.contentType == 1 ? View.VISIBLE : View.GONE);

        boolean isLocal = resfrag.isLocalResFrag();
        // Local rows hide the network cover and show the badge; remote rows do the reverse.
        itemHolder.coverImage.setVisibility(isLocal ? View.GONE : View.VISIBLE);
        itemHolder.localBadge.setVisibility(isLocal ? View.VISIBLE : View.GONE);
        if (isLocal) {
            OnroadThumbLoadTask task = new OnroadThumbLoadTask(this, resfrag, itemHolder);
            SystemUtils.executeTask(task);
        } else {
            String url = null;
            // The URL falls back in order: first the track thumbnail; then, if the first resource
            // object has a remote path, its thumbPath or else that remotePath; then coverPath.
            // Example: with no track and a first resource that has a remotePath but an empty
            // thumbPath, the remotePath is used.
            if (resfrag.track != null && !StringUtils.isEmpty(resfrag.track.thumbUrl)) {
                url = resfrag.track.thumbUrl;
            } else if (resfrag.resobjs.size() > 0 && !StringUtils.isEmpty(resfrag.resobjs.get(0).remotePath)) {
                if(!StringUtils.isEmpty(resfrag.resobjs.get(0).thumbPath)) {
                    url = resfrag.resobjs.get(0).thumbPath;
                } else {
                    url = resfrag.resobjs.get(0).remotePath;
                }
            } else if (!StringUtils.isEmpty(resfrag.coverPath)) {
                url = resfrag.coverPath;
            }
            if (url != null) {
                // The thumbnail is requested at itemSpacing for both width and height.
                url = ImageUrlUtils.buildThumbnailUrl(url, onroadFragment.itemSpacing, onroadFragment.itemSpacing);
                itemHolder.coverImage.setImageUrl(url, VApplication.getInstance().imageLoader);
            }
        }

        // 位置名处理
        String title = resfrag.title;
        // Local items whose title is empty, or equal to the track's start position, get a title
        // derived from that start position.
        if(isLocal && (StringUtils.isEmpty(resfrag.title) || resfrag.title.equals(resfrag.track.startPos))) {
            // If parsing throws, the exception is ignored and the title keeps the raw
            // start-position text assigned on the next line.
            try {
                title = resfrag.track.startPos + "";
                // A start position containing "////" is split, and its first two parts go to
                // MapUtils.toDmString. Otherwise it is parsed as a VLocationInfo and its street
                // address is used.
                if(title.contains("////")) {
                    String[] part = title.split("////");
                    title = MapUtils.toDmString(part[0], part[1]);
                } else {
                    title = new VLocationInfo(title).getStreetAddress();
                }
            } catch (Exception e) {
            }
        }
        // A null title is shown as an empty string.
        itemHolder.titleView.setString(title == null ? "" : title);
        // The location text is put into dateView inside the location container; INVISIBLE keeps
        // the row layout when there is no location.
        if (!StringUtils.isEmpty(resfrag.location)) {
            itemHolder.locationContainer.setVisibility(View.VISIBLE);
            itemHolder.dateView.setText(resfrag.location);
        } else {
            itemHolder.locationContainer.setVisibility(View.INVISIBLE);
        }

        if (resfrag.track != null) {
            itemHolder.speedContainer.setVisibility(View.VISIBLE);
            // The average speed goes through MapUtils.formatDistance and gets "km/h" appended.
            itemHolder.speedText.setText(MapUtils.formatDistance(resfrag.track.avgSpeed) + "km/h");
        } else {
            itemHolder.speedContainer.setVisibility(View.INVISIBLE);
        }
        // A commitDate of zero or less shows an empty time.
        itemHolder.timeText.setText(resfrag.commitDate > 0 ? DateUtils.formatRelativeTime(onroadFragment.getActivity(), resfrag.commitDate) : "");

        return convertView;
    }

}
