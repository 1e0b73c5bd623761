package com.bririrex.app.ui.handlerview;

import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

/**
 * Holds the views and bound VideoItem for one row of VideoDownLockAdapter. Its position is
 * rewritten on every bind, and the thumbnail loader compares it to drop results meant for an
 * earlier row.
 */
class VideoViewHolder {
    public int position; // 所在位置
    public VideoItem fileItem; // 对应哪个文件
    public ImageView thumbView; // 缩略图显示

    public ProgressWheel progressWheel; // 下载进度
    public ImageView playIcon; // 是否下载好了，好了可以观看
    public TextView startTimeView; // 视频开始时间
    public TextView endTimeView; // 视频结束时间
    /**
     * Shown only for locked items; unlockIcon is shown only for unlocked items that are not yet
     * downloaded.
     */
    public ImageView lockIcon;
    public ImageView unlockIcon; // 加解锁icon

}
