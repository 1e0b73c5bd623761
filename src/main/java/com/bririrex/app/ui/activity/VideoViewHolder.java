/*
 * Per-cell state for the video grid: the cell's views, its thumbnail load task, and facts about
 * the bound video.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoViewHolder {
    public View selectionView; //选择视图
    public ImageView checkIcon;
    public TextView durationView;
    public ImageView thumbnail;    //缩略图
    public boolean downloadFinished;    //  视频是否下载完成
    public AsyncTask<Object, Void, Bitmap> loadTask;
    public String loadedPath;   //视频地址
    public String filePath;
    public String resolution;
    public long id;
    public long fileSize;
    public int position;    //  在列表中的位置
    public boolean fileExists; //  视频是否已经存在本地
    /**
     * Starts true; ThumbLoadTask sets it from whether the last decode produced a bitmap.
     */
    public boolean thumbValid = true;   //  视频缩略图是否有效
}
