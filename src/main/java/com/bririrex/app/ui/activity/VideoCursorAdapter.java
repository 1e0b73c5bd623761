/*
 * Backs the video grid with a cursor, one cell per row. bindView reads the row's file path, id and
 * duration and marks selection. When the cell shows a new path or its thumbnail failed, it starts
 * a VedioDurationTask and a VedioThumbTask that share one BoxVideoItem. getView sizes the cell and
 * moves the cursor itself, so bindView sees the row for the requested position.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Video;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.BoxVideoItem;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.io.File;

/**
 * 视频列表adapter
 *
 */
class VideoCursorAdapter extends CursorAdapter {
	final SharingVedioSelectActivity activity;
	 
	public VideoCursorAdapter(SharingVedioSelectActivity activity,Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.activity = activity;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SelectedItemTag holder = (SelectedItemTag) view.getTag();
		// The cursor must have a column named file_path, besides the standard id and duration
		// columns.
		String path = cursor.getString(cursor.getColumnIndex("file_path"));
		String id = cursor.getString(cursor.getColumnIndex(Video.Media._ID));
		String duration = cursor.getString(cursor.getColumnIndex(Video.Media.DURATION));
		// A duration that is not numeric becomes "0", so VedioDurationTask can parse it as its
		// fallback.
		if (!StringUtils.isNumeric(duration)) {
			duration = "0";
		}
		Logger.debug("SharingVedioSelectActivity", "path="+path+",id="+id+",duation="+duration);
		// A row without a path or an id leaves the cell as it was.
		if(path != null && id != null){
			holder.selectView.setVisibility(View.VISIBLE);
			holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 判断是否选中
			if (activity.checkFileIsSelect(path)) { 
				holder.checkView.setBackgroundResource(R.drawable.grid_item_have_select);
				// When maxSelectCount is one, the holder now showing the selected file becomes the
				// activity's selectedTag.
				if(activity.maxSelectCount == 1){
					activity.selectedTag = holder;
				}
			} else {
				holder.checkView.setBackgroundResource(R.drawable.grid_item_select_def);
			}
			if (!path.equals(holder.path) || !holder.loaded) {
				holder.path = path;
				holder.id = Long.valueOf(id);
				// Only the thumbnail task is stored, so a rebind cancels it but lets an earlier
				// duration task finish; that task checks the path before it writes to the view.
				if (holder.loadTask != null) {
					holder.loadTask.cancel(true);
				}
				BoxVideoItem item = new BoxVideoItem(new File(holder.path));
				/*查询文件时长*/
				SystemUtils.executeTask(new VedioDurationTask(this, item, holder, duration));
				/*图片加载*/
				holder.loadTask = new VedioThumbTask(this, holder, item);
				SystemUtils.executeTask(holder.loadTask);
			}
		}
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = newView(activity.context, null, parent);
		SelectedItemTag holder = (SelectedItemTag) convertView.getTag();
		ViewGroup.LayoutParams layoutParams = holder.thumbView.getLayoutParams();
		// The thumbnail height is set to itemWidth on every call.
		layoutParams.height = activity.itemWidth;
		holder.thumbView.setLayoutParams(layoutParams);
		holder.position = position;
		if (getCursor().moveToPosition(position)) {
            bindView(convertView, activity.context, getCursor());
        } else {
            // Throws when the position is outside the cursor, so no cell is returned unbound.
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
		return convertView;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		SelectedItemTag holder = new SelectedItemTag();
		View view = View.inflate(activity, R.layout.vedio_grid_item_layout, null);
		holder.thumbView = (ImageView) view.findViewById(R.id.image_grid_item_img);
		holder.checkView = (ImageView) view.findViewById(R.id.image_grid_item_check);
		holder.selectView = view.findViewById(R.id.image_grid_item_select_layout);
		holder.durationView = (TextView) view.findViewById(R.id.vedio_grid_item_duration);
		holder.selectView.setOnClickListener(activity);
		holder.checkView.setOnClickListener(activity);
		view.setTag(holder);
		holder.checkView.setTag(holder);
		holder.selectView.setTag(holder);
		return view;
	}

}
