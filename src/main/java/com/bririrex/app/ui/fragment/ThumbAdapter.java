/*
 * Feeds the album grid from the fragment's files list. Each bind reuses the cell's tagged holder,
 * or creates a new one and registers it in viewHolders. It then sets the progress wheel, check
 * mark, icon and label for the item and starts a ThumbLoadTask3 for the item's picture.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

class ThumbAdapter extends BaseAdapter {

  final PlaneAlbumFragment2 owner;

  ThumbAdapter(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  @Override
  public int getCount() {
    // Until onActivityCreated builds files, the grid stays empty.
    return owner.files == null ? 0 : owner.files.size();
  }

  @Override
  public Object getItem(int position) {
    return owner.files == null ? null : owner.files.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ThumbViewHolder holder = null;
    if (convertView == null) {
      holder = new ThumbViewHolder(owner);
      convertView = View.inflate(owner.activity, R.layout.album_thumb_item,
          null);

      holder.progressWheel = (ProgressWheel) convertView
          .findViewById(R.id.progress_wheel);
      holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb);
      holder.checkView = (ImageView) convertView.findViewById(R.id.check);
      holder.iconView = (ImageView) convertView.findViewById(R.id.file_icon);
      holder.nameText = (TextView) convertView.findViewById(R.id.file_name);
      // The shared click listener finds the holder again through the tag set next.
      convertView.setOnClickListener(owner.itemClickListener);
      convertView.setTag(holder);
      // New holders join viewHolders so download callbacks can find them; recycled views keep
      // their existing holder.
      owner.viewHolders.add(holder);
    }
    else {
      holder = (ThumbViewHolder) convertView.getTag();
    }
    ViewGroup.LayoutParams params = holder.thumbView.getLayoutParams();
    // Every bind resets the height to the size computed in onCreateView.
    params.height = owner.thumbSize;
    holder.thumbView.setLayoutParams(params);

    // Position and file are stored before the thumbnail task starts, because the task copies them
    // to detect a reused cell.
    holder.position = position;
    MediaItem file = owner.files.get(position);
    holder.file = file;
    // The wheel shows only for items that are checked and not yet downloaded.
    if (!owner.downloadedFiles.contains(file) && file.checked) {
      holder.progressWheel.setVisibility(View.VISIBLE);
      // The progress for the item's media kind counts only if its filePath equals this item's
      // localPath; otherwise the wheel shows the default text and zero. For example, 30 percent
      // gives 30 * 360 / 100 = 108 degrees.
      FileProgress progress = owner.albumManager.getProgressInfo(file
          .isVideo());
      if (progress != null && progress.filePath.equals(file.localPath)) {
        int value = progress.getProgressPercent();
        holder.progressWheel.setText(value + "%");
        holder.progressWheel.setProgress(value * 360 / 100);
      } else {
        holder.progressWheel.setText(owner.getString(R.string.wifi_time_default));
        holder.progressWheel.setProgress(0);
      }
    } else {
      holder.progressWheel.setVisibility(View.GONE);
      holder.progressWheel.setText(owner.getString(R.string.wifi_time_default));
      holder.progressWheel.setProgress(0);
    }

    if (owner.selectedFiles.contains(file)) {
      holder.checkView.setVisibility(View.VISIBLE);
    } else {
      holder.checkView.setVisibility(View.GONE);
    }
    if (file.isVideo()) {
      holder.iconView.setBackgroundResource(R.drawable.file_icon_video);
      // An item for which isVideo is true must be a VideoItem, or this cast throws.
      holder.nameText.setText(((VideoItem) file).getDurationText());
    } else {
      holder.iconView.setBackgroundResource(R.drawable.file_icon_photo);
      holder.nameText.setText(FileUtils.formatFileSize(file.fileSize));
    }
    // A task starts on every bind; ThumbLoadTask3 drops its result if the cell has since been
    // rebound.
    SystemUtils.executeTask(new ThumbLoadTask3(this, holder));
    return convertView;
  }
}
