/*
 * A per-row view cache for the download list. DownloadAdapter fills the view fields once, when a
 * row is inflated, and rewrites item and position on every bind. DownloadItemClickListener reads
 * item and the views from the tag. ThumbnailLoadTask2 compares position with the value it
 * captured, so it skips rows that have been reused.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

public class DownloadViewHolder {
    final DownloadActivity activity;
    public ImageView thumbnail;     //文件缩略图
    public ImageView typeIcon;      //图片或视频图标
    public TextView nameText;       //文件名称
    public TextView sizeText;       //文件大小
    public TextView timeText;       //文件时间
    public ImageView doneIcon;      //完成标签
    public ProgressWheel progress;
    public ImageView selectIcon;
    public ImageView badge;
    public View divider;

    public MediaItem item;
    public int position;

    public DownloadViewHolder(DownloadActivity activity){
        this.activity = activity;
    }
}
