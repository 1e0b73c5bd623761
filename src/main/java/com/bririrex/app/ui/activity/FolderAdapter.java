/*
 * Lists image folders in a grid with one cell per FolderItem. It marks the folder whose bucketId
 * equals the activity's currentBucketId and starts a BucketThumbTask for each bound cell to fill
 * its cover thumbnail. The list passed in is kept by reference and read live, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.util.List;

/**
 * 文件夹适配器
 *
 */
class FolderAdapter extends BaseAdapter {
	/**
	 * Holder of the cell bound last. BucketThumbTask reads its thumbView at construction, so it
	 * has to be set before the task is created.
	 */
	BucketViewHolder holder;
	final SharingImageSelectActivity activity;
	private List<FolderItem> buckets;

	FolderAdapter(SharingImageSelectActivity activity, List buckets) {
		super();
		this.activity = activity;
		this.buckets = buckets;
	}

	public FolderItem getBucket(int position) {
		// A null list gives null here and a count of zero below.
		return buckets != null ? buckets.get(position) : null;
	}

	@Override
	public int getCount() {
		return buckets != null ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getBucket(position);
	}

	@Override
	public long getItemId(int position) {
		return buckets.get(position).bucketId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new BucketViewHolder(this);
			view = View.inflate(activity, R.layout.grid_image_folder_item, null);
			holder.thumbView = (ImageView) view.findViewById(R.id.image_folder_item_thumb);
			holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.checkView = (ImageView) view.findViewById(R.id.image_folder_item_check);
			holder.nameView = (TextView) view.findViewById(R.id.image_folder_item_name);
			holder.countView = (TextView) view.findViewById(R.id.image_folder_item_count);
			view.setTag(holder);
		}
		// Read back from the tag on every call, so a recycled view reuses its own holder.
		holder = (BucketViewHolder) view.getTag();
		holder.nameView.setText(getBucket(position).name);
		holder.countView.setText(getBucket(position).count + "");
		if (getBucket(position).bucketId == activity.currentBucketId) {
			holder.checkView.setBackgroundResource(R.drawable.grid_item_have_select);
		} else {
			holder.checkView.setBackgroundResource(R.drawable.grid_item_select_def);
		}
		// A new thumbnail task starts on every bind, including rebinds of recycled cells.
		SystemUtils.executeTask(new BucketThumbTask(this, position));

		return view;
	}
}
