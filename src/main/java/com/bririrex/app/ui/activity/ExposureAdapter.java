/*
 * List adapter over ExposureItem entries for the exposure picker. Each row shows the item's title
 * and duration, marks the row whose id equals the activity's currentIndex, and starts a background
 * thumbnail load. A null item list makes the adapter report zero rows.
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

class ExposureAdapter extends BaseAdapter {

    private List<ExposureItem> items;
    SharingExposureSelectActivity activity;
    /**
     * Holder of the row most recently bound. ExposureThumbLoadTask reads its thumbnail in its
     * constructor, so the task must be built right after getView sets this field.
     */
    ExposureViewHolder holder;

    /**
     * Returns null when no list is set; p must lie within the list.
     */
    public ExposureItem getItemAt(int p) {
        return items != null ? items.get(p) : null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(final int position, View conView, ViewGroup parent) {
        if (conView == null) {
            holder = new ExposureViewHolder(this);
            conView = View.inflate(activity, R.layout.album_exposure_item, null);
            holder.thumbnail = (ImageView) conView.findViewById(R.id.vlst_thumb);
            holder.checkIcon = (ImageView) conView.findViewById(R.id.vlst_selection);
            holder.titleView = (TextView) conView.findViewById(R.id.tv_title);
            holder.durationView = (TextView) conView.findViewById(R.id.tv_duration);
            conView.setTag(holder);
        }
        // Both new and recycled rows take their holder from the view tag, so holder points at the
        // row being bound here.
        holder = (ExposureViewHolder) conView.getTag();
        holder.titleView.setText(getItemAt(position).title);
        holder.durationView.setText(getItemAt(position).duration + "");
        if (getItemAt(position).id == activity.currentIndex) {
            holder.checkIcon.setBackgroundResource(R.drawable.video_sel_on);
        } else {
            holder.checkIcon.setBackgroundResource(R.drawable.video_sel_off);
        }
        // A new thumbnail load starts on every bind, including a rebind of the same row.
        SystemUtils.executeTask(new ExposureThumbLoadTask(this, position));
        return conView;
    }


}
