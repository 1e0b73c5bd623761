/*
 * Backs the image grid with a MediaStore cursor. In all-images mode it puts a camera cell first
 * and, when a video cover is being chosen, a cover cell second, which shifts the cursor rows after
 * them. getView sizes each cell, handles those fixed cells itself and binds cursor rows through
 * bindView and bindThumb. bindThumb marks selection and starts an ImageThumbTask only when the
 * cell shows a new path or its last decode failed.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.SystemUtils;

/**
 * 图片item列表adapter
 *
 */
class ImageGridAdapter extends CursorAdapter {
	final SharingImageSelectActivity activity;
	public ImageGridAdapter(SharingImageSelectActivity activity, Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.activity = activity;
	}
	
	private void bindThumb(ImageHolder holder, String path){
		holder.selectView.setVisibility(View.VISIBLE);
		holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// When maxSelectNum is one, the holder now showing the selected file is stored as the
		// activity's lastSelectedHolder.
		if (activity.checkFileIsSelect(path)) { /*判断是否选中*/
			holder.checkView.setBackgroundResource(R.drawable.grid_item_have_select);
			if(activity.maxSelectNum == 1){
				activity.lastSelectedHolder = holder;
			}
		} else {
			holder.checkView.setBackgroundResource(R.drawable.grid_item_select_def);
		}
		
		// Skips the reload when the cell already holds a decoded bitmap of this path. A failed
		// decode leaves loaded false, so the next bind tries again.
		if (!path.equals(holder.path) || !holder.loaded) {
			holder.path = path;
			// Cancels the cell's earlier decode before a new one starts for the new path.
			if (holder.loadTask != null) {
				holder.loadTask.cancel(true);
			}
			holder.loadTask = new ImageThumbTask(this, holder);
			SystemUtils.executeTask(holder.loadTask);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageHolder holder = (ImageHolder) view.getTag();
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		// A row with a null path leaves the cell as it was.
		if(path != null)
			bindThumb(holder, path);
	}
	
	
	@Override
	public int getCount() {
		// In all-images mode the camera cell is added: 30 images gives 31, or 32 with the video cover
		// cell. With no images only the camera cell remains, and the folder popup is disabled.
		int count = 1;
		if(activity.isAllFolders()){
			// folderPopupEnabled is updated as a side effect of counting, and only in all-images
			// mode.
			if(super.getCount() == 0){
				activity.folderPopupEnabled = false;
			}else{
				activity.folderPopupEnabled = true;
				count = super.getCount() + (activity.selectVideoCover ? 2 : 1);
			}	
		}else{
			count = super.getCount();
		}
		return count;
	}

	@Override
	public Object getItem(int i) {
        // In all-images mode position 0 is the camera cell and has no row; other positions read
        // one row back.
        return activity.isAllFolders() ? i == 0 ? null : super.getItem(i - 1) : super.getItem(i);
    }

	public long getItemId(int i) {
        // The camera cell gets a fixed id instead of a row id.
        return activity.isAllFolders() ? i == 0 ? 1000001L : super.getItemId(i - 1) : super.getItemId(i);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = newView(activity.context, null, parent);
		ImageHolder holder = (ImageHolder) convertView.getTag();
		ViewGroup.LayoutParams layoutParams = holder.thumbView.getLayoutParams();
		// Each cell is set to the activity's thumbSize height on every call.
		layoutParams.height = activity.thumbSize;
		holder.thumbView.setLayoutParams(layoutParams);
		holder.position = position;
		/*所有图片时*/
		if(activity.isAllFolders()){
			if(position == 0){
				holder.thumbView.setScaleType(ImageView.ScaleType.CENTER);
				holder.thumbView.setImageResource(R.drawable.ic_photo_camera_white_24dp);
				holder.selectView.setVisibility(View.GONE);
				// The empty path makes the path check of a late ImageThumbTask fail, so it does
				// not draw into the camera cell.
				holder.path = "";
			}else if(activity.selectVideoCover && position == 1){
				if(activity.videoCoverPath != null){
					bindThumb(holder, activity.videoCoverPath);
				}else{
					// When no cover has been chosen yet, any running decode is cancelled and the
					// cell is emptied, so no stale thumbnail appears.
					if (holder.loadTask != null) {
						holder.loadTask.cancel(true);
					}
					holder.thumbView.setImageDrawable(null);
					holder.selectView.setVisibility(View.GONE);
					holder.path = "";
				}
			}else{
				/*选择视频封面时，第一个是拍照item，第二个是选择文件item*/
				int index = activity.selectVideoCover ? 2 : 1;
				// Example: with the video cover cell, position 5 reads cursor row 3; without it,
				// position 5 reads row 4.
				if(getCursor().moveToPosition(position - index))
					bindView(convertView, activity.context, getCursor());
			}
		/*文件夹图片*/
		}else{
			if(getCursor().moveToPosition(position))
				bindView(convertView, activity.context, getCursor());
		}
		return convertView;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ImageHolder holder = new ImageHolder();
		View view = View.inflate(activity, R.layout.image_grid_item_layout, null);
		holder.thumbView = (ImageView) view.findViewById(R.id.image_grid_item_img);
		holder.checkView = (ImageView) view.findViewById(R.id.image_grid_item_check);
		holder.selectView = view.findViewById(R.id.image_grid_item_select_layout);
		// The activity handles clicks on both views and finds the holder through the tags set
		// below.
		holder.selectView.setOnClickListener(activity);
		holder.checkView.setOnClickListener(activity);
		view.setTag(holder);
		holder.checkView.setTag(holder);
		holder.selectView.setTag(holder);
		return view;
	}

}
