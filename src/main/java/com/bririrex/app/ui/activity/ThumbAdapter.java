/*
 * Grid adapter over the activity's items list, which it reads on every call rather than copying,
 * so the activity must notify it after changing that list. Each cell keeps a ThumbHolder as its
 * view tag. getView sizes the cover to thumbSize, shows download progress for items whose
 * isUploaded is false, and shows favourite, selection and video markers. Each bind starts a
 * thumbnail task, plus a duration task for videos.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

import java.util.HashSet;

public class ThumbAdapter extends BaseAdapter {

	final AlbumThumbActivity activity;

	/**
	 * Every holder created by getView is added here and none is removed.
	 */
	HashSet<ThumbHolder> holders = new HashSet<ThumbHolder>();

	public ThumbAdapter(AlbumThumbActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < activity.items.size() && position >= 0) {
			return activity.items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ThumbHolder holder;
		final MediaItem item = activity.items.get(position);
		// New cells get a holder, the activity's click and long-click listeners, and the holder as
		// tag, which those listeners read back.
		if (convertView == null) {
			holder = new ThumbHolder();
			holders.add(holder);
			convertView = View.inflate(activity, R.layout.album_image_cell, null);
			holder.coverImg = (ImageView) convertView.findViewById(R.id.ivThumbnail);
			holder.flagIcon = (ImageView) convertView.findViewById(R.id.favoriteTip);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkTip);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.item_video_icon_play);
			holder.sizeText = (TextView) convertView.findViewById(R.id.item_video_size_text);
			holder.progressLayout = convertView.findViewById(R.id.progressLayout);
			holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.progressWheel);

			convertView.setOnLongClickListener(activity.longClickListener);
			convertView.setOnClickListener(activity.clickListener);
			convertView.setTag(holder);
		} else {
			holder = (ThumbHolder) convertView.getTag();
		}
		ViewGroup.LayoutParams params = holder.coverImg.getLayoutParams();
		params.height = activity.thumbSize;
		holder.coverImg.setLayoutParams(params);
		holder.position = position;
		holder.item = item;
		// The cover's tag records the bound position so ThumbnailLoadTask can skip decoding if the
		// cell has since been rebound elsewhere.
		holder.coverImg.setTag(position);
		if (item.isUploaded) {
			holder.progressLayout.setVisibility(View.GONE);
		} else {
			holder.progressLayout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams p= holder.progressLayout.getLayoutParams();
			p.height = activity.thumbSize;
			holder.progressLayout.setLayoutParams(p);
			// checked is overwritten with the download queue state on each bind, so it mirrors the
			// queue.
			item.checked = activity.downloadManager.isQueued(item);
			holder.progressWheel.setVisibility(item.checked ? View.VISIBLE : View.GONE);
			if (item.checked) {
				FileProgress fileProgress = activity.downloadManager
						.getProgressInfo(item.isVideo());
				// Progress info is kept per media kind and is shown only when its path matches
				// this item; otherwise the loading text stands in.
				if (fileProgress != null && fileProgress.filePath.equals(item.localPath)) {
					int progress = fileProgress.getProgressPercent();
					holder.progressWheel.setText(progress + "%");
					// The percent is scaled to a 0..360 range; for example, 25% gives (360*25)/100
					// = 90.
					holder.progressWheel.setProgress((360 * progress) / 100);
				} else {
					holder.progressWheel.setText(activity.getString(R.string.cmn_loading));
					holder.progressWheel.setProgress(0);
				}
			} else {
				holder.progressWheel.setText(activity.getString(R.string.cmn_loading));
				holder.progressWheel.setProgress(0);
			}
		}

		if (item.isFave) {
			holder.flagIcon.setVisibility(View.VISIBLE);
		} else {
			holder.flagIcon.setVisibility(View.GONE);
		}

		if (activity.selectedItems.contains(item)) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}

		if (item.isVideo()) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.sizeText.setVisibility(View.VISIBLE);
			SystemUtils.executeTask(new LoadFileSizeTask(this, item, holder));
		} else {
			holder.statusIcon.setVisibility(View.GONE);
			holder.sizeText.setVisibility(View.GONE);
		}
		// A new thumbnail task starts on every bind, including recycled cells; the task compares
		// the cover tag with its position to ignore stale binds.
		SystemUtils.executeTask(new ThumbnailLoadTask(this, holder, position));

		return convertView;
	}

}
