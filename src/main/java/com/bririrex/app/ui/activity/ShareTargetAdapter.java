/*
 * Lists the location candidates of ShareEditActivity in a popup and applies the tapped one: it
 * stores it as selectedLocation, closes the popup and shows its street address.
 * notifyDataSetChanged refills the candidate list from shareManager before redrawing. A check icon
 * marks the row equal to the current selection.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.location.model.VLocationInfo;

class ShareTargetAdapter extends BaseAdapter implements View.OnClickListener {
	final ShareEditActivity activity;
	int itemHeight;

	public ShareTargetAdapter(ShareEditActivity act) {
		activity = act;
		// One row is inflated and measured with unspecified specs so that its natural height can
		// size the list later.
		View view = View.inflate(activity.context, R.layout.listitem_share_target, null);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		itemHeight = view.getMeasuredHeight();
	}

	public void onTargetSelected(VLocationInfo location) {
		activity.selectedLocation = location;
		activity.locationPopup.dismiss();
		activity.locationClearIcon.setVisibility(View.VISIBLE);
		activity.locationIcon.setImageResource(R.drawable.ic_commend_true);
		activity.locationText.setTextColor(activity.getResources().getColor(R.color.black_light));
		activity.locationText.setText(activity.selectedLocation.getStreetAddress());
	}

	@Override
	public int getCount() {
		// A null or empty candidate list gives no rows, so getItem is only reached for valid
		// positions.
		return activity.locationCandidates != null && !activity.locationCandidates.isEmpty() ? activity.locationCandidates.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return activity.locationCandidates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareTargetViewHolder holder;
		if (convertView == null) {
			holder = new ShareTargetViewHolder(this);
			convertView = View.inflate(activity.context, R.layout.listitem_share_target, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
			// Each row carries its holder as a tag, so onClick reads the location bound at the
			// last getView.
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ShareTargetViewHolder) convertView.getTag();
		}

		holder.item = (VLocationInfo) getItem(position);
		holder.position = position;
		holder.title.setText(holder.item.getStreetAddress());
		// equals decides the mark, so a candidate equal to the selection but not the same object
		// is still checked.
		if (holder.item.equals(activity.selectedLocation)) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The list is invalidated before locationCandidates is cleared and refilled in place.
		notifyDataSetInvalidated();
		activity.locationCandidates.clear();
		activity.shareManager.collectAddresses(activity.locationCandidates, true);
		activity.dropLocationIfGone(activity.locationCandidates);
		// 设置列表高度
		ViewGroup.LayoutParams params = activity.locationList.getLayoutParams();
		// The height is fixed at five rows of itemHeight + 1 whatever the count; for example,
		// itemHeight 40 gives 205.
		params.height = (itemHeight + 1) * (5 + 0);
		activity.locationList.setLayoutParams(params);
		super.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		ShareTargetViewHolder holder = (ShareTargetViewHolder) v.getTag();
		onTargetSelected(holder.item);
	}
}
