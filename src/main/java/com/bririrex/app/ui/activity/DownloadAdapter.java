/*
 * A list adapter for the download screen that binds the activity's downloads list to item_media
 * rows. Each row shows the name, time, size, type icon, hidden badge, selection flag and download
 * progress. A row is inflated once, and its DownloadViewHolder is stored as the tag of the row,
 * the thumbnail view and the select view, so the activity's shared click listener can find the
 * item. Each new holder is also added to the activity's tasks collection. Every bind reads
 * progress from the download manager and submits a ThumbnailLoadTask2 through
 * SystemUtils.executeTask. notifyDataSetChanged also switches the empty-list text.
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
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

import java.util.Date;

class DownloadAdapter extends BaseAdapter {
    final DownloadActivity activity;

    DownloadAdapter(DownloadActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null downloads list counts as empty. This lets notifyDataSetChanged show the empty
        // text before any data has arrived.
        return activity.downloads == null ? 0 : activity.downloads.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.downloads == null ? null : activity.downloads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled. The view lookups and listener wiring happen only when a new view is
        // inflated, and a recycled view gets its holder back from its tag.
        DownloadViewHolder holder = null;
        if (view == null) {
            holder = new DownloadViewHolder(activity);
            view = View.inflate(activity.context, R.layout.item_media, null);
            holder.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            holder.progress = (ProgressWheel) view.findViewById(R.id.pw_spinner);
            holder.doneIcon = (ImageView) view.findViewById(R.id.img_done);
            holder.badge = (ImageView)view.findViewById(R.id.img_badge);
            holder.typeIcon = (ImageView) view.findViewById(R.id.img_type);
            holder.nameText = (TextView) view.findViewById(R.id.text_name);
            holder.timeText = (TextView) view.findViewById(R.id.text_time);
            holder.sizeText = (TextView) view.findViewById(R.id.text_size);
            holder.divider = view.findViewById(R.id.divider);
            holder.selectIcon = (ImageView) view.findViewById(R.id.img_select_flag);
            view.setTag(holder);
            // Both tappable views share one listener and carry the holder as their tag, so
            // DownloadItemClickListener can tell which row and item was tapped.
            view.findViewById(R.id.img_thumb).setOnClickListener(activity.clickListener);
            view.findViewById(R.id.img_select).setOnClickListener(activity.clickListener);
            view.findViewById(R.id.img_thumb).setTag(holder);
            view.findViewById(R.id.img_select).setTag(holder);
            activity.tasks.add(holder);
        } else {
            holder = (DownloadViewHolder) view.getTag();
        }
        // Position and item are rewritten on every bind, because a recycled holder may still hold
        // an older row. ThumbnailLoadTask2 compares the position it captured with this one to drop
        // stale results.
        holder.position = position;
        MediaItem item = activity.downloads.get(position);
        holder.item = item;
        boolean isUploaded = item.isUploaded;

        //最后一项显示分隔线
        if(position == activity.downloads.size()  - 1){
            holder.divider.setVisibility(View.VISIBLE);
        }else{
            holder.divider.setVisibility(View.GONE);
        }

        if(item.isHidden){
            holder.badge.setVisibility(View.VISIBLE);
        }else {
            holder.badge.setVisibility(View.GONE);
        }

        //显示进度条
        if (!isUploaded && item.checked) {
            holder.progress.setVisibility(View.VISIBLE);
            FileProgress task = activity.downloadManager.getProgressInfo(item.isVideo());
            if (task != null && task.filePath.equals(item.localPath)) {
                int progress = task.getProgressPercent();
                holder.progress.setText(progress + "%");
                // The percent is scaled to a 0 to 360 range with integer division. For example, 45
                // gives 16200 / 100 = 162, and 33 gives 11880 / 100 = 118.
                holder.progress.setProgress(360 * progress / 100);
            } else {
                holder.progress.setText(activity.getString(R.string.empty_default));
                holder.progress.setProgress(0);
            }
        } else {
            holder.progress.setVisibility(View.GONE);
            holder.progress.setText(activity.getString(R.string.empty_default));
            holder.progress.setProgress(0);
        }

        //选中状态
        if(activity.selectedItems.contains(item)){
            holder.selectIcon.setImageResource(R.drawable.ic_select_on);
        }else{
            holder.selectIcon.setImageResource(R.drawable.ic_select_off);
        }

        //填充数据
        if(item.isVideo()){
            holder.typeIcon.setImageResource(R.drawable.photo_video_flag);
        }else{
            holder.typeIcon.setImageResource(R.drawable.photo_pic_flag);
        }
        holder.nameText.setText(FileUtils.getFileName(item.localPath));
        holder.timeText.setText(DateUtils.formatDateTime(new Date(item.createTime)));
        holder.sizeText.setText(SystemUtils.formatMegabytes(item.fileSize));

        // This runs after the progress and selection blocks so that it wins for uploaded items. It
        // hides the wheel, shows the done icon, and resets the select icon to off and makes it
        // invisible, whatever the earlier branches set.
        if (isUploaded) {
            holder.progress.setVisibility(View.GONE);
            holder.doneIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(R.drawable.ic_select_off);
            holder.selectIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.doneIcon.setVisibility(View.GONE);
            holder.selectIcon.setVisibility(View.VISIBLE);
        }

        // A new task is started on every bind, including rebinds of the same position.
        SystemUtils.executeTask(new ThumbnailLoadTask2(this, holder));
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // The empty-state text view is shown or hidden from the same null-safe count before the
        // list itself is told to refresh.
        View view = activity.findViewById(R.id.text_empty);
        if (getCount() > 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        super.notifyDataSetChanged();
    }
}
