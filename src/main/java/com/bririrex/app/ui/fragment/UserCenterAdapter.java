/*
 * Builds user center rows from ManualInfo items and maps each item to its view holder. The map
 * lets one row be rebound or have its download progress updated without refreshing the whole list.
 * Type 0 items get the top layout, with action and progress controls wired to the fragment; type 1
 * items get the bottom layout with an icon. Binding sets the title and thumbnail only on first
 * bind, then the new marker, and passes the rest to the fragment's bindItemView.
 */
package com.bririrex.app.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.manual.model.ManualInfo;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.LinearLayoutForListView.ListViewAdapter;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UserCenterAdapter extends ListViewAdapter<ManualInfo> {
	final UserCenterFragment fragment;

	/**
	 * Keyed by item; an entry is added only when a new row view is inflated.
	 */
	HashMap<ManualInfo, UserCenterViewHolder> holders = new HashMap<ManualInfo, UserCenterViewHolder>();

	public UserCenterAdapter(final UserCenterFragment fragment, Context context, List<ManualInfo> list) {
		super(context, list);
		this.fragment = fragment;
	}

	@Override
	public View getView(View convertView, int position) {
		View view = convertView;
		ManualInfo info = (ManualInfo) getItem(position);
		UserCenterViewHolder holder = null;
		if (view == null) {
			holder = new UserCenterViewHolder(fragment);
			if (info.type == 0) {
				view = getInflater().inflate(R.layout.user_center_top_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.container = (RelativeLayout) view.findViewById(R.id.container);
				holder.status = (ImageView) view.findViewById(R.id.status);
				holder.action = (TextView) view.findViewById(R.id.action);
				holder.progress = (ProgressWheel) view.findViewById(R.id.progress);
				holder.action.setOnClickListener(fragment);
				holder.progress.setOnClickListener(fragment);
				// Each control's tag carries the item, so a click handler reading the tag gets
				// this manual.
				holder.action.setTag(info);
				holder.progress.setTag(info);
			}

			if (info.type == 1) {
				view = getInflater().inflate(R.layout.user_center_bottom_item, null);
				holder.title = (TextView) view.findViewById(R.id.manual_title);
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				holder.status = (ImageView) view.findViewById(R.id.manual_status);
			}
			holders.put(info, holder);
			view.setTag(holder);
		} else {
			holder = (UserCenterViewHolder) view.getTag();
		}

		bindView(info, holder, true);
		return view;
	}

	/**
	 * Rebinds one row without reloading its thumbnail; an item with no stored holder makes
	 * bindView return at once.
	 */
	public void refreshItem(ManualInfo info) {
		UserCenterViewHolder holder = holders.get(info);
		bindView(info, holder, false);
	}

	public void bindView(ManualInfo info, UserCenterViewHolder holder, boolean init) {
		if (info == null || holder == null) {
			return;
		}

		//初始化状态
		if (init) {
			holder.title.setText(info.name);
			if (info.type == 1) {
				// A thumbnail is loaded only when the path is non-empty and the file exists; a
				// failed decode is logged, not thrown.
				if (holder.icon != null && info.thumbnailPath.length() > 0) {
					{
						try {
							if (new File(info.thumbnailPath).exists()) {
								Bitmap bitmap = BitmapFactory.decodeFile(info.thumbnailPath);
								holder.icon.setImageBitmap(bitmap);
							}
						} catch (Exception e) {
							Logger.error(UserCenterFragment.TAG, e.toString());
						}
					}
				}
			} else if (info.type == 0) {
				if (holder.container != null && info.thumbnailPath.length() > 0) {
					try {
						if (new File(info.thumbnailPath).exists()) {
							holder.container.setBackground(new BitmapDrawable(info.thumbnailPath));
						}
					} catch (Exception e) {
						Logger.error(UserCenterFragment.TAG, e.toString());
					}
				}
			}
		}

		// Runs on every bind, so the marker shows only while newFlag equals 1.
		holder.status.setVisibility(info.newFlag == 1 ? View.VISIBLE : View.INVISIBLE);
		fragment.bindItemView(info, holder);
	}

	public void updateProgress(ManualInfo info) {
		UserCenterViewHolder holder = holders.get(info);
		if (holder == null) {
			return;
		}

		// Only type 0 rows in download state 2 are updated; other rows stay as they are.
		if (info.type == 0 && info.downloadState == 2) {
			holder.progress.setText(info.progress + "%");
			// The wheel works in degrees, so a percentage is scaled to 0 to 360: 45 percent gives
			// 360*45/100 = 162, with the multiplication first so integer division keeps precision.
			holder.progress.setProgress(360 * info.progress / 100);
		}
	}
}
