/*
 * Backs the draggable image grid of ShareEditActivity, reading and reordering the activity's
 * resObjList in place. Outside editing of an existing item, the grid has one extra trailing cell
 * with a null item; it shows the add button and opens the image picker. Every other cell shows a
 * thumbnail loaded by ThumbnailLoadTask3, a check box driven by shareManager and a description
 * icon. notifyDataSetChanged also sizes the grid to its rows and enables the save and publish menu
 * items.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.connect.ToastUtil;
import com.bririrex.app.ui.widget.gridview.DragGridAdapter;

import java.text.MessageFormat;
import java.util.Collections;

class ShareImageAdapter extends DragGridAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
	final ShareEditActivity activity;

	ShareImageAdapter(ShareEditActivity act) {
		activity = act;
	}

	@Override
	public int getCount() {
		// For example, three images give four cells when not editing an existing item, and three
		// when editing.
		return activity.resObjList.size() + (activity.isEditingExisting ? 0 : 1);
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end of the list, that is the add cell, map to null.
		return position < activity.resObjList.size() ? activity.resObjList.get(position) : null;
	}

	@Override
	public boolean isDraggable(int position) {
		return !activity.isEditingExisting && getItem(position) != null;
	}

	@Override
	public void onScrollStart() {
		super.onScrollStart();
		// Keeps the enclosing scroll view from taking touch events while a drag scrolls the grid;
		// onScrollEnd releases it.
		activity.scrollView.requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void onScrollEnd() {
		super.onScrollEnd();
		activity.scrollView.requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public void swapItems(int position1, View view1, int position2, View view2) {
		// Swaps the backing list so the new order survives rebinding.
		Collections.swap(activity.resObjList, position1, position2);
	}

	@Override
	public void notifyDataSetChanged() {
		ViewGroup.LayoutParams lp = activity.imageGrid.getLayoutParams();
		// four items per row
		if (getCount() % 4 == 0) {
			lp.height = getCount() / 4 * activity.gridItemSize + (getCount() / 4) * activity.gridSpacing;
		} else {
			lp.height = (getCount() / 4 + 1) * activity.gridItemSize + (getCount() / 4) * activity.gridSpacing;
		}
		activity.imageGrid.setLayoutParams(lp);
		// The menu items may not exist yet; menuPublish is used under the same check as menuSave.
		if (activity.menuSave != null) {
			activity.menuSave.setEnabled(!activity.resObjList.isEmpty());
			activity.menuPublish.setEnabled(!activity.resObjList.isEmpty());
		}
		// The tip hides only when there are no cells at all, which can only happen while editing
		// with an empty list.
		activity.tipText.setVisibility(getCount() == 0 ? View.GONE : View.VISIBLE);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView) {
		ImageViewHolder holder;
		if (convertView == null) {
			holder = new ImageViewHolder(this);
			convertView = View.inflate(activity.context, R.layout.listitem_image_share_select, null);
			holder.root = convertView.findViewById(R.id.root);
			holder.image = (ImageView) convertView.findViewById(R.id.selectimg_image);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.selectimg_check);
			holder.descIcon = (ImageView) convertView.findViewById(R.id.desc_icon);
			// The click listener and holder tag are set once per new view, so onClick can find the
			// holder from the check box.
			holder.checkBox.setOnClickListener(this);
			holder.checkBox.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
		// Each bind sets the image height to gridItemSize, the same row height used in
		// notifyDataSetChanged.
		lp.height = activity.gridItemSize;
		holder.image.setLayoutParams(lp);
		holder.position = position;
		holder.res = (ResObj) getItem(position);

		// Only editing mode draws the check state here.
		if (activity.isEditingExisting) {
			if (activity.shareManager.isSelected(holder.res)) {
				holder.checkBox.setImageResource(R.drawable.ic_select_yes);
			} else {
				holder.checkBox.setImageResource(R.drawable.ic_select_no);
			}
		}

		if (holder.res == null) {
			holder.checkBox.setVisibility(View.GONE);
			holder.descIcon.setVisibility(View.GONE);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.image.setImageResource(R.drawable.ic_add_img);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.descIcon.setVisibility(StringUtils.isEmpty(holder.res.des) ? View.GONE : View.VISIBLE);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The thumbnail loads off the UI thread; the task checks that the holder still shows
			// the same item before drawing.
			SystemUtils.executeTask(new ThumbnailLoadTask3(this, holder));
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		ImageViewHolder holder = (ImageViewHolder) v.getTag();
		if (activity.isEditingExisting) {
			// toggleSelection returns false when the change is refused. That case shows a toast
			// formatted with 9 and leaves the check box image as it was.
			if (activity.shareManager.toggleSelection(holder.res)) {
				if (activity.shareManager.isSelected(holder.res)) {
					holder.checkBox.setImageResource(R.drawable.ic_select_yes);
				} else {
					holder.checkBox.setImageResource(R.drawable.ic_select_no);
				}
			} else {
				ToastUtil.showShort(MessageFormat.format(activity.getString(R.string.share_decor_toast_photo_notice), 9));
			}
		} else {
			activity.imageAdapter.notifyDataSetInvalidated();
			activity.shareManager.toggleSelection(holder.res);
			activity.imageAdapter.notifyDataSetChanged();
		}
		activity.refreshMarkers(true);
	}

	public void previewImage(ResObj res) {
		if (res == null) {
			return;
		}
		// Opens the selectable pager at the item's list index with request code 14, a maximum of 9
		// and stem_from 2.
		Intent it = new Intent(activity.context, ImagePagerSelectActivity.class);
		it.putExtra("select_max_num", 9);
		it.putExtra("stem_from", 2);
		it.putExtra("start_position", activity.resObjList.indexOf(res));
		activity.startActivityForResult(it, 14);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// start photo select activity for result
		ImageViewHolder holder = (ImageViewHolder) view.getTag();
		// The add cell opens the picker with request code 13 and passes the current local paths,
		// or an empty array when there are none.
		if (holder.res == null) {
			Intent it = new Intent(activity.context, SharingImageSelectActivity.class);
			it.putExtra("select_max_num", 9);
			if (activity.resObjList.isEmpty()) {
				it.putExtra("external_select_list", new String[0]);
			} else {
				String paths[] = new String[activity.resObjList.size()];
				for (int i = 0; i < activity.resObjList.size(); i++) {
					paths[i] = activity.resObjList.get(i).localPath;
				}
				it.putExtra("external_select_list", paths);
			}
			activity.startActivityForResult(it, 13);
		} else {
			previewImage(holder.res);
		}
	}
}
