/*
 * Adapter over VideoDownLockView's displayList that builds each video row. Row views are reused
 * through a VideoViewHolder kept as the view's tag. Each bind fills the start and end times, sets
 * the lock and unlock icon visibility, shows download progress for checked items that are not yet
 * downloaded, and starts a ThumbnailLoadTask. Clicks on the icons and the show view go to the
 * video view itself, which gets the row back from the clicked view's holder tag.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

import java.util.Date;

class VideoDownLockAdapter extends BaseAdapter {
    /************
     * 外部类实例
     ************/
    final VideoDownLockView videoView;

    VideoDownLockAdapter(VideoDownLockView _videoView) {
        videoView = _videoView;
    }


    /**
     * There is no bounds check here, so position must fall within displayList.
     */
    public VideoItem getVideoAt(int position) {
        return videoView.displayList.get(position);
    }


    @Override
    public int getCount() {
        return videoView.displayList.size();
    }


    @Override
    public Object getItem(int position) {
        return getVideoAt(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder = null;
        // A new row looks up its child views once and keeps them in the holder. The holder is also
        // set as the tag on the lock, unlock and show views, so the shared click handler can tell
        // which row was tapped.
        if (convertView == null) {
            convertView = View.inflate(videoView.context, R.layout.listitem_video_dwnlock, null);
            holder = new VideoViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb);
            holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.local_download_progress);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.show_icon);
            holder.startTimeView = (TextView) convertView.findViewById(R.id.start_time);
            holder.endTimeView = (TextView) convertView.findViewById(R.id.end_time);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);
            holder.unlockIcon = (ImageView) convertView.findViewById(R.id.lock_icon2);
            holder.lockIcon.setTag(holder);
            holder.lockIcon.setOnClickListener(videoView);
            holder.unlockIcon.setTag(holder);
            holder.unlockIcon.setOnClickListener(videoView);
            convertView.findViewById(R.id.show_view).setTag(holder);
            convertView.findViewById(R.id.show_view).setOnClickListener(videoView);
            convertView.setTag(holder);
            // viewTags gains one holder per inflated row, not one per bind.
            videoView.viewTags.add(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }

        VideoItem videoInfo = videoView.displayList.get(position);
        // 记录文件对象
        holder.position = position;
        holder.fileItem = videoInfo;
        boolean isDownload = videoView.isVideoDownloaded(videoInfo);

        holder.startTimeView.setText(DateUtils.formatDateTime(new Date(videoInfo.createTime)));
        // End time is createTime plus duration, both read as milliseconds by Date; a duration of
        // 60000 shows an end one minute after the start.
        holder.endTimeView.setText(DateUtils.formatDateTime(new Date(videoInfo.createTime + videoInfo.duration)));
        // 锁定图标，和解锁图标 判断
        if (!videoView.lockManager.isVideoLocked(videoInfo)) {
            holder.lockIcon.setVisibility(View.INVISIBLE);
            holder.unlockIcon.setVisibility(isDownload ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.unlockIcon.setVisibility(View.INVISIBLE);
        }

        // 显示或隐藏 进度条
        if (!isDownload && videoInfo.checked) {
            holder.progressWheel.setVisibility(View.VISIBLE);
            FileProgress p = videoView.videoFileManager.getProgressInfo(true);
            // A live percentage is shown only when the file manager's current progress belongs to
            // this item's localPath; otherwise the wheel shows the not-started text.
            if (p != null && p.filePath.equals(videoInfo.localPath)) {
                int pro = p.getProgressPercent();
                holder.progressWheel.setText(pro + "%");
                // The wheel takes degrees, so 45% becomes 45 * 360 / 100 = 162.
                holder.progressWheel.setProgress(pro * 360 / 100);
            } else {
                holder.progressWheel.setText(videoView.getStringOrEmpty(R.string.local_tips_state_unstart));
                holder.progressWheel.setProgress(0);
            }
        } else {
            holder.progressWheel.setVisibility(View.GONE);
            // A hidden wheel is still reset, so a recycled row does not later show old text or
            // progress.
            holder.progressWheel.setText(videoView.getStringOrEmpty(R.string.local_tips_state_unstart));
            holder.progressWheel.setProgress(0);
        }
        // 显示下载Icon
        holder.playIcon.setVisibility(isDownload ? View.VISIBLE : View.GONE);

        // 加载缩略图
        SystemUtils.executeTask(new ThumbnailLoadTask(this, holder));
        return convertView;
    }


    @Override
    public void notifyDataSetChanged() {
        // Calls only the base method, so behaviour is the same as BaseAdapter's.
        super.notifyDataSetChanged();
    }
}
