/*
 * Holds the views and bound folder for one album row or grid cell. It also holds the position that
 * PhotoLoadTask compares before setting a decoded thumbnail, so a reused holder ignores late
 * results.
 */
package com.bririrex.app.ui.handlerview;

import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.media.entry.Folder;

public class PhotoViewHolder {

    public Folder photoFile; // 对应哪个文件
    public int position; // 当前所在位置
    public ImageView thumbView; // 缩略图显示
    public ImageView checkView; // 是否选择显示
    public ImageView selectView; // 选择照片
    public TextView nameView; // 相册名
    public TextView sizeView; // 照片数
    
    /**
     * The album view that owns this holder, set once in the constructor.
     */
    final AlbumPhotosModeView albumView;

    public PhotoViewHolder(AlbumPhotosModeView _albumView) {
        albumView = _albumView;
    }

}
